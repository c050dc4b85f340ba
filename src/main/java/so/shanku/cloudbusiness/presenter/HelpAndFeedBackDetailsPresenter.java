package so.shanku.cloudbusiness.presenter;

import java.io.File;
import java.util.List;

/**
 * Feedback detail contract: load the detail for t_id, post content with image files, and page
 * through the comments for t_id.
 */
public interface HelpAndFeedBackDetailsPresenter {
    /**
     * 加载意见反馈详情
     * @param t_id
     */
    public void postFeedBackDetails(int t_id);

    /**
     * 发表评论
     * @param status
     * @param content
     * @param images
     */
    public void postApplyFeedBack(int status, String content, List<File> images);

    /**
     * 评论列表
     * @param t_id
     * @param page
     */
    public void postFeedBackCommentList(int t_id, int page);
}
