/*
 * Fetches one page of suppliers through the shared request model and passes the parsed list and
 * paging data to the view, logging both the raw reply and any error message. Parsing runs Gson on
 * the reply's supplier_list array and page value. A JSON error on the success path becomes a
 * locally built failure status, so the view still learns the outcome.
 */
package so.shanku.cloudbusiness.business.presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import so.shanku.cloudbusiness.business.model.BusinessRequestModelImpl;
import so.shanku.cloudbusiness.business.view.NewStockView;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;

public class NewStockPresenterImpl implements NewStockPresenter {

    private NewStockView view;
    private BusinessRequestModelImpl model;
    /**
     * Overwritten by each successful reply and kept only as the last paging data sent to the view.
     */
    private  Page mPage;
    public NewStockPresenterImpl(NewStockView view){
        this.view = view;
        model=BusinessRequestModelImpl.getInstance();
    }

    @Override
    public void getSupplierList(int page) {
        model.get_MySuppliersList(page,"https://ucenter.shop.example/attract-investment/pub-supplier-list", new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues object) {
                Log.i("NewStockPresenterImpl",object.getError_message());
                view.getDataFailure(object);
            }

            @Override
            public void onSuccess(JSONObject object) {
                Log.i("NewStockPresenterImpl",object.toString());
                try {
                    // A missing supplier_list gives a null list; page is required here. If page is
                    // absent, the view gets a DATA_ERROR failure.
                    ArrayList<SupplierListBean> dataList;
                    // String.valueOf gives the array's JSON text, which Gson maps element by
                    // element onto SupplierListBean by matching field names.
                    dataList = new Gson().fromJson(String.valueOf(object.optJSONArray("supplier_list")), new TypeToken<List<SupplierListBean>>(){}.getType());
                    mPage = new Gson().fromJson(object.getString("page").toString(), new TypeToken<Page>() {}.getType());
                    view.getDataSuccess(dataList,mPage);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Built here rather than taken from the server, with a fixed error code and
                    // message, so the view's failure path handles parse errors the same way it
                    // handles request errors.
                    StatusValues v = new StatusValues();
                    v.setError("DATA_ERROR");
                    v.setError_message("数据异常");
                    view.getDataFailure(v);
                }
            }
        });
    }

    /**
     * Row shape for the supplier list. Gson fills its fields by name from each element of
     * supplier_list, so renaming a field breaks the mapping unless the JSON key changes too.
     */
    public class SupplierListBean {
        private int id;
        private String company_name;
        private String contact_tel;
        private String company_image;
        /**
         * Left at 0 when the JSON element lacks this key, because Gson skips missing fields.
         */
        private int goods_count;
        private int goods_sale_count;
        /**
         * Holds the supplier's licence image references, and is null when the element has no such
         * key.
         */
        private List<String> license_image_list;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public String getContact_tel() {
            return contact_tel;
        }

        public void setContact_tel(String contact_tel) {
            this.contact_tel = contact_tel;
        }

        public String getCompany_image() {
            return company_image;
        }

        public void setCompany_image(String company_image) {
            this.company_image = company_image;
        }

        public int getGoods_count() {
            return goods_count;
        }

        public void setGoods_count(int goods_count) {
            this.goods_count = goods_count;
        }

        public int getGoods_sale_count() {
            return goods_sale_count;
        }

        public void setGoods_sale_count(int goods_sale_count) {
            this.goods_sale_count = goods_sale_count;
        }

        public List<String> getLicense_image_list() {
            return license_image_list;
        }

        public void setLicense_image_list(List<String> license_image_list) {
            this.license_image_list = license_image_list;
        }
    }
}
