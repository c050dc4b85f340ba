/*
 * Callbacks for a prize list: PrizeValue items with their Page info on success, or a StatusValues
 * on failure.
 */
package so.shanku.cloudbusiness.score.view;

import java.util.List;

import so.shanku.cloudbusiness.score.value.PrizeValue;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;

public interface PrizeListView {

    void getPrizeFailed(StatusValues statusValues);

    void getPrizeList(List<PrizeValue> prizeValueList,Page page);

}
