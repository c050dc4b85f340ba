package so.shanku.cloudbusiness.business.presenter;

/**
 * Submits a withdrawal of the given amount, confirmed by password.
 */
public interface WithdrawalsYHBPresenter {
    /**
     * 提现
     *
     * @param amount
     * @param password
     */
    void withdraw(String amount, String password);
}
