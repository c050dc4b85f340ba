/*
 * Loads the items of an order that await review and submits a finished review, both through the
 * shared BaseRequestModelImpl. The whole reply object of the pending-review request is mapped onto
 * ProductEvaluationValues, while the submit reply's body is not read at all; each failure is
 * passed through to the view unchanged.
 */
package so.shanku.cloudbusiness.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.values.AppraiseInfoEntity;
import so.shanku.cloudbusiness.values.ProductEvaluationValues;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.ProductEvaluationView;

/**
 * ProductEvaluationPresenterImpl
 *
 */

public class ProductEvaluationPresenterImpl implements ProductEvaluationPresenter {

    private ProductEvaluationView view;
    private BaseRequestModelImpl model;

    public ProductEvaluationPresenterImpl(ProductEvaluationView view) {
        this.view = view;
        model = BaseRequestModelImpl.getInstance();
    }

    //获取待评价内容
    @Override
    public void getPrepareCommentData(String order_no) {
        model.getPrepareComment(order_no, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues statusValues) {
                view.getPrepareCommentDatafailure(statusValues);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                Gson gson = new Gson();
                // Gson maps matching top-level keys onto ProductEvaluationValues; keys it has no
                // field for are skipped, and absent ones leave fields at their defaults.
                ProductEvaluationValues data = gson.fromJson(jsonObject.toString(), new TypeToken<ProductEvaluationValues>(){}.getType());

                view.getPrepareCommentDataSuccess(data);
            }
        });
    }

    @Override
    public void submitData(AppraiseInfoEntity data) {
        model.submitData(data, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues statusValues) {
                view.submitDataFailure(statusValues);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Success carries no data; any content in jsonObject is discarded.
                view.submitDataSuccess();
            }
        });
    }
}
