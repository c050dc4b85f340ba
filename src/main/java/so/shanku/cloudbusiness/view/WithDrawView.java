/*
 * Delivers one page of withdrawal records together with its Page paging data, or a StatusValues
 * when loading the list fails.
 */
package so.shanku.cloudbusiness.view;

import java.util.ArrayList;

import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.values.WithDrawData;

public interface WithDrawView {

    void getWithDrawListSuccess(ArrayList<WithDrawData> withDrawDatas, Page page);

    void getWithDrawListFail(StatusValues status);
}
