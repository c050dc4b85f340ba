/*
 * Sends either a withdrawal submission or a new Alipay account to the shared BaseRequestModelImpl
 * singleton and reports back to a WithDrawNextView. Both methods call overloads of
 * post_postWithDrawNext that differ only in argument count. Both map onError to
 * postUserWithDrawNextFail and onSuccess to postUserWithDrawNextSuccess. Because the view gets the
 * same two callbacks either way, a caller that starts both requests at once cannot tell which one
 * answered.
 */
package so.shanku.cloudbusiness.presenter;

import org.json.JSONObject;

import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.WithDrawNextView;

public class WithDrawNextPresenterImpl implements WithDrawNextPresenter{

    private WithDrawNextView withDrawNextView;    //提现视图

    private BaseRequestModelImpl baseRequestModel;

    public WithDrawNextPresenterImpl(WithDrawNextView withDrawNextView) {
        this.withDrawNextView = withDrawNextView;
        this.baseRequestModel=BaseRequestModelImpl.getInstance();
    }

    /**
     *查询用户提现
     * @param money         String
     * @param account_id    String
     * @param user_id       String
     * @param code          String
     */
    @Override
    public void postWithDrawNext(String money, String account_id, String user_id, String code) {

        // The four values are passed on exactly as given, and no checks on money or code happen
        // here.
        baseRequestModel.post_postWithDrawNext(money, account_id, user_id, code,new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues values) {
                withDrawNextView.postUserWithDrawNextFail(values);
            }
            @Override
            public void onSuccess(JSONObject data) {
                    // Success carries no data, and the response body is discarded.
                    withDrawNextView.postUserWithDrawNextSuccess();
            }
        });
    }

    /**
     *新增支付宝
     *
     * @param account_id        String
     * @param password          String
     * @param bank_name         String
     * @param bank_branch       String
     * @param bank_account      String
     * @param identity_card     String
     * @param mobile            String
     */
    @Override
    public void postWithDrawNewAlipay(String account_id, String password, String bank_name, String bank_branch, String bank_account, String identity_card, String mobile) {

        // The seven-argument overload is chosen purely by the number of arguments, so the
        // parameter order here must match that overload's order.
        baseRequestModel.post_postWithDrawNext(account_id,password,bank_name,bank_branch,bank_account,identity_card,mobile,new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues values) {
                withDrawNextView.postUserWithDrawNextFail(values);
            }
            @Override
            public void onSuccess(JSONObject data) {

                withDrawNextView.postUserWithDrawNextSuccess();
                }
            });
    }

}
