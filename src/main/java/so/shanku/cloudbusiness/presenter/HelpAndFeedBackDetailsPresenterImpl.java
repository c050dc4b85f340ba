/*
 * Presents the detail screen of one feedback thread: it loads the thread itself, loads pages of
 * its replies, and posts a new reply with optional attached files. Each public method passes a
 * request to the shared BaseRequestModelImpl instance and returns at once. Results come back in
 * anonymous HttpRequestCallBack objects, which parse the JSON with Gson and then call the matching
 * success or fail method on the view. Posting a reply with files takes two steps: an upload
 * through FilesUploadLogic, then the reply request carrying the returned URLs.
 */
package so.shanku.cloudbusiness.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.utils.FilesUploadLogic;
import so.shanku.cloudbusiness.values.FeedBackValues;
import so.shanku.cloudbusiness.values.FileUri;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.HelpAndFeedBackDetailsView;

/**
 * 功能描述:帮助与反馈详情
 */
public class HelpAndFeedBackDetailsPresenterImpl implements HelpAndFeedBackDetailsPresenter{

    /**
     * Receives every result; the presenter holds it for its whole life and never replaces it after
     * construction.
     */
    private HelpAndFeedBackDetailsView helpAndFeedBackDetailsView;
    private BaseRequestModelImpl baseRequestModel;
    /**
     * dataList, feedBackValues and mPage hold only the most recently parsed response; each
     * callback reassigns them before handing them to the view.
     */
    private List<FeedBackValues> dataList;
    private FeedBackValues feedBackValues;
    private Page mPage;
    public HelpAndFeedBackDetailsPresenterImpl(HelpAndFeedBackDetailsView helpAndFeedBackDetailsView){
        this.helpAndFeedBackDetailsView = helpAndFeedBackDetailsView;
        // The request model comes from getInstance rather than being created per presenter, so all
        // presenters share it.
        baseRequestModel = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void postFeedBackDetails(int fid) {
        // Results reach the view only through these callbacks. A parsing error is printed
        // and reported to the view through the fail method.
        baseRequestModel.postFeedBackDetails(fid, new HttpRequestCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Reset first, so a response without a feedback key still gives the view an empty
                // FeedBackValues instead of the previous thread's data.
                feedBackValues = new FeedBackValues();
                try {
                    if (jsonObject.has("feedback")){
                        JSONObject jsFeedBack = jsonObject.getJSONObject("feedback");
                        // Gson maps the feedback object onto FeedBackValues by field name; a
                        // malformed object throws and lands in the catch below.
                        feedBackValues = new Gson().fromJson(jsFeedBack.toString(),FeedBackValues.class);
                    }
                    helpAndFeedBackDetailsView.getHelpAndFeedBackDetailsSuccess(feedBackValues);
                } catch (Exception e) {
                    e.printStackTrace();
                    StatusValues statusValues = new StatusValues();
                    statusValues.setError_message("数据解析失败");
                    helpAndFeedBackDetailsView.getHelpAndFeedBackDetailsFail(statusValues);
                }
            }

            @Override
            public void onError(StatusValues statusValues) {
                helpAndFeedBackDetailsView.getHelpAndFeedBackDetailsFail(statusValues);
            }
        });
    }

    @Override
    public void postFeedBackCommentList(int fid, int pageNo) {
        baseRequestModel.postFeedBackCommentList(fid, pageNo, new HttpRequestCallBack() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Both results start empty, so a response lacking reply_list or page still reaches
                // the success callback with an empty list or a default Page.
                dataList = new ArrayList<>();
                mPage = new Page();
                try {
                    if (jsonObject.has("reply_list")){
                        JSONArray jaList = jsonObject.getJSONArray("reply_list");
                        // The anonymous TypeToken subclass keeps the generic type
                        // List<FeedBackValues> at run time, so Gson builds typed elements rather
                        // than raw maps.
                        dataList = new Gson().fromJson(jaList.toString(),new TypeToken<List<FeedBackValues>>(){}.getType());
                    }
                    if (jsonObject.has("page")){
                        JSONObject jsPage = jsonObject.getJSONObject("page");
                        mPage = new Gson().fromJson(jsPage.toString(),Page.class);
                    }
                    // Reached only after both keys are parsed; an exception from either one skips
                    // this call and goes to the fail path instead.
                    helpAndFeedBackDetailsView.getHelpAndFeedBackCommentSuccess(dataList,mPage);
                } catch (Exception e) {
                    e.printStackTrace();
                    StatusValues statusValues = new StatusValues();
                    statusValues.setError_message("数据解析失败");
                    helpAndFeedBackDetailsView.getHelpAndFeedBackCommentFail(statusValues);
                }
            }

            @Override
            public void onError(StatusValues statusValues) {
                helpAndFeedBackDetailsView.getHelpAndFeedBackCommentFail(statusValues);
            }
        });
    }

    @Override
    public void postApplyFeedBack(final int fid, final String content, List<File> files) {
        // A null or empty list skips the upload, and the reply text is posted alone with null as
        // the file list.
        if (files!=null&&files.size()!=0){
            // The files go up first, and the reply is posted only from uploadSuccess, so after a
            // failed upload no reply request is sent.
            FilesUploadLogic.getInstance().upLoadFilesRecursive(files, "omo_feedback", new FilesUploadLogic.UploadMultiFilesCallback() {
                @Override
                public void uploadSuccess(List<FileUri> fileUris) {
                    // Each uploaded FileUri is reduced to its URL, in the order of fileUris,
                    // because postReplyFeedBack takes the files as a list of strings.
                    List<String> strFiles = new ArrayList<>();
                    for (FileUri file:fileUris){
                        strFiles.add(file.getUrl());
                    }
                    baseRequestModel.postReplyFeedBack(fid, content, strFiles, new HttpRequestCallBack() {
                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            helpAndFeedBackDetailsView.userApplyFeedbackSuccess();
                        }

                        @Override
                        public void onError(StatusValues statusValues) {
                            helpAndFeedBackDetailsView.userApplyFeedbackFail(statusValues);
                        }
                    });
                }

                @Override
                public void uploadFailed() {
                    // An upload failure is reported through the same fail method as a rejected
                    // reply, with a fixed message and no error code.
                    StatusValues statusValues = new StatusValues();
                    statusValues.setError_message("上传图片失败");
                    helpAndFeedBackDetailsView.userApplyFeedbackFail(statusValues);
                }
            });
        }else {
            baseRequestModel.postReplyFeedBack(fid, content, null, new HttpRequestCallBack() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    helpAndFeedBackDetailsView.userApplyFeedbackSuccess();
                }

                @Override
                public void onError(StatusValues statusValues) {
                    helpAndFeedBackDetailsView.userApplyFeedbackFail(statusValues);
                }
            });
        }
    }
}
