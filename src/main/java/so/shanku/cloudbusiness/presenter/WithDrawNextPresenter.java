/*
 * Declares two withdrawal requests that take all their fields as strings: submitting a withdrawal
 * and adding an Alipay account.
 */
package so.shanku.cloudbusiness.presenter;

public interface WithDrawNextPresenter {

    //查询用户提现
    void postWithDrawNext(String money, String account_id, String user_id, String code);

    //新增支付宝
    void postWithDrawNewAlipay(String account_id, String password, String bank_name, String bank_branch, String bank_account, String identity_card, String mobile);
}
