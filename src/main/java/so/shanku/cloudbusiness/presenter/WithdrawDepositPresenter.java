package so.shanku.cloudbusiness.presenter;

/**
 * Creates withdrawals and lists them page by page. Results go to WithdrawDepositView.
 */
public interface WithdrawDepositPresenter {

    /**
     * 新增提现
     * @param wtype
     * @param money
     * @param psw
     * @param bname
     * @param baccount
     * @param baddr
     * @param bbranch
     * @param pnum
     */
    void postWithdraw(final int wtype, String money, String psw, String bname, String baccount, String baddr, String bbranch, String pnum);

    /**
     * 提现列表
     * @param pageNum
     */
    void getWithdrawList(int pageNum);
}
