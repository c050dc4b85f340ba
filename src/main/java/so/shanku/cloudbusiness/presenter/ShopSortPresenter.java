/*
 * Contract for loading a site's shop categories for sorting.
 */
package so.shanku.cloudbusiness.presenter;

public interface ShopSortPresenter {
    void getShopData(String site_id);
}
