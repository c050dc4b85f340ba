package so.shanku.cloudbusiness.presenter;

import so.shanku.cloudbusiness.values.AppraiseInfoEntity;

/**
 * ProductEvaluationPresenter
 *
 */

public interface ProductEvaluationPresenter {
    //获取待评价内容
    void getPrepareCommentData(String order_no);

    //提交评价
    void submitData(AppraiseInfoEntity data);
}
