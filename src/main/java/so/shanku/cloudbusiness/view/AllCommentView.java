package so.shanku.cloudbusiness.view;

import java.util.ArrayList;

import so.shanku.cloudbusiness.values.CommentInfoValues;
import so.shanku.cloudbusiness.values.CommentValue;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;

/**
 * A loaded page arrives with its summary info; a failed load gets its status.
 */
public interface AllCommentView {
	void v_onGetDataSuccess(ArrayList<CommentValue> list, Page p,
							CommentInfoValues info);

	void v_onGetDataFail(StatusValues status);
}
