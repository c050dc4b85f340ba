/*
 * Callbacks for the collected-product list and its deletion. The list arrives with its Page, the
 * deletion success carries nothing, and failures carry StatusValues.
 */
package so.shanku.cloudbusiness.view;

import java.util.ArrayList;

import so.shanku.cloudbusiness.values.CollectProduct;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;

public interface CollectProductView {
	void v_getCollectProductListFail(StatusValues values);
	void v_getCollectProductListSuccess(ArrayList<CollectProduct> proList,Page p);
	void v_deleteCollectProductFail(StatusValues values);
	void v_deleteCollectProductSuccess();
}
