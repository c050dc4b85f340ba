/*
 * Result callbacks for a group-buy list request: the success call carries the list plus a Page,
 * and the failure call carries only a StatusValues.
 */
package so.shanku.cloudbusiness.view;

import java.util.List;

import so.shanku.cloudbusiness.values.GroupBuyValue;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;

public interface GroupBuyListView {

    void getGroupBuyListSuccess(List<GroupBuyValue> groupBuyList, Page page);

    void getGroupBuyListFailed(StatusValues statusValues);
}
