/*
 * Uploads an image file through the shared FilesUploadLogic instance under the
 * "attract_investment" category and turns its two callbacks into the caller's UpLoadOssCallBack,
 * passing on the URI string or an error.
 */
package so.shanku.cloudbusiness.business.util;

import java.io.File;

import so.shanku.cloudbusiness.business.model.UpLoadOssCallBack;
import so.shanku.cloudbusiness.utils.FilesUploadLogic;
import so.shanku.cloudbusiness.values.FileUri;
import so.shanku.cloudbusiness.values.StatusValues;

public class BUtils {

    public static void upOssImg(File file, final UpLoadOssCallBack callBack){
        FilesUploadLogic.getInstance().uploadFile(file, "attract_investment", new FilesUploadLogic.UploadFileCallback() {
            @Override
            public void uploadSuccess(FileUri value) {

                String image = value.getUri();
                callBack.onSuccess(image);
            }

            @Override
            public void uploadFailed() {
                // The uploader's failure carries no detail, so a fixed UPLOAD_FILE_FAIL code and
                // message are reported instead.
                StatusValues values = new StatusValues();
                values.setError("UPLOAD_FILE_FAIL");
                values.setError_message("上传图片失败");
                callBack.onError(values);
            }
        });
    }
}
