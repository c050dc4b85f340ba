/*
 * Callbacks for the goods list waiting for sale: success passes the loaded items with their Page
 * info, and failure passes StatusValues.
 */
package so.shanku.cloudbusiness.business.view;

import java.util.ArrayList;

import so.shanku.cloudbusiness.business.values.SupplierGoodsValues;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;

/**
 * 我的商品-待上架列表视图接口
 */

public interface MyGoodsWaitForSaleListView {

    void v_onGeMyGoodsWaitForSaleListSuccess(ArrayList<SupplierGoodsValues> dataList, Page page);
    void v_onGetMyGoodsWaitForSaleListFail(StatusValues se);
}
