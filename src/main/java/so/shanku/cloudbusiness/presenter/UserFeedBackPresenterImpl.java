/*
 * Submits user feedback in one or two stages and reports the result to the feedback view. With no
 * files it saves the feedback directly. With files it first uploads them all through
 * FilesUploadLogic under the "omo_feedback" label and collects the returned URLs. Only then does
 * it save the feedback with those URLs. The parameters are final so the nested callbacks can
 * capture them.
 */
package so.shanku.cloudbusiness.presenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.utils.FilesUploadLogic;
import so.shanku.cloudbusiness.values.FileUri;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.UserFeedbackView;

/**
 * Function: 意见反馈实现
 */
public class UserFeedBackPresenterImpl implements UserFeedBackPresenter {
    private BaseRequestModelImpl baseRequestModel;
    private UserFeedbackView userFeedbackView;

    public UserFeedBackPresenterImpl(UserFeedbackView userFeedbackView) {
        this.userFeedbackView = userFeedbackView;
        baseRequestModel = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void postSubmitFeedBack(final String phone, final String message,
                                   final List<File> file_list) {
        // A null list and an empty list are treated alike: the save request goes out with null in
        // place of the URL list.
        if(file_list==null||file_list.size()==0){
            baseRequestModel.postSaveFeedBack(phone, message, null, new HttpRequestCallBack() {
                @Override
                public void onError(StatusValues statusParameter) {
                    userFeedbackView.userFeedbackFail(statusParameter);
                }

                @Override
                public void onSuccess(JSONObject json) {
                    userFeedbackView.userFeedbackSuccess();
                }
            });
        }else{
            // The upload has to finish before the save, because postSaveFeedBack needs the server
            // URLs of the images, and those exist only after the upload succeeds.
            FilesUploadLogic.getInstance().upLoadFilesRecursive(file_list,
                    "omo_feedback", new FilesUploadLogic.UploadMultiFilesCallback() {
                        @Override
                        public void uploadFailed() {
                            // The upload failure callback carries no status, so a StatusValues is
                            // built here with a fixed message to fit the view's failure method.
                            StatusValues value = new StatusValues();
                            value.setError_message("上传图片失败");
                            userFeedbackView.userFeedbackFail(value);
                        }

                        @Override
                        public void uploadSuccess(List<FileUri> uriList) {
                            // The URL list keeps the order of uriList, with one URL per returned
                            // FileUri.
                            List<String> urls = new ArrayList<String>();
                            for(FileUri uri:uriList){
                                urls.add(uri.getUrl());
                            }

                            baseRequestModel.postSaveFeedBack(phone, message, urls, new HttpRequestCallBack() {
                                @Override
                                public void onError(StatusValues statusParameter) {
                                    userFeedbackView.userFeedbackFail(statusParameter);
                                }

                                @Override
                                public void onSuccess(JSONObject json) {
                                    userFeedbackView.userFeedbackSuccess();
                                }
                            });
                        }
                    });
        }


    }
}
