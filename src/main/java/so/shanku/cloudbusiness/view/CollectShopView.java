/*
 * Callbacks for collected shops: a paged shop list or a failure, and for deleting one, a no-data
 * success or a failure.
 */
package so.shanku.cloudbusiness.view;

import java.util.ArrayList;

import so.shanku.cloudbusiness.values.CollectShop;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;

public interface CollectShopView {
	void v_getShopCollectListFail(StatusValues values);
	void v_getShopCollectListSuccess(ArrayList<CollectShop> shopList,Page p);
	void v_deleteShopCollectFail(StatusValues values);
	void v_deleteShopCollectSuccess();
}
