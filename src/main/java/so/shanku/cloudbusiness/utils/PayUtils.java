/*
 * Starts a payment for an order through a chosen method code and reports the outcome to the
 * caller's PayCallBack. payOrder either shows a six-digit password dialog (method 91) or goes
 * straight to startPay, which sends the order to the server and, by the returned method, hands off
 * to the Alipay SDK, the WeChat SDK, the caller (UnionPay and method 43) or reports success
 * directly. Alipay results return through mHandler on the thread that built this object. WeChat
 * results are read by polling the shared static payResult. The context must be an Activity, since
 * it is cast for the Alipay task and for runOnUiThread.
 */
package so.shanku.cloudbusiness.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import so.shanku.cloudbusiness.Constant;
import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.activity.UserEditPayPswActivity;
import so.shanku.cloudbusiness.alipay.PayResult;
import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.widget.PasswordInputView;

public class PayUtils {

    /**
     * Message code the Alipay worker thread posts to mHandler; its arg1 carries the payment method
     * code.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    private Context mContext;
    private PayCallBack callBack;
    public static String payOrder;
    /**
     * Shared WeChat result slot: -1 while a payment is pending, 0 for success, anything else for
     * failure. It is volatile so the polling thread sees a write made on another thread.
     */
    public static volatile int payResult;
    /**
     * Message code handled by mHandler for a WeChat result, where arg2 == 0 means success.
     */
    private static final int WE_CHAT_PAY = 3;

    /**
     * Construct on a thread with a Looper (normally the main thread): the no-argument Handler
     * below binds to the constructing thread's Looper.
     */
    public PayUtils(Context context, PayCallBack payCallBack) {
        this.mContext = context;
        this.callBack = payCallBack;
    }

    public interface PayCallBack {
        /**
         * 支付成功
         */
        void paySuccess(int payType);

        /**
         * 支付失败
         */
        void payFailed(int payType, StatusValues statusValues);

        /**
         * 去输入密码
         */
        void noPaymentPsw();

        /**
         * 取消支付
         */
        void payCanceled();

        /**
         * 等待银联返回支付结果
         */
        void waitForResult(int payType, String resultInfo);
    }

    /**
     * Receives SDK results on the Looper thread, so callbacks and Toasts run there rather than on
     * the worker thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            Runnable r;
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    PayResult aliPayResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = aliPayResult.getResult();// 同步返回需要验证的信息
                    // Only status "9000" counts as success; every other status, including user
                    // cancel, is reported through payFailed.
                    String resultStatus = aliPayResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
                        callBack.paySuccess(msg.arg1);

                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
                        StatusValues values = new StatusValues();
                        values.setError_message("支付失败");
                        callBack.payFailed(msg.arg1, values);
                    }
                    break;
                case WE_CHAT_PAY:
                    try {
                        // Waits 1 ms, then reports only if payResult is no longer -1. Otherwise
                        // the message is dropped without any callback.
                        Thread.sleep(1L);
                        if (payResult != -1) {
                            r = new Runnable() {
                                @Override
                                public void run() {
                                    if (msg.arg2 == 0) {
                                        //支付成功
                                        callBack.paySuccess(payResult);
                                    } else {
                                        //支付失败
                                        StatusValues values = new StatusValues();
                                        values.setError_message("支付失败");
                                        callBack.payFailed(msg.arg1, values);
                                    }
                                }
                            };
                            ((Activity) mContext).runOnUiThread(r);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * Entry point. When order_price is 0, every method is sent to the server as 91. For example,
     * payType 32 at price 0 goes as 91 and ends in paySuccess(91); at price 12.5 it stays 32 and
     * opens Alipay.
     */
    public void payOrder(final String order, final int payType, float order_price) {
        // 91：需要输入支付密码的支付方式
        if (payType == 91) {
            // Without a stored payment password the flow stops here. The prompt dialog then
            // reports payCanceled when it closes.
            if (Utils.getHave_payment_password() != 1) {
                showSetPswDialog();
                return;
            }
            final Dialog dialog = new Dialog(mContext, R.style.Translucent_NoTitle);
            final View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_pay_psw, null);
            final PasswordInputView psw = (PasswordInputView) view.findViewById(R.id.passwordInputView);
            ImageView ivClose = (ImageView) view.findViewById(R.id.img_close);
            TextView tvForget = (TextView) view.findViewById(R.id.btn_forget_payPsw);
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            //延时弹出键盘
            psw.postDelayed(new Runnable() {
                public void run() {
                    Utils.viewKeyBord(mContext, view);
                }
            }, 200L);
            // Applied after show() so the dialog spans the full screen width with no decor
            // padding.
            final Window window = dialog.getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.CENTER);
            window.setAttributes(params);
            //点击关闭事件
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            //支付密码忘了事件
            tvForget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, UserEditPayPswActivity.class));
                }
            });
            //记录输入情况
            final List recordList = new ArrayList();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    if (recordList.size() == 0) {
                        //点击取消
                        callBack.payCanceled();
                    }
                }
            });
            //输入监听
            psw.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Fires on each edit but submits only at exactly six characters. After a wrong
                    // password, the field is reset to empty and the user can type again.
                    if (psw.length() == 6) {
                        recordList.add(1);
                        Utils.hideKeyBord((Activity) mContext);
                        String psw_num = psw.getText().toString().trim();
                        //存入密码
                        int rel = 91;
                        // payType is always 91 on this branch, so rel is 91 either way.
                        if (order_price == 0) {
                            rel = 91;
                        } else {
                            rel = payType;
                        }
                        startPay(order, rel, psw_num, psw, recordList, dialog);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        } else {
            //其他支付方式，无需密码
            int rel = 91;
            if (order_price == 0) {
                rel = 91;
            } else {
                rel = payType;
            }
            // No dialog exists here, so an empty password is still encrypted and sent, and null
            // view and list are passed.
            startPay(order, rel, "", null, null, null);
        }
    }


    //提示设置支付密码
    public void showSetPswDialog() {
        // Every way of closing this dialog, including the "去设置" button, calls payCanceled through
        // the dismiss listener.
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        dialog.setMessage("您还没有设置支付密码,现在去设置么?");
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mContext.startActivity(new Intent(mContext, UserEditPayPswActivity.class));
            }
        });
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "下次再说吧", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog1) {
                if (callBack != null) {
                    callBack.payCanceled();
                }
            }
        });
        dialog.show();
    }

    /**
     * Sends the order, method code and encrypted password to the server. The response decides the
     * next step. psw_view, recordList and dialog are non-null only for the password flow.
     */
    private void startPay(String order, final int payType, String psw_num, final PasswordInputView psw_view, final List recordList, final Dialog dialog) {
        // The password is AES-encrypted by MD5Utils and tagged with a "$base64aes$" prefix. This
        // holds even when it is empty.
        BaseRequestModelImpl.getInstance().payOrder(order, payType, "$base64aes$" + MD5Utils.get_AES_cbc_encrypt(psw_num),
                new HttpRequestCallBack() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        // Only the password dialog of method 91 needs dismissing. A free order is
                        // also sent as 91, but without a dialog.
                        if (dialog != null) {
                            //关闭对话框
                            dialog.dismiss();
                        }
                        // Each method reads a different response field: "alipay" for 32, "weixin"
                        // for 22, "form" for 41, "payinfo" for 43. optString yields an empty
                        // string when the field is missing.
                        switch (payType) {
                            case 32://支付宝支付
                                String aliPay = result.optString("alipay");
                                alipayPay(aliPay, payType);
                                break;
                            case 22://微信支付
                                WeChatPay(payType, order, result);
                                break;
                            case 41://银联支付
                                String union_pay = result.optString("form");
                                callBack.waitForResult(payType, union_pay);
                                break;
                            case 43:
                                String postData = result.optString("payinfo");
                                callBack.waitForResult(payType, postData);
                                break;
                            // Any other code, including 91, is treated as already paid by the
                            // server.
                            default://余额支付成功
                                callBack.paySuccess(payType);
                                break;
                        }
                    }

                    @Override
                    public void onError(StatusValues statusValue) {
                        // A wrong password keeps the dialog open and empties the field and the
                        // record list, so a later close counts as a cancel rather than a failure.
                        if (TextUtils.equals("USER_PAYMENT_PASSWORD", statusValue.getError())) {
                            ToastUtils.toastText("支付密码错误!");
                            if (dialog != null) {
                                psw_view.setText("");
                                recordList.clear();
                            }
                        } else {
                            // Any other server error is final and closes the dialog.
                            callBack.payFailed(payType, statusValue);
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    }
                });
    }

    /**
     * Builds a WeChat PayReq from the "weixin" JSON string and sends it, then starts a thread that
     * waits for payResult to change. A missing field makes getString throw, which ends in
     * payFailed.
     */
    private void WeChatPay(int payType, String orderNo, JSONObject result) {
        String weChatInfo = result.optString("weixin");
        //判断是否安装
        if (!Utils.isWXAppInstalledAndSupported(mContext)) {
            StatusValues values = new StatusValues();
            values.setError_message("没有安装微信");
            callBack.payFailed(payType, values);
            return;
        }
        // Reset before sending, so that a value left from an earlier payment is not read as this
        // one's result.
        payResult = -1;
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, null);
        api.registerApp(Constant.WX_APP_ID);
        PayReq req = new PayReq();
        try {
            JSONObject json = new JSONObject(weChatInfo);
            req.appId = Constant.WX_APP_ID;
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.packageValue = "Sign=WXPay";
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.sign = json.getString("sign");
            api.sendReq(req);
            // Polls every millisecond with no time limit until payResult leaves -1. It then
            // reports once on the UI thread and exits.
            new Thread(new Runnable() {//等待回调结果
                @Override
                public void run() {
                    while (true) {
                        try {
                            Thread.sleep(1L);
                            if (payResult != -1) {
                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (payResult == 0) {
                                            //支付成功
                                            callBack.paySuccess(payType);
                                        } else {
                                            //支付失败
                                            StatusValues values = new StatusValues();
                                            values.setError_message("支付失败");
                                            callBack.payFailed(payType, values);
                                        }
                                    }
                                });
                                break;
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        } catch (JSONException e) {
            e.printStackTrace();
            StatusValues values = new StatusValues();
            values.setError_message("支付失败");
            callBack.payFailed(payType, values);
        }
    }


    /**
     * 支付宝支付
     *
     * @param orderInfo 支付订单信息
     */
    private void alipayPay(final String orderInfo, final int payType) {
        // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its result
        // map is posted to mHandler with payType in arg1.
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask((Activity) mContext);
                Map<String, String> result = alipay.payV2(orderInfo, true);//支付
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                msg.arg1 = payType;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

}
