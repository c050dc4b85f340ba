package so.shanku.cloudbusiness.presenter;

/**
 * Loads the house details shown on the shop story page.
 */
public interface ShopStoryPresenter {
    void getShopDetail(int house_id);//获取店铺详情
}
