/*
 * Sends a withdrawal amount and password through the request model and tells the view whether the
 * request succeeded. The body of the success reply is not read.
 */
package so.shanku.cloudbusiness.business.presenter;

import org.json.JSONObject;

import so.shanku.cloudbusiness.business.model.BusinessRequestModelImpl;
import so.shanku.cloudbusiness.business.view.WithdrawalsYHBView;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.values.StatusValues;

public class WithdrawalsYHBPresenterImpl implements WithdrawalsYHBPresenter {

    private BusinessRequestModelImpl model;
    private WithdrawalsYHBView withdrawalsYHBView;

    public WithdrawalsYHBPresenterImpl(WithdrawalsYHBView withdrawalsYHBView) {
        // Creates its own model instance instead of taking the shared one from getInstance, unlike
        // the other presenters here.
        this.model = new BusinessRequestModelImpl();
        this.withdrawalsYHBView = withdrawalsYHBView;
    }

    @Override
    public void withdraw(String amount, String password) {

        model.withDraw(amount, password, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues object) {
                withdrawalsYHBView.withDrawFail(object);
            }

            @Override
            public void onSuccess(JSONObject object) {
                // Any successful reply counts as a completed withdrawal for the view.
                withdrawalsYHBView.withDrawSuccess();
            }
        });
    }
}
