/*
 * Callbacks for a shopping cart: loading items, deleting, a calculation that returns
 * ShoppingCartActivityListBean entries, and loading lose-efficacy items as a separate list.
 */
package so.shanku.cloudbusiness.view;

import java.util.ArrayList;
import java.util.List;

import so.shanku.cloudbusiness.values.ShopCartListvValues;
import so.shanku.cloudbusiness.values.ShoppingCartActivityListBean;
import so.shanku.cloudbusiness.values.StatusValues;

public interface ShopCartView {
    void v_onGetSuccess(ArrayList<ShopCartListvValues> mShopCartListvValues);

    void v_onGetFail(StatusValues mStatusValues);

    /**
     * Delete has only a success callback.
     */
    void v_onDelSuccess();

    /**
     * Takes a StatusValues outside any success and failure pair.
     */
    void v_showMsg(StatusValues mStatusValues);

    void v_calcSuccess(List<ShoppingCartActivityListBean> mShoppingCartActivityListBean);

    void v_calcFailure(StatusValues mStatusValues);

    void getLoseEfficacyDataSuccess(List<ShopCartListvValues> loseEfficacyList);

    void getLoseEfficacyDataFail(StatusValues mStatusValues);
}
