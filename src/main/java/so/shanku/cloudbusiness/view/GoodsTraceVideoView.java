/*
 * Reports the outcome of loading one GoodsTraceVideoValue: either that value or a StatusValues on
 * failure.
 */
package so.shanku.cloudbusiness.view;

import so.shanku.cloudbusiness.values.GoodsTraceVideoValue;
import so.shanku.cloudbusiness.values.StatusValues;

public interface GoodsTraceVideoView {

    void getDataSuccess(GoodsTraceVideoValue values);

    void getDataFailure(StatusValues status);

}
