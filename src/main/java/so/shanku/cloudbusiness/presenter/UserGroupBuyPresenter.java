/*
 * Contract for paging the user's group-buy orders and fetching payment methods.
 */
package so.shanku.cloudbusiness.presenter;

/**
 * Function: 团购管理
 */
public interface UserGroupBuyPresenter {
    void getUserGroupBuyList(int statId, int pageNum);

    void getPaymentMethodList();
}
