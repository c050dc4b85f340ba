/*
 * Callbacks reporting whether adding goods succeeded, or failed with StatusValues.
 */
package so.shanku.cloudbusiness.business.view;

import so.shanku.cloudbusiness.values.StatusValues;

/**
 * 添加商品视图接口
 */

public interface AddGoodsView {

    void addGoodsListSuccess();
    void addGoodsListFail(StatusValues se);
}
