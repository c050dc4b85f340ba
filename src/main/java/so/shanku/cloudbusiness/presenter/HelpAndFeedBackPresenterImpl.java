/*
 * Loads one page of feedback entries and hands them to the list view. postFeedBackList passes the
 * page number to the shared request model. The callback uses Gson to parse feedback_list into
 * FeedBackValues objects and page into a Page, then calls the view's success method. On a request
 * error it calls the view's fail method with the server's StatusValues unchanged.
 */
package so.shanku.cloudbusiness.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.values.FeedBackValues;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.HelpAndFeedBackView;

public class HelpAndFeedBackPresenterImpl implements HelpAndFeedBackPresenter{
    private HelpAndFeedBackView helpAndFeedBackView;
    private BaseRequestModelImpl baseRequestModel;
    private List<FeedBackValues> dataList;
    /**
     * Like dataList, this is overwritten by every successful response and is only read inside that
     * same callback.
     */
    private Page mPage;
    public HelpAndFeedBackPresenterImpl(HelpAndFeedBackView helpAndFeedBackView){
        this.helpAndFeedBackView = helpAndFeedBackView;
        baseRequestModel = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void postFeedBackList(int page) {
        baseRequestModel.postFeedBackList(page, new HttpRequestCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // With these defaults, a response that lacks either key still counts as success,
                // carrying an empty list or a default Page.
                dataList = new ArrayList<>();
                mPage = new Page();
                try {
                    if (jsonObject.has("feedback_list")){
                        JSONArray jaList = jsonObject.getJSONArray("feedback_list");
                        // The TypeToken carries the element type, so Gson returns a List of
                        // FeedBackValues rather than generic maps.
                        dataList = new Gson().fromJson(jaList.toString(),new TypeToken<List<FeedBackValues>>(){}.getType());
                    }
                    if (jsonObject.has("page")){
                        JSONObject jsPage = jsonObject.getJSONObject("page");
                        mPage = new Gson().fromJson(jsPage.toString(),Page.class);
                    }
                    helpAndFeedBackView.getHelpAndFeedBackListSuccess(dataList,mPage);
                } catch (Exception e) {
                    // A malformed body is logged and reported to the view as DATA_ERROR.
                    e.printStackTrace();
                    StatusValues error = new StatusValues();
                    // A parse failure carries the error code DATA_ERROR as well as a message,
                    // which sets it apart from a StatusValues that comes from the server.
                    error.setError("DATA_ERROR");
                    error.setError_message("数据异常");
                    helpAndFeedBackView.getHelpAndFeedBackListFail(error);
                }
            }

            @Override
            public void onError(StatusValues statusValues) {
                helpAndFeedBackView.getHelpAndFeedBackListFail(statusValues);
            }
        });
    }
}
