/*
 * Declares one call that submits a new supplier's company details and image references.
 */
package so.shanku.cloudbusiness.business.presenter;

import java.util.List;

public interface SupplierAddPresent {
    void postData(String companyName, String tel, String conpanyImageUrl, List<String> licenceImages, String center);
}
