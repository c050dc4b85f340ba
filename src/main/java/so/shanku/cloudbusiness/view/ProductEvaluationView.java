/*
 * Callbacks for two requests: loading ProductEvaluationValues to prepare a comment, and submitting
 * the data, each with success and failure methods.
 */
package so.shanku.cloudbusiness.view;

import so.shanku.cloudbusiness.values.ProductEvaluationValues;
import so.shanku.cloudbusiness.values.StatusValues;

public interface ProductEvaluationView {

    void getPrepareCommentDataSuccess(ProductEvaluationValues productEvaluation);

    void getPrepareCommentDatafailure(StatusValues mStatusValues);

    void submitDataSuccess();

    void submitDataFailure(StatusValues mStatusValues);
}
