/*
 * Uploads images chosen in a chat to file storage and reports the resulting file URIs, or a
 * failure status, to the ChatView.
 */
package so.shanku.cloudbusiness.presenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import so.shanku.cloudbusiness.imagepick.bean.ImageItemT;
import so.shanku.cloudbusiness.utils.FilesUploadLogic;
import so.shanku.cloudbusiness.values.FileUri;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.ChatView;

public class ChatPresenterImpl implements ChatPresenter {
    private ChatView chatView;

    public ChatPresenterImpl(ChatView chatView) {
        this.chatView = chatView;
    }

    @Override
    public void sendImage(ArrayList<ImageItemT> mCurrentall) {
        // One File per picked item, in list order, built from its path; an empty list gives a
        // zero-length array.
        File[] files = new File[mCurrentall.size()];
        for (int i = 0; i < mCurrentall.size(); i++) {
            files[i] = new File(mCurrentall.get(i).path);
        }
        // The files and the "chat_image" string are handed to the shared upload logic, which
        // answers through the callback below.
        FilesUploadLogic.getInstance().upLoadFilesRecursive(files, "chat_image", new FilesUploadLogic.UploadMultiFilesCallback() {
            @Override
            public void uploadSuccess(List<FileUri> fileUris) {
                chatView.upLoadOssSuccess(fileUris);
            }

            @Override
            public void uploadFailed() {
                // The failure callback carries no detail, so a fixed error code and message are
                // built here for the view.
                StatusValues statusValues = new StatusValues();
                statusValues.setError("UPLOAD_FILE_FAIL");
                statusValues.setError_message("上传图片失败");
                chatView.upLoadOssFail(statusValues);
            }
        });
    }
}
