/*
 * Callbacks for the new stock list, whose items are SupplierListBean objects from
 * NewStockPresenterImpl, delivered with Page info or a StatusValues failure.
 */
package so.shanku.cloudbusiness.business.view;

import java.util.ArrayList;

import so.shanku.cloudbusiness.business.presenter.NewStockPresenterImpl;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;

/**
 * 商品新进库视图接口
 */

public interface NewStockView {

    void getDataSuccess(ArrayList<NewStockPresenterImpl.SupplierListBean> dataList, Page page);
    void getDataFailure(StatusValues se);
}
