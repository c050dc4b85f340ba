/*
 * Callbacks for a score-goods list: ScoreGoodsValue items with their Page on success, or a
 * StatusValues on failure.
 */
package so.shanku.cloudbusiness.score.view;

import java.util.List;

import so.shanku.cloudbusiness.score.value.ScoreGoodsValue;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;

public interface ScoreGoodsExchangeFragmentView {
    void getGoodsListSuccess(List<ScoreGoodsValue> scoreGoodsValueList, Page page);

    void getGoodsListFailed(StatusValues statusValues);
}
