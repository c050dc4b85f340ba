/*
 * A success and failure pair for loading a goods list: success passes the items together with a
 * Page, and failure passes a StatusValues.
 */
package so.shanku.cloudbusiness.view;

import java.util.ArrayList;

import so.shanku.cloudbusiness.values.GoodsValues;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;

public interface GoodsListView {

    void v_onGetGoodsListSuccess(ArrayList<GoodsValues> goodsList, Page page);

    void v_onGetGoodsListFail(StatusValues mStatusValues);
}
