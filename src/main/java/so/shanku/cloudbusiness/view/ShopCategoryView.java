/*
 * A single callback that delivers a ShopCategoryValues list; no failure path is declared.
 */
package so.shanku.cloudbusiness.view;

import java.util.ArrayList;

import so.shanku.cloudbusiness.values.ShopCategoryValues;

public interface ShopCategoryView {
    void v_Category(ArrayList<ShopCategoryValues> mShopCategoryValuesList);

}
