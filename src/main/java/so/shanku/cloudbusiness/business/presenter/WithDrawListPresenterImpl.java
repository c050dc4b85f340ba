/*
 * Loads withdrawal records page by page through the shared request model and routes each reply to
 * different view callbacks depending on whether page is 1. The first page fills the view and
 * passes paging data, while later pages only append items. Empty results and errors are split the
 * same way between the first-load and load-more views.
 */
package so.shanku.cloudbusiness.business.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import so.shanku.cloudbusiness.business.model.BusinessRequestModelImpl;
import so.shanku.cloudbusiness.business.values.WithdrawItemValues;
import so.shanku.cloudbusiness.business.view.WithdrawListView;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;

public class WithDrawListPresenterImpl implements WithDrawListPresenter {

    private WithdrawListView view;
    private BusinessRequestModelImpl model;

    public WithDrawListPresenterImpl(WithdrawListView view) {
        this.view = view;
        this.model = BusinessRequestModelImpl.getInstance();
    }

    @Override
    public void getWithdrawList(final int page) {
        model.getWithdrawList(page, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues object) {

                //加载失败
                if (page != 1) {
                    view.getMoreFail(object);
                } else {
                    view.showFailView(object);
                }
            }

            @Override
            public void onSuccess(JSONObject object) {
                Gson gson = new Gson();
                JSONArray jsonArray = object.optJSONArray("commission_withdraw_list");

                try {
                    // A missing array and an empty one are treated alike. For example, an empty
                    // page 1 shows the no-data view, and an empty page 3 shows no more data.
                    if (jsonArray == null || jsonArray.length() == 0) {
                        if (page == 1) {
                            view.showNoDataView();
                        } else {
                            view.showNoMoreData();
                        }
                        return;
                    } else {

                        List<WithdrawItemValues> mList = gson.fromJson(jsonArray.toString(),
                                new TypeToken<List<WithdrawItemValues>>() {
                                }.getType());

                        // Stays null when the reply has no page key, and initData then receives
                        // null.
                        Page mPage = null;
                        if (object.has("page")) {
                            JSONObject pageJson = object.getJSONObject("page");
                            mPage = gson.fromJson(pageJson.toString(), Page.class);
                        }

                        if (page == 1) {
                            view.initData(mList, mPage);
                        } else {
                            // Later pages pass only the items, so paging data reaches the view
                            // only with the first page.
                            view.loadMoreData(mList);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
