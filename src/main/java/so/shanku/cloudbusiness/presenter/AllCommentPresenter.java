/*
 * Requests one page of comments, filtered by type, checked state and sort.
 */
package so.shanku.cloudbusiness.presenter;

public interface AllCommentPresenter
{
    void getData(String page, String url, String comment_id, String type
            , String checked, String sort);
}
