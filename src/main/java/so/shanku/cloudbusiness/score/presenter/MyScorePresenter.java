/*
 * Requests the score page's ads, goods, future score, rules and level.
 */
package so.shanku.cloudbusiness.score.presenter;

public interface MyScorePresenter {
    void getAdList(int category);

    void getGoodsList();

    void getFutureScore();

    void getScoreRule();

    void getScoreLevel();
}
