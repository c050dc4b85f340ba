/*
 * Callbacks for a paged goods list with a StatusValues failure, plus a GoodsActivityValue detail
 * that has only a success method.
 */
package so.shanku.cloudbusiness.view;

import java.util.ArrayList;

import so.shanku.cloudbusiness.values.ActivityGoodsValues;
import so.shanku.cloudbusiness.values.GoodsActivityValue;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;

public interface GoodsCouponListView {
	void v_onGetGoodsListSuccess(Page pager, ArrayList<ActivityGoodsValues> goodsList);
	void v_onGetGoodsListFail(StatusValues values);

	void getFullCutDetailSuccess(GoodsActivityValue value);
}
