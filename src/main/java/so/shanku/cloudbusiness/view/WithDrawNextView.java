/*
 * Signals whether submitting the next withdrawal step succeeded, with a StatusValues on failure.
 */
package so.shanku.cloudbusiness.view;

import so.shanku.cloudbusiness.values.StatusValues;

public interface WithDrawNextView {
    void postUserWithDrawNextSuccess();

    void postUserWithDrawNextFail(StatusValues status);
}
