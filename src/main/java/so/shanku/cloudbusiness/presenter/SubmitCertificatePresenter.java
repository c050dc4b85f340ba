/*
 * Contract for uploading certificate files with a type and site type.
 */
package so.shanku.cloudbusiness.presenter;

import java.io.File;

public interface SubmitCertificatePresenter {
    void postSubmitCertificateData(int type, String site_type, File[] file);
}
