/*
 * Declares the single request for one withdrawal's progress, keyed by id.
 */
package so.shanku.cloudbusiness.presenter;

public interface WithDrawDetailsPresenter {

    void getWithDrawDetails(int id);        //查询提现进度
}
