/*
 * Callbacks through which a score screen receives the score with its level and points to upgrade,
 * ad and goods lists (both as IndexAdValues), rule text, future score, or an ad-list failure.
 */
package so.shanku.cloudbusiness.score.view;

import java.util.List;

import so.shanku.cloudbusiness.values.IndexAdValues;

public interface MyScoreView {

    void getScoreLevelSuccess(int score, String level, int upgradeScore);

    void getAdListSuccess(List<IndexAdValues> indexAdValuesList);

    void getScoreGoodsList(List<IndexAdValues> goodsList);

    void getAdListFailed();

    void getScoreRuleSuccess(String rules);

    void getFutureScoreSuccess(int futureScore);
}
