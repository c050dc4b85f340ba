/*
 * Success and failure callbacks for posting return submission information.
 */
package so.shanku.cloudbusiness.view;

import so.shanku.cloudbusiness.values.StatusValues;

public interface RejectedSubmitInfoView {

    void v_postRejectedSubmitInfoSuccess();

    void v_postRejectedSubmitInfoFail(StatusValues mStatusValues);

}
