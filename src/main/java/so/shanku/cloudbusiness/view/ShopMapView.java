/*
 * A single callback that hands over a ShopListBean list to add to a map.
 */
package so.shanku.cloudbusiness.view;

import java.util.List;

import so.shanku.cloudbusiness.values.ShopListBean;

public interface ShopMapView {
    void addShopOnMap(List<ShopListBean> sr);
}
