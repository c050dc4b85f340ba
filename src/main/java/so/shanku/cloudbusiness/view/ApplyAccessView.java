/*
 * Callback pair for an apply request: success with no data, or failure with StatusValues.
 */
package so.shanku.cloudbusiness.view;

import so.shanku.cloudbusiness.values.StatusValues;

public interface ApplyAccessView {
    void applySuccess();

    void applyFailed(StatusValues status);
}
