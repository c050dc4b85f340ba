/*
 * Loads the user's search history and the hot-search entries, and asks for the history to be
 * deleted, all through the shared BaseRequestModelImpl singleton, then reports each outcome to the
 * UserSearchView. Each request passes an anonymous HttpRequestCallBack. Its onError hands the
 * StatusValues unchanged to the matching fail method. Its onSuccess either parses a JSON array
 * into a fresh list or, for deletion, only signals success. The lists are rebuilt on every
 * successful response, so no call depends on an earlier one.
 */
package so.shanku.cloudbusiness.presenter;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.values.SearchValues;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.UserSearchView;

public class UserSearchPresenterImpl implements UserSearchPresenter{

    private UserSearchView userSearchView;      //视图层

    /**
     * Replaced by a new list on each successful history response, and the view receives that same
     * instance.
     */
    private ArrayList<String> historyDataList;  //搜索历史集合

    private ArrayList<SearchValues> hotDataList;//热搜数据集合

    private BaseRequestModelImpl baseRequestModel;//网络请求实体类

    public UserSearchPresenterImpl(UserSearchView userSearchView) {
        this.userSearchView=userSearchView;
        this.baseRequestModel=BaseRequestModelImpl.getInstance();//初始化网络请求实体类
    }

    /**
     * 查询搜索历史
     */
    @Override
    public void getUserSearchHistoryList() {
        baseRequestModel.get_UserSearchHistoryList(new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues values) {
                userSearchView.getSearchHistoryFail(values);
            }
            @Override
            public void onSuccess(JSONObject data) {
                // A new list for each response keeps entries from an earlier call from piling up.
                historyDataList = new ArrayList<String>();
                try {
                    // When the key is absent, neither the success nor the fail method of the view
                    // is called, so the view gets no answer at all.
                    if (data.has("history_list")) {
                        JSONArray array = data.getJSONArray("history_list");

                        int length = array.length();
                            for (int a = 0; a < array.length(); a++) {
                                // Each element is taken as text through toString, so a number such
                                // as 12 arrives as "12".
                                String from =array.get(a).toString();
                                historyDataList.add(from);
                            }
                            userSearchView.getSearchHistorySuccess(historyDataList);
                        }
                    } catch (JSONException e) {
                    // A malformed array is only logged here, and again the view receives no
                    // callback.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 查询热搜
     */
    @Override
    public void getUserSearchHotList(int id) {
        // The hot list is fetched through getAdList with the caller's id, and its entries come
        // back under "da_list".
        baseRequestModel.getAdList(id, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues values) {
                userSearchView.getSearchHotFail(values);
            }
            @Override
            public void onSuccess(JSONObject data) {
                hotDataList = new ArrayList<SearchValues>();
                try {
                    if (data.has("da_list")) {
                        JSONArray array = data.getJSONArray("da_list");

                        for (int a = 0; a < array.length(); a++) {
                            // getJSONObject throws JSONException if an element is not an object,
                            // which drops the whole list instead of skipping that one element.
                            JSONObject object = array.getJSONObject(a);
                            // Each object is turned back into a string and mapped onto
                            // SearchValues by Gson, so field names must match the JSON keys.
                            SearchValues from = new Gson().fromJson(object.toString(), SearchValues.class);
                            hotDataList.add(from);
                        }
                        userSearchView.getSearchHotSuccess(hotDataList);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * 删除用户搜索历史
     */
    @Override
    public void getDeleteSearchHistoryList() {
        baseRequestModel.get_DeleteUserSearchHistoryList(new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues values) {
                userSearchView.getDeleteSearchHistoryFail(values);
            }
            @Override
            public void onSuccess(JSONObject data) {
                // The response body is ignored, and reaching onSuccess is taken to mean the
                // deletion went through.
                userSearchView.getDeleteSearchHistorySuccess();
            }
        });
    }
}
