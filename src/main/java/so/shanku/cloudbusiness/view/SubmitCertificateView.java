/*
 * Success and failure callbacks for submitting a certificate, where failure carries a
 * StatusValues.
 */
package so.shanku.cloudbusiness.view;

import so.shanku.cloudbusiness.values.StatusValues;

public interface SubmitCertificateView {

    void postSubmitCertificateSuccess();

    void postSubmitCertificateFail(StatusValues statusValues);
}
