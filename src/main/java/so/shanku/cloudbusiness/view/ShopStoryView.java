/*
 * Callbacks that either fill a shop story page from a HouseInfo and a Page, or finish the page.
 */
package so.shanku.cloudbusiness.view;

import so.shanku.cloudbusiness.values.HouseInfo;
import so.shanku.cloudbusiness.values.Page;

public interface ShopStoryView {
    void fillPage(HouseInfo houseInfo, Page page);

    void finishPage();
}
