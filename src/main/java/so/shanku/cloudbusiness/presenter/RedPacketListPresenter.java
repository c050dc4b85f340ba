/*
 * Declares a paged red packet list request with condition and sort mode.
 */
package so.shanku.cloudbusiness.presenter;

/**
 * RedPacketListPresenter
 * 获取红包列表数据接口
 *
 */

public interface RedPacketListPresenter {
    void getRedPacketList(int curr_Page,Object condition,int sort_way);
}
