/*
 * Contract for submitting feedback with a phone, a message and optional image files.
 */
package so.shanku.cloudbusiness.presenter;

import java.io.File;
import java.util.List;

/**
 * Function: 发送意见反馈
 */
public interface UserFeedBackPresenter {
    void postSubmitFeedBack(String phone, String message, List<File> file_list);
}
