/*
 * Loads the score record list, the future-score list and the level summary.
 */
package so.shanku.cloudbusiness.score.presenter;

public interface ScoreListPresenter {

    void getScoreList(int currentPage);

    void getFutureScoreList(int currentPage);

    void getScoreDetail();
}
