/*
 * Declares the main screen's requests: version check, coupon and district list.
 */
package so.shanku.cloudbusiness.presenter;

public interface MainPresenter {
    //检查版本
    public void get_CheckVersion();

    //领取优惠券
    public void get_Coupon(String check);

    //获取所有区县
    public void get_AllCity(String version, int type);
}
