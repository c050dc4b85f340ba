/*
 * Fetches a page of comments for an AllCommentView and turns the JSON reply into CommentValue
 * objects, a Page and a CommentInfoValues summary. getData hands its filter arguments to the
 * shared model's comment request and routes a successful reply to onGetSuccess. onGetSuccess
 * builds the list and delivers all three results in a single view callback. For each entry, the
 * nested "user" object and the optional "append" and "reply" values are parsed separately and
 * attached to the CommentValue.
 */
package so.shanku.cloudbusiness.presenter;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.values.CommentInfoValues;
import so.shanku.cloudbusiness.values.CommentUser;
import so.shanku.cloudbusiness.values.CommentValue;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.AllCommentView;

public class AllCommentPresenterImpl implements AllCommentPresenter
{

    private AllCommentView allCommentView;
    private BaseRequestModelImpl baseRequestModel;

    public AllCommentPresenterImpl(AllCommentView allCommentView)
    {
        this.allCommentView = allCommentView;
        this.baseRequestModel = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void getData(String page, String url, String comment_id, String type, String checked, String sort)
    {
        baseRequestModel.get_AllComment(url, comment_id, type, checked, sort, new HttpRequestCallBack()
        {
            @Override
            public void onSuccess(JSONObject result)
            {
                onGetSuccess(result);
            }

            @Override
            public void onError(StatusValues values)
            {
                allCommentView.v_onGetDataFail(values);
            }
        });
    }

    /**
     * "comment_list", "page" and "comment_info" are all required. If any is missing or fails to
     * parse, the view gets a DATA_ERROR failure.
     */
    public void onGetSuccess(JSONObject result)
    {
        ArrayList<CommentValue> dataList = new ArrayList<>();
        try
        {
            JSONArray jsonArray = result.getJSONArray("comment_list");
            for (int i = 0; i < jsonArray.length(); i++)
            {
                JSONObject object = jsonArray.getJSONObject(i);
                // Entries lacking a "comment" object are skipped rather than failing, so three
                // entries with one missing "comment" yield two values.
                if (object.has("comment"))
                {
                    JSONObject comment_object = object.getJSONObject("comment");
                    CommentValue values = new Gson().fromJson(comment_object.toString(), CommentValue.class);
                    // Inside a comment, "user" is mandatory: getJSONObject throws when it is
                    // absent, which discards the whole page, not just that entry.
                    JSONObject user_object = comment_object.getJSONObject("user");
                    values.setUser(new Gson().fromJson(user_object.toString(), CommentUser.class));
                    if (object.has("append"))
                    {
                        String appendJson = object.getString("append");
                        values.setAppend(new Gson().fromJson(appendJson, CommentValue.CommentAppendOrReplayValues.class));
                    }
                    if (object.has("reply"))
                    {
                        String replyJson = object.getString("reply");
                        values.setReplay(new Gson().fromJson(replyJson, CommentValue.CommentAppendOrReplayValues.class));
                    }
                    dataList.add(values);
                }

            }
            // These are read only after every comment has parsed. Because success is one combined
            // callback, a failure here also drops the list already built.
            JSONObject pageJson = result.getJSONObject("page");
            Page page = new Gson().fromJson(pageJson.toString(), Page.class);
            JSONObject json_commentInfo = result.getJSONObject("comment_info");
            CommentInfoValues commentInfoValues = new Gson().fromJson(json_commentInfo.toString(), CommentInfoValues.class);
            allCommentView.v_onGetDataSuccess(dataList,page,commentInfoValues);
        } catch (Exception e)
        {
            e.printStackTrace();
            StatusValues v = new StatusValues();
            v.setError("DATA_ERROR");
            v.setError_message("数据异常");
            allCommentView.v_onGetDataFail(v);
        }
    }

}
