/*
 * Callbacks for a user's group buys: a UserGroupBuyValue list with a Page and its failure
 * callback, plus payment methods as a list of Integer values with no failure callback.
 */
package so.shanku.cloudbusiness.view;

import java.util.List;

import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.values.UserGroupBuyValue;

public interface UserGroupBuyView {

    void getUserGroupBuyListSuccess(List<UserGroupBuyValue> groupBuyValues, Page page);

    void getUserGroupBuyListFailed(StatusValues statusValues);

    void getPaymentMethodListSuccess(List<Integer> paymentMethodList);
}
