/*
 * Submits an access application with shop id, contacts, phone, files and type.
 */
package so.shanku.cloudbusiness.presenter;

import java.io.File;

public interface ApplyAccessPresenter {
    void applyAccess(int shop_id, String contacts, String phone,File[] files,String type);
}
