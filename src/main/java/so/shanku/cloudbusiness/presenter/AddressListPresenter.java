/*
 * Lists addresses, deletes one by id, or sets one as default.
 */
package so.shanku.cloudbusiness.presenter;

public interface AddressListPresenter
{
    void getAddressList();

    void postDeleteAddress(int address_id);

    void postSetDefaultAddress(int address_id);
}
