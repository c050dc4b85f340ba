/*
 * A result pair for loading shop sorts, which uses ShopCategoryValues for the items; failure
 * passes a StatusValues.
 */
package so.shanku.cloudbusiness.view;

import java.util.ArrayList;

import so.shanku.cloudbusiness.values.ShopCategoryValues;
import so.shanku.cloudbusiness.values.StatusValues;

public interface ShopSortView {
    void getShopSortSuccess(ArrayList<ShopCategoryValues> categoryValuesArrayList);

    void getShopSortFial(StatusValues mStatusValues);
}
