/*
 * Loads a page of group-buy items through the shared BaseRequestModelImpl. It passes the list and
 * its paging info to a GroupBuyListView, or passes the server's StatusValues on error.
 */
package so.shanku.cloudbusiness.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.values.GroupBuyValue;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.GroupBuyListView;

public class GroupBuyListPresenterImpl implements GroupBuyListPresenter {
    private GroupBuyListView       view;
    private BaseRequestModelImpl model;

    public GroupBuyListPresenterImpl(GroupBuyListView _view) {
        this.view = _view;
        this.model = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void getGroupBuyList(int page, int requirePage) {
        model.getGroupBuyList(page, requirePage, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues values) {
                view.getGroupBuyListFailed(values);
            }

            @Override
            public void onSuccess(JSONObject objs) {
                Gson gson = new Gson();
                // optJSONArray gives null when group_buy_list is missing or is not an array.
                // String.valueOf then yields the text "null", which Gson maps to a null list, so
                // the view can get null instead of an empty list.
                List<GroupBuyValue> valueList =  gson.fromJson(String.valueOf(objs.optJSONArray("group_buy_list")), new TypeToken<List<GroupBuyValue>>(){}.getType());
                // The same holds for page: a missing or non-object page reaches the view as a null
                // Page.
                Page mPage = gson.fromJson(String.valueOf(objs.optJSONObject("page")), Page.class);
                view.getGroupBuyListSuccess(valueList, mPage);
            }
        });
    }

}
