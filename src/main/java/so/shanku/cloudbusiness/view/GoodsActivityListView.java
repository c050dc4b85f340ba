/*
 * Callbacks for an activity goods page: the ad list, the banner list and the paged goods list,
 * each with a success method and a StatusValues failure. getFullCutDetailSuccess delivers a
 * GoodsActivityValue and has no failure method in this interface.
 */
package so.shanku.cloudbusiness.view;

import java.util.ArrayList;

import so.shanku.cloudbusiness.values.ActivityGoodsValues;
import so.shanku.cloudbusiness.values.GoodsActivityValue;
import so.shanku.cloudbusiness.values.IndexAdValues;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;

public interface GoodsActivityListView {
	void v_onGetAdListSuccess(ArrayList<IndexAdValues> adList);
	void v_onGetAdListFail(StatusValues valuse);

	void v_onGetAdBannerListSuccess(ArrayList<IndexAdValues> bannerList);
	void v_onGetAdBannerListFail(StatusValues valuse);
	
	void v_onGetGoodsListSuccess(Page p, ArrayList<ActivityGoodsValues> goodsList);
	void v_onGetGoodsListFail(StatusValues values);

	void getFullCutDetailSuccess(GoodsActivityValue value);
}
