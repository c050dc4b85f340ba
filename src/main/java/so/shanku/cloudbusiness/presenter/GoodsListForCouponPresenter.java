/*
 * Declares requests for a category-filtered goods list and for a single full-cut detail.
 */
package so.shanku.cloudbusiness.presenter;

public interface GoodsListForCouponPresenter {

    public void getActiveGoodsList(int cateType, int cateId, String keyword, String asc_desc, String sortField, int pageSize);

    public void getFullCutDetail(int fullCutId);
}
