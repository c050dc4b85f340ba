/*
 * Callbacks the shop presenter drives: fillPage once details and goods have both arrived,
 * collection confirmations, and finishPage when a load fails.
 */
package so.shanku.cloudbusiness.view;

import java.util.List;

import so.shanku.cloudbusiness.values.GoodsValues;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.ShopDetailValues;

/**
 * ShopView
 *
 */
public interface ShopView2 {
    void fillPage(ShopDetailValues shopDetailValues,List<GoodsValues> mGoodList, Page page);

    void collectSuccess();
    void delCollectSuccess();
    void finishPage();
}
