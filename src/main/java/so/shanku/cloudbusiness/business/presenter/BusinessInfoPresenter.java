package so.shanku.cloudbusiness.business.presenter;

/**
 * Fetches the receiver name, phone and address as three separate requests.
 */
public interface BusinessInfoPresenter {
    void getReceiveNameInfo();

    void getReceiveTelInfo();

    void getReceiveAddressInfo();
}
