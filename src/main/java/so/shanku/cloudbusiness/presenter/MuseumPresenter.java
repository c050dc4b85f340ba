package so.shanku.cloudbusiness.presenter;

/**
 * 虚拟博物馆
 */

public interface MuseumPresenter {
    /**
     * Loads the museum details; goods are fetched separately by page index.
     */
    public void getShopDetail(int shopId);

    public void getGoods(int shopId, int index);

    public void collectShop(int shopId);

    public void unCollectShop(int shopId);

    public void collectionGoods(int goodsId);

}
