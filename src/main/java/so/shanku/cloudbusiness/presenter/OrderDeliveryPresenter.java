/*
 * Declares one request that checks delivery details by delivery number and order id.
 */
package so.shanku.cloudbusiness.presenter;

/**
 * Desc : 订单的Presenter层接口
 */
public interface OrderDeliveryPresenter {

    public void checkDeliveryInfo(String deliveryNo, int orderId);

}
