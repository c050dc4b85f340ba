/*
 * Loads one page of goods by category, page index and page size. It hands the view a typed list of
 * SupplierGoodsValues plus an optional page object. The request goes to the model's getGoodsList,
 * the same call the goods list presenter uses. Only the "goods_list" array and the "page" key are
 * parsed here, not the whole reply.
 */
package so.shanku.cloudbusiness.business.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import so.shanku.cloudbusiness.business.model.BusinessRequestModelImpl;
import so.shanku.cloudbusiness.business.values.SupplierGoodsValues;
import so.shanku.cloudbusiness.business.view.MyGoodsWaitForSaleListView;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;

public class MyGoodsWaitForSaleListPresenterImpl implements MyGoodsWaitForSaleListPresenter {
    private MyGoodsWaitForSaleListView myGoodsWaitForSaleListView;
    private BusinessRequestModelImpl businessRequestModel;
    /**
     * Reused across calls. It is replaced on every successful response.
     */
    private ArrayList<SupplierGoodsValues> mList = new ArrayList<>();
    public MyGoodsWaitForSaleListPresenterImpl(MyGoodsWaitForSaleListView myGoodsWaitForSaleListView) {
        this.myGoodsWaitForSaleListView = myGoodsWaitForSaleListView;
        businessRequestModel = BusinessRequestModelImpl.getInstance();
    }

    @Override
    public void getMyGoodsWaitForSaleListPresenter(String category, int page_index,int page_size) {
        businessRequestModel.getGoodsList(category, page_index,page_size, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues values) {
                myGoodsWaitForSaleListView.v_onGetMyGoodsWaitForSaleListFail(values);
            }
            @Override
            public void onSuccess(JSONObject data) {
                Gson gson = new Gson();
                try{
                    // getJSONArray throws when "goods_list" is absent, and the view gets a DATA_ERROR
                    // failure. An empty array gives an empty mList.
                    JSONArray jsonArray = data.getJSONArray("goods_list");
                    // Gson is skipped for an empty array and a new empty list is used instead.
                    // Entries of the wrong shape make Gson throw, which the catch reports.
                    if (jsonArray != null && jsonArray.length() >0) {
                        // Each success assigns a new list, so a list already given to the view is
                        // not changed by later responses.
                        mList = gson.fromJson(jsonArray.toString(),
                                new TypeToken<List<SupplierGoodsValues>>() {
                                }.getType());
                    } else {
                        mList = new ArrayList<>();
                    }
                    // Stays null when the reply has no "page" key.
                    Page page = null;
                    if(data.has("page")){
                        page = gson.fromJson(data.getJSONObject("page").toString(),Page.class);
                    }
                    myGoodsWaitForSaleListView.v_onGeMyGoodsWaitForSaleListSuccess(mList,page);
                }catch (Exception e) {
                    // A failed parse leaves mList as it was. It reports DATA_ERROR with a fixed
                    // message through the same fail method as transport errors.
                    e.printStackTrace();
                    StatusValues v = new StatusValues();
                    v.setError("DATA_ERROR");
                    v.setError_message("数据异常");
                    myGoodsWaitForSaleListView.v_onGetMyGoodsWaitForSaleListFail(v);
                }
            }
        });
    }
}
