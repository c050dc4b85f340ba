package so.shanku.cloudbusiness.presenter;

import java.util.List;

/**
 * OrderListPresenter
 *
 */

public interface OrderListPresenter {
    /**
     * 初始化请求
     */
    void getOrderList(List<Integer> selectShopId);

    /**
     * 加载更多
     * @param page
     */
    void getMoreOrderList(List<Integer> selectShopId,int page);

    /**
     * 获取选择支付方式
     */
    void getSelectPayWay();
}
