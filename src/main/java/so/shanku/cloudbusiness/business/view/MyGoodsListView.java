/*
 * Callbacks for a supplier's goods list screen: the first-page load, the empty state, further
 * pages, the end of the list and load failures. They also report success or failure for each goods
 * action: delete, revoke, set deliver, change main picture and recheck.
 */
package so.shanku.cloudbusiness.business.view;

import so.shanku.cloudbusiness.business.values.SupplierGoodsListValues;
import so.shanku.cloudbusiness.values.StatusValues;

public interface MyGoodsListView {

    void initData(SupplierGoodsListValues values);

    void showNoGoodsView(SupplierGoodsListValues values);

    void loadMoreData(SupplierGoodsListValues values);

    void noMoreGoods();

    void getMoreFail(StatusValues se);

    void showFailView(StatusValues se);

    void deleteGoodsSuccess();

    void deleteGoodsFail(StatusValues se);

    void revokeGoodsSuccess();

    void revokeGoodsFail(StatusValues se);

    void setGoodsDeliverSuccess();

    void setGoodsDeliverFail(StatusValues se);

    void changeMainPictureSuccess();

    void changeMainPictureFail(StatusValues se);

    // 商务中心复核接口
    void setRecheckSuccess();
    void setRecheckFail(StatusValues se);
}
