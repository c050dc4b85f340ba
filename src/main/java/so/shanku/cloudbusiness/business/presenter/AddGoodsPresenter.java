/*
 * Declares a single operation that submits a goods id with a list of AddGoodsValues.
 */
package so.shanku.cloudbusiness.business.presenter;

import java.util.List;

import so.shanku.cloudbusiness.business.values.AddGoodsValues;

public interface AddGoodsPresenter {
    void addGoodsList(String goods_id, List<AddGoodsValues> add_goods);
}
