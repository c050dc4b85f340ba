/*
 * Serves the mine screen by sending four independent requests and passing each reply to the
 * fragment view. Profile, message and score requests use the shared base request model, while the
 * shop check uses the business request model. The shop check turns a NOT_FOUND error into a
 * success with status 0, empty info and shop id 0, so the view can handle a missing shop as a
 * state rather than as a failure.
 */
package so.shanku.cloudbusiness.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;

import org.json.JSONObject;

import so.shanku.cloudbusiness.business.model.BusinessRequestModelImpl;
import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.values.UserValues;
import so.shanku.cloudbusiness.view.MineDetailsFragmentView;

public class MineDetailsPresenterImpl implements MineDetailsPresenter {

    private MineDetailsFragmentView mineDetailsFragmentView;
    private BaseRequestModelImpl baseRequestModel;
    /**
     * Second singleton model, used only by checkid.
     */
    private BusinessRequestModelImpl businessRequestModel;

    public MineDetailsPresenterImpl(MineDetailsFragmentView mineDetailsFragmentView) {
        this.mineDetailsFragmentView = mineDetailsFragmentView;
        this.baseRequestModel = BaseRequestModelImpl.getInstance();
        this.businessRequestModel = BusinessRequestModelImpl.getInstance();
    }

    @Override
    public void getMineDetails() {
        baseRequestModel.getMineDetails(new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues statusValues) {
                mineDetailsFragmentView.v_onMineDetailsFail(statusValues);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    // A reply without user, or one that fails to parse, leaves the view without
                    // any callback; the exception is only printed.
                    if (jsonObject.has("user")) {
                        JSONObject obj = jsonObject.optJSONObject("user");
                        UserValues userValues = new Gson().fromJson(obj.toString(), UserValues.class);
                        mineDetailsFragmentView.v_onMineDetailsSuccess(userValues);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void checkNewMessage() {

        baseRequestModel.checkNewMessage(new HttpRequestCallBack() {
            // Failures are dropped without notifying the view.
            @Override
            public void onError(StatusValues statusValues) {

            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    // optInt returns 0 when the key is absent or not a number, so the view then
                    // receives a count of 0.
                    int newMsgCount = jsonObject.optInt("new _msg_count");
                    mineDetailsFragmentView.checkNewMessage(newMsgCount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void checkid() {

        businessRequestModel.post_CheckId(new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues statusValues) {

                // The null check runs first so toString is never called on a null message; any
                // text other than exactly NOT_FOUND counts as a real failure.
                if (statusValues.getError_message() != null &&
                        TextUtils.equals(statusValues.getError_message().toString(), "NOT_FOUND")) {
                    mineDetailsFragmentView.getStatusSuccess(0, "", 0);
                } else {
                    mineDetailsFragmentView.getStatusFail(statusValues);
                }

            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // optInt and optString fall back to 0 and an empty string, so a reply missing
                // these fields reaches the view exactly like the NOT_FOUND case above.
                int status = jsonObject.optInt("status");
                String validate_info = jsonObject.optString("validate_info");
                int shop_id = jsonObject.optInt("id");
                mineDetailsFragmentView.getStatusSuccess(status, validate_info, shop_id);
            }
        });

    }

    @Override
    public void getScoreLevel() {
        baseRequestModel.getScoreLevel(new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues connectError) {
                mineDetailsFragmentView.getScoreLevelFailed();
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Missing fields arrive as 0 or an empty title instead of failing the request.
                int score = jsonObject.optInt("score");
                String title = jsonObject.optString("title");
                int needScore = jsonObject.optInt("next_need_score");
                mineDetailsFragmentView.getScoreLevelSuccess(score, title, needScore);
            }
        });
    }

}
