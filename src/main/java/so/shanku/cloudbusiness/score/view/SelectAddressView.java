/*
 * Callbacks for address selection: a UserAddress list on success, or a StatusValues on failure.
 */
package so.shanku.cloudbusiness.score.view;

import java.util.List;

import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.values.UserAddress;

public interface SelectAddressView {

    void getAddressSuccess(List<UserAddress> userAddressList);

    void getAddressFailed(StatusValues statusValues);
}
