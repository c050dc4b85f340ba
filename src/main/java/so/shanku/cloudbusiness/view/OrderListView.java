/*
 * Callbacks for an order list that keeps the first load separate from paging. initData and
 * loadMoreData both receive orders with a Page. Separate methods cover a failed load, having no
 * orders, having no more orders, and a failed load-more.
 */
package so.shanku.cloudbusiness.view;

import java.util.List;

import so.shanku.cloudbusiness.values.Order;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;

public interface OrderListView {

    void showFailView(StatusValues mStatusValues);

    void showNoOrderView();

    void initData(List<Order> orderInfos, Page page);

    /**
     * This has the same signature as in SelectPayWayView.
     */
    void SelectPayWaySucces(String[] oids);

    void SelectPayWayFail(StatusValues mStatusValues);

    void loadMoreData(List<Order> orderInfos, Page page);

    void noMoreOrder();

    void getMoreFail(StatusValues statusValues);
}
