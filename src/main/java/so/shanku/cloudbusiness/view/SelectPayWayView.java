/*
 * Outcome of selecting a payment way: success passes the oids string array.
 */
package so.shanku.cloudbusiness.view;

import so.shanku.cloudbusiness.values.StatusValues;

public interface SelectPayWayView {

    void SelectPayWaySucces(String[] oids);

    void SelectPayWayFail(StatusValues mStatusValues);
}
