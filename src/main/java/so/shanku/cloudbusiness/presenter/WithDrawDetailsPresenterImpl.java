/*
 * Fetches one withdrawal's progress by id through the shared BaseRequestModelImpl singleton and
 * hands the outcome to a WithDrawDetailsView. It does no parsing, unlike the list presenters. On
 * success the raw JSONObject goes straight to the view, and on error the StatusValues do, so the
 * view must know the response layout.
 */
package so.shanku.cloudbusiness.presenter;

import org.json.JSONObject;

import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.WithDrawDetailsView;

public class WithDrawDetailsPresenterImpl implements WithDrawDetailsPresenter{

    private WithDrawDetailsView withDrawProgressView;       //提现进度视图

    private BaseRequestModelImpl baseRequestModel;          //网络接口实体类

    public WithDrawDetailsPresenterImpl(WithDrawDetailsView withDrawProgressView) {
        this.withDrawProgressView = withDrawProgressView;
        this.baseRequestModel = BaseRequestModelImpl.getInstance();
    }

    /**
     * 查询提现进度
     *
     * @param id       int
     */
    @Override
    public void getWithDrawDetails(int id) {

        baseRequestModel.getWithDrawDetails(id, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues values) {
                withDrawProgressView.getWithDrawDetailsFail(values);
            }

            @Override
            public void onSuccess(JSONObject data) {
                // The view receives the whole response object untouched.
                withDrawProgressView.getWithDrawDetailsSuccess(data);
            }
        });
    }
}
