/*
 * Contract for loading one page of the user's commission earnings.
 */
package so.shanku.cloudbusiness.presenter;

/**
 * Function:用户收益
 */
public interface UserIncomePresenter {
    void getUserCommissionList(int page);//获取用户的收益
}
