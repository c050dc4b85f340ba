/*
 * Callbacks for a score mall screen. Banners, ads, shops and notices all arrive as IndexAdValues
 * lists with no failure callback of their own. Only the goods list, paged with Page, has a success
 * and failure pair.
 */
package so.shanku.cloudbusiness.score.view;

import java.util.List;

import so.shanku.cloudbusiness.score.value.ScoreGoodsValue;
import so.shanku.cloudbusiness.values.IndexAdValues;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;

public interface ScoreMallView {

    void getBannerList(List<IndexAdValues> indexAdValuesList);

    void getAdList(List<IndexAdValues> indexAdValuesList);

    void getGoodsListSuccess(List<ScoreGoodsValue> scoreGoodsValueList,Page page);

    void getGoodsListFailed(StatusValues statusValues);

    void getShopList(List<IndexAdValues> shopList);

    void getNoticeList(List<IndexAdValues> noticeList);
}
