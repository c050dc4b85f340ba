package so.shanku.cloudbusiness.view;

import java.util.ArrayList;

import so.shanku.cloudbusiness.values.CommentInfoValues;
import so.shanku.cloudbusiness.values.CommentValue;
import so.shanku.cloudbusiness.values.Page;

/**
 * Only success is reported, so a failed load produces no callback.
 */
public interface AllCommentView {
	void v_onGetDataSuccess(ArrayList<CommentValue> list, Page p,
							CommentInfoValues info);
}
