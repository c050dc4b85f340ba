/*
 * Callbacks for recommended goods: list success delivers the goods, the AdvertisementBean ads and
 * a Page together.
 */
package so.shanku.cloudbusiness.view;

import java.util.ArrayList;
import java.util.List;

import so.shanku.cloudbusiness.values.AdvertisementBean;
import so.shanku.cloudbusiness.values.GoodsValues;
import so.shanku.cloudbusiness.values.IndexAdValues;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;

public interface RecommendGoodsListView {
    void v_onGetRecommendGoodsListSuccess(ArrayList<GoodsValues> goodsList, List<AdvertisementBean> adList, Page page);

    void v_onGetRecommendGoodsListFail(StatusValues mStatusValues);

    /**
     * A separate IndexAdValues ad list arrives here, and it has no matching failure callback.
     */
    void getAdListSuccess(List<IndexAdValues> mAdList);
}
