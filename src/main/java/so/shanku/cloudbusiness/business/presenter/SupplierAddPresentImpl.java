/*
 * Submits a new supplier's company name, phone, company image, licence images and a center value
 * through the shared request model, then reports the new supplier's id to the view as a string.
 * Gson maps the success reply onto the nested ReturnResult and SupplierBean types, whose field
 * names must match the reply's keys.
 */
package so.shanku.cloudbusiness.business.presenter;

import com.google.gson.Gson;

import java.util.List;

import org.json.JSONObject;

import so.shanku.cloudbusiness.business.model.BusinessRequestModelImpl;
import so.shanku.cloudbusiness.business.view.SupplierAddView;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.values.StatusValues;

public class SupplierAddPresentImpl implements SupplierAddPresent {

    private SupplierAddView view;
    private BusinessRequestModelImpl model;

    public SupplierAddPresentImpl(SupplierAddView view) {
        this.view = view;
        model = BusinessRequestModelImpl.getInstance();
    }

    @Override
    public void postData(String companyName, String tel, String conpanyImageUrl, List<String> licenceImages, String center) {
        model.addSupplier(companyName, tel, conpanyImageUrl, licenceImages, center, new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues object) {
                view.uploadingDataFailure(object);
            }

            @Override
            public void onSuccess(JSONObject object) {
                try {
                    ReturnResult result = new Gson().fromJson(object.toString(), ReturnResult.class);
                    // The numeric id is turned into text, so id 42 becomes "42". A supplier object
                    // without an id gives "0".
                    view.uploadingDataSucceed(String.valueOf(result.getSupplier().getId()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    class ReturnResult {

        private String error;

        public SupplierBean getSupplier() {
            return supplier;
        }

        public void setSupplier(SupplierBean supplier) {
            this.supplier = supplier;
        }

        public String getError() {
            return error;
        }

        public void setError(String error) {
            this.error = error;
        }

        private SupplierBean supplier;

        public class SupplierBean {

            private int id;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }
        }
    }
}
