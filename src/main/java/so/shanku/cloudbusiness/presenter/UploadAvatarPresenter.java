/*
 * Contract for uploading an avatar either as a file or a base64 string.
 */
package so.shanku.cloudbusiness.presenter;

import java.io.File;

public interface UploadAvatarPresenter {
    void onUploadAvatar(File avatar);
    void onUploadAvatar2(String base64);
}
