/*
 * Contract for requesting the full commission goods list, with no paging.
 */
package so.shanku.cloudbusiness.presenter;

public interface CommissionCuttGoodsPresenter {
    public void getCommissionCuttGoodsList();
}
