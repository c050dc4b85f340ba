package so.shanku.cloudbusiness.business.presenter;

/**
 * Page 1 fills the list afresh; later pages append to it.
 */
public interface WithDrawListPresenter {
    /**
     * 获取提现列表
     * @param page 页面
     */
    void getWithdrawList(int page);

}
