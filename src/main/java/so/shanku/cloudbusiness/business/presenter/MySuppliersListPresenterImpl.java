/*
 * Requests one page of a user's suppliers through the shared request model and turns the JSON
 * reply into a list of supplier values plus paging data for the view. Request errors go straight
 * to the view's failure callback. A successful reply is parsed with Gson and handed to the success
 * callback in a single call.
 */
package so.shanku.cloudbusiness.business.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import so.shanku.cloudbusiness.business.model.BusinessRequestModelImpl;
import so.shanku.cloudbusiness.business.values.SuppliersValues;
import so.shanku.cloudbusiness.business.view.MySuppliersListView;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;

public class MySuppliersListPresenterImpl implements MySuppliersListPresenter {

    private MySuppliersListView mySuppliersListView;
    private BusinessRequestModelImpl baseRequestModel;
    /**
     * Replaced, not appended to, on every successful reply, so each callback carries only the page
     * just fetched.
     */
    private ArrayList<SuppliersValues> dataList;
    private Page mPage;

    public MySuppliersListPresenterImpl(MySuppliersListView mySuppliersListView) {
        this.mySuppliersListView = mySuppliersListView;
        baseRequestModel = BusinessRequestModelImpl.getInstance();
    }

    @Override
    public void getMySuppliersList(int page,String user_id) {
        baseRequestModel.get_MySuppliersList(page,user_id, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues object) {
                mySuppliersListView.v_onGetMySuppliersListFail(object);
            }

            @Override
            public void onSuccess(JSONObject object) {
                // Reset before parsing so that a reply without supplier_list or page still gives
                // the view an empty list and a default Page, not null and not the previous page's
                // data.
                dataList = new ArrayList<>();
                mPage = new Page();
                try {
                    if (object.has("supplier_list")) {
                        JSONArray  array = object.getJSONArray("supplier_list");
                        // Gson builds the list from the array's JSON text, and the TypeToken keeps
                        // the element type so that each entry becomes a SuppliersValues.
                        dataList =(ArrayList<SuppliersValues>) new Gson().fromJson(array.toString(), new TypeToken<List<SuppliersValues>>() {
                        }.getType());
                    }
                    if (object.has("page")){
                        JSONObject obj=object.getJSONObject("page");
                        mPage=new Gson().fromJson(obj.toString(),Page.class);
                    }
                    mySuppliersListView.v_onGetMySuppliersListSuccess(dataList,mPage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
