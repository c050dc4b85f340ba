/*
 * Contract for saving a shipping address, either as a new entry or as an update by id.
 */
package so.shanku.cloudbusiness.presenter;

public interface EditAddressPresenter {

    public void onEditNewAddress(String consignee, String mobile, String region, String address);

    public void onEditAddress(int address_id, String consignee, String mobile, String region, String address);
}
