/*
 * Loads the user's group-buy orders page by page, plus the list of payment methods, for the
 * group-buy view. getUserGroupBuyList turns a list state id into two status filter arrays before
 * calling the shared model. It then parses the orders and the paging data from the response.
 * getPaymentMethodList reads an optional integer list and passes it on, possibly as null.
 */
package so.shanku.cloudbusiness.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.values.UserGroupBuyValue;
import so.shanku.cloudbusiness.view.UserGroupBuyView;

public class UserGroupBuyPresenterImpl implements UserGroupBuyPresenter {
    private UserGroupBuyView view;
    private BaseRequestModelImpl model;

    public UserGroupBuyPresenterImpl(UserGroupBuyView view) {
        this.view = view;
        model = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void getUserGroupBuyList(int statId, int pageNum) {
        // Both filters start null; any statId not listed below, such as 1, leaves them null, so
        // the model receives null for both filters.
        int orderStatus[] = null;
        int businessOrderStatus[] = null;
        // map the list state to order / business order status filters
        switch(statId){
            case 2:
                businessOrderStatus = new int[]{1};
                break;
            case 3:
                orderStatus = new int[]{2};
                businessOrderStatus = new int[]{2};
                break;
            case 4:
                orderStatus = new int[]{3};
                businessOrderStatus = new int[]{2};
                break;
            // Example: statId 5 sends orderStatus {3, 9} together with businessOrderStatus {2, 3,
            // 4, 5, 6, 7, 8, 9, 0}, the largest set in this switch.
            case 5:
                orderStatus = new int[]{3,9};
                businessOrderStatus = new int[]{2,3,4,5,6,7,8,9,0};
                break;
            case 6:
                orderStatus = new int[]{3};
                businessOrderStatus = new int[]{7,6};
                break;
            case 7:
                orderStatus = new int[]{3};
                businessOrderStatus = new int[]{2,3,4};
                break;
            case 8:
                orderStatus = new int[]{3};
                businessOrderStatus = new int[]{5};
                break;
            case 9:
                businessOrderStatus = new int[]{0,9};
                break;
            default:
                break;
        }
        // The first argument is always null here; only the status arrays and the page number vary.
        model.getUserGroupBuyList(null, orderStatus, businessOrderStatus, pageNum, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues statusParameter) {
                view.getUserGroupBuyListFailed(statusParameter);
            }

            @Override
            public void onSuccess(JSONObject json) {
                // The response is read for both group_buy_user_list and page. Each is converted
                // back to JSON text and parsed by Gson, and the view receives both in one call.
                Gson gson = new Gson();
                JSONArray groupBuyUserList = json.optJSONArray("group_buy_user_list");
                List<UserGroupBuyValue> userGroupBuyList = gson.fromJson(groupBuyUserList.toString(), new TypeToken<List<UserGroupBuyValue>>() {}.getType());
                JSONObject page = json.optJSONObject("page");
                Page pageInfo = gson.fromJson(page.toString(),Page.class);
                view.getUserGroupBuyListSuccess(userGroupBuyList,pageInfo);
            }
        });
    }

    @Override
    public void getPaymentMethodList() {
        model.getPayAway(new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues statusParameter) {
            }

            @Override
            public void onSuccess(JSONObject json) {
                // payList stays null when the response has no list key, and the view is still
                // notified with that null.
                List<Integer> payList = null;
                if(json.has("list")){
                    Gson gson = new Gson();
                    JSONArray list = json.optJSONArray("list");
                    payList = gson.fromJson(list.toString(), new TypeToken<List<Integer>>() {}.getType());
                }
                view.getPaymentMethodListSuccess(payList);
            }
        });
    }
}
