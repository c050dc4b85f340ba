/*
 * Contract for loading a site's shop categories by site id.
 */
package so.shanku.cloudbusiness.presenter;

public interface ShopCategoryPresenter {
    void getShopData(String site_id);
}
