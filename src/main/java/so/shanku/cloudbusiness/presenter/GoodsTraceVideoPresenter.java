/*
 * Declares the request for a goods trace video, looked up by goods_sn.
 */
package so.shanku.cloudbusiness.presenter;

public interface GoodsTraceVideoPresenter {

    /**
     * 获取商品溯源视频
     */
    public void getTraceVideo(String goods_sn);
}
