/*
 * Lazily created singleton that makes every server call for the attract-investment screens, the
 * wallet detail and the config lookups. Most endpoint methods put the current uid and their own
 * fields into a JSON body, pass the endpoint through Utils.makeSignBusiness and send it with
 * postRequest. getRequest and postRequest add the token header and sort each answer into onSuccess
 * or onError. The two upload methods first send local image files through FilesUploadLogic. They
 * post the form only after the uploaded URIs come back and map those URIs into the body by
 * position.
 */
package so.shanku.cloudbusiness.business.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.GenericsCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import so.shanku.cloudbusiness.business.values.AddGoodsValues;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.utils.FilesUploadLogic;
import so.shanku.cloudbusiness.utils.JsonGenericsSerializator;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.FileUri;
import so.shanku.cloudbusiness.values.StatusValues;

public class BusinessRequestModelImpl implements BusinessRequestModel {
    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static BusinessRequestModelImpl mInstance;

    /**
     * The null check is repeated inside the lock so two threads arriving together still create
     * only one instance.
     */
    public static BusinessRequestModelImpl getInstance() {
        if (mInstance == null) {
            synchronized (BusinessRequestModelImpl.class) {
                if (mInstance == null)
                    mInstance = new BusinessRequestModelImpl();
            }
        }
        return mInstance;
    }

    /**
     * Sends a GET with the current token as the token header. Each completed call reaches exactly
     * one callback method, through one of three outcomes: network error, server-reported error or
     * success.
     */
    public void getRequest(String url, final HttpRequestCallBack callBack) {
        OkHttpUtils.get().url(url).addHeader("token", Utils.getToken()).
                build().execute(new GenericsCallback<String>(new JsonGenericsSerializator()) {

            @Override
            public void onError(Call call, Exception e, int id) {
                // A transport failure, such as no connection or a timeout, becomes a StatusValues
                // with error NET_ERROR.
                StatusValues errorValues = new StatusValues();
                errorValues.setError("NET_ERROR");
                errorValues.setError_message("网络连接异常");
                callBack.onError(errorValues);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject resultObject = new JSONObject(response);
                    // optString returns an empty string when the key is absent, so a body with no
                    // error field counts as success. A body like {"error":"X",...} is mapped by
                    // Gson onto StatusValues and sent to onError.
                    String errorVal = resultObject.optString("error");
                    if (TextUtils.isEmpty(errorVal)) {
                        callBack.onSuccess(resultObject);
                    } else {
                        Gson gson = new Gson();
                        StatusValues status = gson.fromJson(resultObject.toString(), StatusValues.class);
                        callBack.onError(status);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    StatusValues errorValues = new StatusValues();
                    errorValues.setError("DATA_ERROR");
                    errorValues.setError_message("解析异常");
                    callBack.onError(errorValues);
                }
            }
        });
    }

    /**
     * Same result handling as getRequest, but sends postContent as the request body of a POST.
     */
    public void postRequest(String url, String postContent, final HttpRequestCallBack callBack) {
        OkHttpUtils.postString().url(url).addHeader("token", Utils.getToken())
                .content(postContent).build().execute(new GenericsCallback<String>(new JsonGenericsSerializator()) {

            @Override
            public void onError(Call call, Exception e, int id) {
                StatusValues errorValues = new StatusValues();
                errorValues.setError("NET_ERROR");
                errorValues.setError_message("网络连接异常");
                callBack.onError(errorValues);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject resultObject = new JSONObject(response);
                    String errorVal = resultObject.optString("error");

                    if (TextUtils.isEmpty(errorVal)) {
                        callBack.onSuccess(resultObject);
                    } else {
                        Gson gson = new Gson();
                        StatusValues status = gson.fromJson(resultObject.toString(), StatusValues.class);
                        callBack.onError(status);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    StatusValues errorValues = new StatusValues();
                    errorValues.setError("DATA_ERROR");
                    errorValues.setError_message("解析异常");
                    callBack.onError(errorValues);
                }
            }
        });
    }

    /**
     * 签约用户状态
     */
    public void post_CheckId(HttpRequestCallBack back) {
        JSONObject postObject = new JSONObject();
        try {
            postObject.put("uid", Utils.getUid());
            // If building the body or signing the URL throws, the exception is printed and the
            // callback is never called.
            String url = Utils.makeSignBusiness("https://api.shop.example/attract-investment/user-status");
            postRequest(url, postObject.toString(), back);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 供应商列表
     */
    public void get_MySuppliersList(int page, String listUrl, HttpRequestCallBack back) {
        JSONObject postObject = new JSONObject();
        try {
            postObject.put("uid", Utils.getUid());
            postObject.put("page", page);
            String url = Utils.makeSignBusiness(listUrl);
            postRequest(url, postObject.toString(), back);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取供应商详情
     */
    public void get_MySuppliersDetails(String uid, String sid, HttpRequestCallBack back) {
        JSONObject postObject = new JSONObject();
        try {
            // Unlike getSupplierDetail, the uid comes from the caller rather than from
            // Utils.getUid.
            postObject.put("uid", uid);
            postObject.put("sid", sid);
            String url = Utils.makeSignBusiness("https://api.shop.example/attract-investment/supplier-detail");
            postRequest(url, postObject.toString(), back);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 签约用户
     */
    public void userRequest(ArrayList<String> list, HttpRequestCallBack callBack) {
        JSONObject postObject = new JSONObject();
        try {
            // The list must have at least two entries: index 0 is sent as id_card_image and index
            // 1 as signature. A shorter list throws IndexOutOfBoundsException, which the
            // JSONException catch does not handle.
            postObject.put("id_card_image", list.get(0));
            postObject.put("signature", list.get(1));
            postObject.put("uid", Utils.getUid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = Utils.makeSignBusiness("https://api.shop.example/attract-investment/user-request");
        // The wrapping callback only forwards both outcomes to the caller's callback.
        postRequest(url, postObject.toString(), new HttpRequestCallBack() {
            @Override
            public void onError(StatusValues status) {
                callBack.onError(status);
            }

            @Override
            public void onSuccess(JSONObject resultObject) {
                callBack.onSuccess(resultObject);
            }
        });
    }

    /**
     * 供应商详情
     */
    public void getSupplierDetail(String sid, HttpRequestCallBack back) {
        JSONObject postObject = new JSONObject();
        try {
            postObject.put("uid", Utils.getUid());
            postObject.put("sid", sid);
            String url = Utils.makeSignBusiness("https://api.shop.example/attract-investment/supplier-detail");
            postRequest(url, postObject.toString(), back);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 商品列表
     */
    public void getGoodsList(String sid, int status, HttpRequestCallBack back) {
        // This overload leaves out page; the four-argument overload below adds it.
        JSONObject postObject = new JSONObject();
        try {
            postObject.put("uid", Utils.getUid());
            postObject.put("sid", sid);
            postObject.put("status", status);
            String url = Utils.makeSignBusiness("https://api.shop.example/attract-investment/goods-list");
            postRequest(url, postObject.toString(), back);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 商品列表
     */
    public void getGoodsList(String sid, int status, int page, HttpRequestCallBack back) {
        JSONObject postObject = new JSONObject();
        try {
            postObject.put("uid", Utils.getUid());
            postObject.put("sid", sid);
            postObject.put("page", page);
            postObject.put("status", status);
            String url = Utils.makeSignBusiness("https://api.shop.example/attract-investment/goods-list");
            postRequest(url, postObject.toString(), back);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 商品详情
     */
    public void getGoodsDetail(int gid, HttpRequestCallBack back) {
        JSONObject postObject = new JSONObject();
        try {
            postObject.put("uid", Utils.getUid());
            postObject.put("gid", gid);
            String url = Utils.makeSignBusiness("https://api.shop.example/attract-investment/goods-detail");
            postRequest(url, postObject.toString(), back);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 添加商品
     */
    public void addGoodsList(final String sid, final List<AddGoodsValues> goodList, HttpRequestCallBack callBack) {
        // Builds one file per goods entry, in list order. The upload result at index i is later
        // paired with the bar code at the same index.
        File[] filepath = new File[goodList.size()];
        for (int i = 0; i < goodList.size(); i++) {
            filepath[i] = new File(goodList.get(i).getImgPath());
        }
        // Nothing is posted until every file has uploaded. A failed upload reports
        // UPLOAD_FILE_FAIL and sends no add-goods request.
        FilesUploadLogic.getInstance().upLoadFilesRecursive(filepath, "attract_investment", new FilesUploadLogic.UploadMultiFilesCallback() {
            @Override
            public void uploadFailed() {
                StatusValues values = new StatusValues();
                values.setError("UPLOAD_FILE_FAIL");
                values.setError_message("上传图片失败");
                callBack.onError(values);
            }

            @Override
            public void uploadSuccess(List<FileUri> list) {
                try {
                    JSONObject postObject = new JSONObject();
                    JSONArray array = new JSONArray();
                    // Each goods_list entry pairs the bar code with the uploaded main_pic URI.
                    // Example: two goods give two entries, {code of goods 0, uri 0} and {code of
                    // goods 1, uri 1}.
                    for (int i = 0; i < list.size(); i++) {
                        JSONObject childObject = new JSONObject();
                        childObject.put("code", goodList.get(i).getBarCode());
                        childObject.put("main_pic", list.get(i).getUri());
                        array.put(childObject);
                    }
                    postObject.put("uid", Utils.getUid());
                    postObject.put("sid", sid);
                    postObject.put("goods_list", array);
                    String url = Utils.makeSignBusiness("https://api.shop.example/attract-investment/add-goods");
                    postRequest(url, postObject.toString(), callBack);
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * 废弃商品
     */
    public void revokeGoods(String gid, HttpRequestCallBack back) {
        JSONObject postObject = new JSONObject();
        try {
            postObject.put("uid", Utils.getUid());
            postObject.put("gid", gid);
            String url = Utils.makeSignBusiness("https://api.shop.example/attract-investment/revoke-goods");
            postRequest(url, postObject.toString(), back);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改物流单号
     */
    public void setGoodsDeliver(String id, String code, HttpRequestCallBack back) {
        // Posts the goods record id together with the new delivery number as code.
        JSONObject postObject = new JSONObject();
        try {
            postObject.put("uid", Utils.getUid());
            postObject.put("id", id);
            postObject.put("code", code);
            String url = Utils.makeSignBusiness("https://api.shop.example/attract-investment/set-goods-deliver");
            postRequest(url, postObject.toString(), back);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重新审核
     */
    public void setRecheck(String id, String code, HttpRequestCallBack back) {
        JSONObject postObject = new JSONObject();
        try {
            postObject.put("uid", Utils.getUid());
            postObject.put("id", id);
            postObject.put("code", code);
            // Sends the same fields to the same set-goods-deliver endpoint as setGoodsDeliver.
            String url = Utils.makeSignBusiness("https://api.shop.example/attract-investment/set-goods-deliver");
            postRequest(url, postObject.toString(), back);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加供应商
     */
    public void addSupplier(final String id, final String company_name, final String contact_tel, List<String> imageList, final String companyImagePath, final HttpRequestCallBack callBack) {
        // imageList has fixed slots in which an empty string means no image. Only the non-empty
        // paths are uploaded, in slot order.
        List<String> imgFileList = new ArrayList<>();
        for (int i = 0; i < imageList.size(); i++) {
            if (!imageList.get(i).equals("")) {
                imgFileList.add(imageList.get(i));
            }
        }
        File[] fileList = new File[imgFileList.size() + 1];
        // Slot 0 of the upload is always the company image, so the license images start at index
        // 1.
        fileList[0] = new File(companyImagePath);
        for (int i = 0; i < imgFileList.size(); i++) {
            fileList[i + 1] = new File(imgFileList.get(i));
        }
        FilesUploadLogic.getInstance().upLoadFilesRecursive(fileList, "attract_investment", new FilesUploadLogic.UploadMultiFilesCallback() {
            @Override
            public void uploadFailed() {
                StatusValues values = new StatusValues();
                values.setError("UPLOAD_FILE_FAIL");
                values.setError_message("上传图片失败");
                callBack.onError(values);
            }

            @Override
            public void uploadSuccess(List<FileUri> list) {
                // imgPath has six slots, so imageList may hold at most six entries. Slots past the
                // end of imageList stay null and go into license_image_list that way.
                String[] imgPath = new String[6];
                List<Integer> position = new ArrayList<>();
                // Empty slots keep their empty string, and position records which slots got an
                // upload. Example: ["a","","b"] gives position [0,2], so slot 0 gets upload 1 and
                // slot 2 gets upload 2.
                for (int i = 0; i < imageList.size(); i++) {
                    imgPath[i] = imageList.get(i);
                    if (!imageList.get(i).equals(""))
                        position.add(i);
                }
                // 第0个上传结果是公司图片，执照图片从第1个开始
                for (int j = 0; j < position.size(); j++) {
                    imgPath[position.get(j)] =list.get(j + 1).getUri();
                }
                try {
                    JSONArray array = new JSONArray();
                    for (int i = 0; i < imgPath.length; i++) {
                        array.put(imgPath[i]);
                    }
                    JSONObject postObject = new JSONObject();
                    // id is added only when it is not empty; otherwise the body goes without it.
                    if (!TextUtils.isEmpty(id)) {
                        postObject.put("id", id);
                    }
                    postObject.put("uid", Utils.getUid());
                    postObject.put("company_name", company_name);
                    postObject.put("contact_tel", contact_tel);
                    postObject.put("license_image_list", array);
                    // Upload 0 is always the company image added first in fileList.
                    postObject.put("company_image", list.get(0).getUri());
                    String url = Utils.makeSignBusiness("https://api.shop.example/attract-investment/add-supplier");
                    postRequest(url, postObject.toString(), callBack);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 请求佣金明细
     */
    public void getCommissionList(int day, int page, HttpRequestCallBack back) {
        // day is the window chosen by the commission fragment (0, 30 or 180), and page is 1-based
        // as requested there.
        JSONObject postObject = new JSONObject();
        try {
            postObject.put("uid", Utils.getUid());
            postObject.put("day", day);
            postObject.put("page", page);
            String url = Utils.makeSignBusiness("https://api.shop.example/attract-investment/commission-list");
            postRequest(url, postObject.toString(), back);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 钱包帐户详情
     */
    public void getAccountDetail(HttpRequestCallBack back) {
        JSONObject postObject = new JSONObject();
        try {
            // This endpoint takes the user id under the key user_id rather than uid.
            postObject.put("user_id", Utils.getUid());
            String url = Utils.makeSignBusiness("https://api.shop.example/account/detail");
            postRequest(url, postObject.toString(), back);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除商品
     */
    public void postDeleteGoods(String sid, HttpRequestCallBack back) {
        JSONObject postObject = new JSONObject();
        try {
            postObject.put("uid", Utils.getUid());
            // The parameter named sid is sent under the key gid.
            postObject.put("gid", sid);
            String url = Utils.makeSignBusiness("https://api.shop.example/attract-investment/delete-goods");
            postRequest(url, postObject.toString(), back);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更换主图
     */
    public void changeMainPic(String id, String imgPath, HttpRequestCallBack back) {
        // imgPath is sent as given as main_pic; this method uploads no file.
        JSONObject postObject = new JSONObject();
        try {
            postObject.put("uid", Utils.getUid());
            postObject.put("id", id);
            postObject.put("main_pic", imgPath);
            String url = Utils.makeSignBusiness("https://api.shop.example/attract-investment/change-goods-pic");
            postRequest(url, postObject.toString(), back);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 合同地址
     */
    public void getUserContract(HttpRequestCallBack back) {
        JSONObject postObject = new JSONObject();
        try {
            postObject.put("uid", Utils.getUid());
            String url = Utils.makeSignBusiness("https://api.shop.example/attract-investment/user-contract");
            postRequest(url, postObject.toString(), back);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The four get-config methods differ only in the name value they send, here deliver_name. None
     * of them sends a uid.
     */
    public void getReceiveNameInfo(HttpRequestCallBack back) {
        JSONObject postObject = new JSONObject();
        try {
            postObject.put("name", "deliver_name");
            String url = Utils.makeSignBusiness("https://api.shop.example/attract-investment/get-config");
            postRequest(url, postObject.toString(), back);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks get-config for the deliver_tel entry.
     */
    public void getReceiveTelInfo(HttpRequestCallBack back) {
        JSONObject postObject = new JSONObject();
        try {
            postObject.put("name", "deliver_tel");
            String url = Utils.makeSignBusiness("https://api.shop.example/attract-investment/get-config");
            postRequest(url, postObject.toString(), back);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks get-config for the deliver_address entry.
     */
    public void getReceiveAddressInfo(HttpRequestCallBack back) {
        JSONObject postObject = new JSONObject();
        try {
            postObject.put("name", "deliver_address");
            String url = Utils.makeSignBusiness("https://api.shop.example/attract-investment/get-config");
            postRequest(url, postObject.toString(), back);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Asks get-config for the service_tel entry.
     */
    public void getCustomTelInfo(HttpRequestCallBack back) {
        JSONObject postObject = new JSONObject();
        try {
            postObject.put("name", "service_tel");
            String url = Utils.makeSignBusiness("https://api.shop.example/attract-investment/get-config");
            postRequest(url, postObject.toString(), back);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 佣金提现明细
     */
    public void getWithdrawList(int page, HttpRequestCallBack back) {
        // Requests one page of commission withdrawal records for the current user.
        JSONObject postObject = new JSONObject();
        try {
            postObject.put("uid", Utils.getUid());
            postObject.put("page", page);
            String url = Utils.makeSignBusiness("https://api.shop.example/attract-investment/commission-withdraw-list");
            postRequest(url, postObject.toString(), back);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 提现
     */
    public void withDraw(String withdrawPrice, String payPsw, HttpRequestCallBack callBack) {
        // The amount is sent as the caller's string under money, and the payment password under
        // payment_password. Any checking of the values is left to the server's reply.
        JSONObject postObject = new JSONObject();
        try {
            postObject.put("uid", Utils.getUid());
            postObject.put("money", withdrawPrice);
            postObject.put("payment_password", payPsw);
            String url = Utils.makeSignBusiness("https://api.shop.example/attract-investment/commission-withdraw");
            postRequest(url, postObject.toString(), callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
