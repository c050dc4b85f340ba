/*
 * Declares one paged goods-list load by category, page index and size.
 */
package so.shanku.cloudbusiness.business.presenter;

public interface MyGoodsWaitForSaleListPresenter {
    void getMyGoodsWaitForSaleListPresenter(String category, int page_index,int page_size);
}
