/*
 * Declares one call that loads a page of group-buy items.
 */
package so.shanku.cloudbusiness.presenter;

public interface GroupBuyListPresenter {
    /**
     * 获取团购列表
     */
    public void getGroupBuyList(int page, int requirePage);

}
