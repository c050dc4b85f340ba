/*
 * Callbacks for a score history screen: a paged ScoreValue list or a StatusValues failure, the
 * current score with level and points needed to upgrade, and future score entries with their
 * overall total.
 */
package so.shanku.cloudbusiness.score.view;

import java.util.List;

import so.shanku.cloudbusiness.score.value.FutureScoreValue;
import so.shanku.cloudbusiness.score.value.ScoreValue;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;

public interface ScoreListView {

    void getScoreListSuccess(List<ScoreValue> scoreValueList, Page page);

    void getScoreListFailed(StatusValues statusValues);

    void getScoreLevelSuccess(int score, String level, int upgradeScore);

    void getFutureScoreListSuccess(List<FutureScoreValue> futureScoreList,int allFutureScore);
}
