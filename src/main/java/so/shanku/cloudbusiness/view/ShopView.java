/*
 * Callbacks for a shop page: fillPage passes the detail, the goods and a Page at once, while
 * collect and delete-collect report success only.
 */
package so.shanku.cloudbusiness.view;

import java.util.List;

import so.shanku.cloudbusiness.values.GoodsValues;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.ShopDetailValues;

public interface ShopView {
    void fillPage(ShopDetailValues detail, List<GoodsValues> goodsList, Page page);

    void finishPage();

    void collectSuccess();

    void delCollectSuccess();
}
