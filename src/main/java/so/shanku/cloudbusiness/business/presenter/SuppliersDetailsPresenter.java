/*
 * Declares one call that requests a supplier's details for a given user.
 */
package so.shanku.cloudbusiness.business.presenter;

public interface SuppliersDetailsPresenter {

    void post_SuppliersDetails(String supplier_id,String user_id);

}
