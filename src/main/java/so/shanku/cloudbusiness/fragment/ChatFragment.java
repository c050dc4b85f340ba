/*
 * Runs a chat screen that talks to a server over a websocket obtained from the bound ChatServices.
 * After the service connects, it either asks for the chat by hid or sid (when no Cid is known yet)
 * or goes straight on to fetching the member list and then pages of message history. Every reply
 * is parsed with Gson into the two lists shared with ChatMessageList. The handler mHandler is then
 * told which refresh to do. Incoming messages arrive by broadcast, and picked images are uploaded
 * through ChatPresenterImpl before each one is sent as an image message. Setup order matters:
 * arguments and views in onCreateView, service binding in onActivityCreated, and the reverse
 * teardown in onDetach.
 */
package so.shanku.cloudbusiness.fragment;

import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONObject;

import so.shanku.cloudbusiness.Constant;
import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.base.BaseFragment;
import so.shanku.cloudbusiness.broadcast.Receivers;
import so.shanku.cloudbusiness.imagepick.ImagePicker;
import so.shanku.cloudbusiness.imagepick.ui.ImageGridActivity;
import so.shanku.cloudbusiness.imagepick.util.GlideImageLoader;
import so.shanku.cloudbusiness.presenter.ChatPresenterImpl;
import so.shanku.cloudbusiness.services.ChatServices;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.utils.UtilsLog;
import so.shanku.cloudbusiness.values.FileUri;
import so.shanku.cloudbusiness.values.GoodsDetailsValues;
import so.shanku.cloudbusiness.values.MembersValues;
import so.shanku.cloudbusiness.values.MessageValues;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.values.StoreInfo;
import so.shanku.cloudbusiness.view.ChatView;
import so.shanku.cloudbusiness.websocket.Command;
import so.shanku.cloudbusiness.websocket.ITextCallBack;
import so.shanku.cloudbusiness.websocket.Type;
import so.shanku.cloudbusiness.websocket.WsManager;
import so.shanku.cloudbusiness.widget.chat.ChatInputMenu;
import so.shanku.cloudbusiness.widget.chat.ChatMessageList;
import so.shanku.cloudbusiness.widget.svprogress.SVProgressHUD;

import bralera.com.chatlibrary.ChatExtendData;
import bralera.com.chatlibrary.bean.EaseExtend;
import bralera.com.chatlibrary.ui.EaseGDMenuBase;

/**
 * Serves as the reply callback for the get_chat request in getTalk (this.onSendSuccess) and as the
 * view for ChatPresenterImpl, whose upload results come back through upLoadOssSuccess and
 * upLoadOssFail.
 */
public class ChatFragment extends BaseFragment implements ITextCallBack, ChatMessageList.MessageListItemClickListener, ChatView {


    protected boolean isloading;
    protected ChatInputMenu inputMenu;
    protected SmartRefreshLayout swipeRefreshLayout;
    protected ChatMessageList messageList;
    protected InputMethodManager inputManager;
    protected ClipboardManager clipboard;
    protected Bundle fragmentArgs;
    private RelativeLayout layout_top_search,rl_all_chat;
    private Context mContext;
    private ImageView img_back;
    private TextView tv_title;
    private LinearLayout chat_serviceerror;
    private WsManager wsManager;
    private ChatServices chatServices;
    private SVProgressHUD svProgressHUD;
    private ImagePicker imagePicker;
    private ChatPresenterImpl presenter;

    /**
     * 1 发送商品连接
     * 2 图片上传oss
     */


    @Override
    public void onSendGoodLink() {
        // sendGood reads goodsDetailsValues.getId(), so this path needs the fragment to have been
        // opened with a "values" argument.
        sendGood();
    }

    /**
     * A null list is treated as an upload failure. Otherwise each uploaded uri becomes its own
     * post_chat_msg request. The HUD is dismissed once all requests are queued, not when their
     * replies arrive.
     */
    @Override
    public void upLoadOssSuccess(List<FileUri> uris) {
        if (uris == null) {
            svProgressHUD.dismiss();
            ToastUtils.toastText("图片上传OSS失败");
            return;
        }
        for (FileUri uri : uris) {
            sendImageMessage(uri.getUri());
        }
        svProgressHUD.dismiss();
    }

    @Override
    public void upLoadOssFail(StatusValues s) {
        // Closes the "sending" HUD opened in onActivityResult and shows the server's error text.
        svProgressHUD.dismiss();
        ToastUtils.toastText(s.getError_message());
    }

    /**
     * Conversation id as a string; it comes from the "Cid" argument, the notification message, or
     * the get_chat reply. While it is empty, onServiceConnected calls getTalk first to obtain it.
     */
    private String Cid;
    /**
     * Paging cursor sent as end_id; the empty string requests the first page, and each page moves
     * it to the id of that page's last entry.
     */
    private String End_id = "";
    /**
     * Both lists are handed to messageList.init, so entries added here appear after the next
     * mHandler refresh. They are only appended to, never cleared.
     */
    private ArrayList<MembersValues> memeberList = new ArrayList<MembersValues>();
    private ArrayList<MessageValues> allMessageList = new ArrayList<MessageValues>();
    private StoreInfo info;
    /**
     * Target of the get_chat request; hid wins when it is greater than 0.
     */
    private int sid, hid;
    private GoodsDetailsValues goodsDetailsValues;
    private String member;
    /**
     * Set from the "fromNotify" argument; when true, Cid is taken from the serialized "message"
     * instead of the "Cid" argument.
     */
    private boolean isFromNotify = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Arguments are read before initView because initView uses info for the title and
        // goodsDetailsValues for the goods card. Goods values override sid and hid. A
        // notification's message cid overrides any "Cid" argument.
        View view = inflater.inflate(R.layout.fragment_chat, container, false);
        mContext = getContext();
        Bundle bundle = getArguments();
        sid = bundle.getInt("sid");
        hid = bundle.getInt("hid");
        Cid = bundle.getString("Cid");
        info = (StoreInfo) bundle.getSerializable("info");
        goodsDetailsValues = (GoodsDetailsValues) bundle.getSerializable("values");
        if (goodsDetailsValues != null) {
            sid = goodsDetailsValues.getSid();
            hid = goodsDetailsValues.getHid();
        }
        isFromNotify = bundle.getBoolean("fromNotify", false);
        if(isFromNotify){
            MessageValues messageValues = (MessageValues) bundle.getSerializable("message");
            Cid = String.valueOf(messageValues.getCid());
        }
        presenter = new ChatPresenterImpl(this);
        svProgressHUD = new SVProgressHUD(getContext());
        initView(view);
        initfilter();
        initImagePick();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Binding starts here; wsManager stays null until onServiceConnected, so getChatMessgae
        // called from onResume in the meantime returns without doing anything.
        fragmentArgs = getArguments();
        bindservice();
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Configures the shared picker for multi-select of up to 9 images, without crop and without
     * the camera tile. Results return to onActivityResult with request code 100.
     */
    private void initImagePick() {
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setMultiMode(true);   //多选
        imagePicker.setCrop(false);   //不进行裁剪
        imagePicker.setShowCamera(false);  //不显示相机
        imagePicker.setSelectLimit(9);    //选中数量限制
    }

    /**
     * BIND_AUTO_CREATE creates the service if needed; the binder is delivered to connection.
     */
    private void bindservice() {
        Intent connect = new Intent(mContext, ChatServices.class);
        mContext.bindService(connect, connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Returns silently if the service is not bound yet.
     */
    private void getTalk() {
        if (wsManager == null) {
            return;
        }
        // The status is read once, before any init call. For null, CONNECT_FAIL or LOGOUT, the
        // reconnect starts and the request below is still sent using this same captured value.
        WsManager.WsStatus status = wsManager.getStatus();
        if (status == null || status == WsManager.WsStatus.CONNECT_FAIL || status == WsManager.WsStatus.LOGOUT) {
            UtilsLog.e("onStartCommand:" + Constant.SocketUrl);
            wsManager.init(Constant.SocketUrl);
        }
        // TOKEN_FAIL stops here with a re-login toast and sends nothing.
        if (status == WsManager.WsStatus.TOKEN_FAIL) {
            ToastUtils.toastText("token失效,请重新登录!");
            return;
        }
        // While still connecting, the error banner is shown and no request goes out; the chat is
        // not resolved until another call succeeds.
        if (status == WsManager.WsStatus.CONNECTING) {
            chat_serviceerror.setVisibility(View.VISIBLE);
            return;
        }

        chat_serviceerror.setVisibility(View.GONE);
        // The uptime in milliseconds is used both as msg_id and as the key passed to sendRequest,
        // so the reply can be matched to this callback.
        AtomicLong atomicLong = new AtomicLong(SystemClock.uptimeMillis());
        HashMap<String, Object> param = new HashMap<>();
        param.put("msg_id", String.valueOf(atomicLong));
        param.put("path", Command.get_chat);
        // Only one of the ids is sent. For example, hid=5 and sid=3 gives "hid":"5" alone, while
        // hid=0 and sid=3 gives "sid":"3". The reply comes back to this fragment's onSendSuccess.
        if (hid > 0) {
            param.put("hid", "" + hid);
        } else {
            param.put("sid", "" + sid);
        }
        wsManager.sendRequest(String.valueOf(atomicLong), param, this);
    }

    /**
     * The same receiver is registered for both actions on the activity; the single
     * unregisterReceiver call in onDetach removes both filters.
     */
    private void initfilter() {
        IntentFilter filter = new IntentFilter(Receivers.HAVEMESSAGE);
        getActivity().registerReceiver(myBroadcast, filter);
        IntentFilter connectfilter = new IntentFilter(Receivers.CONNECTSUCCESS);
        getActivity().registerReceiver(myBroadcast, connectfilter);
    }

    /**
     * Wires the title, back button, message list, refresh, input menu and extension grid. It
     * depends on fields already set in onCreateView.
     */
    protected void initView(View view) {
        img_back = (ImageView) view.findViewById(R.id.img_back);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        if (info != null) {
            tv_title.setText(info.getName());
        }
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        layout_top_search = (RelativeLayout) view.findViewById(R.id.layout_top_search);
        rl_all_chat = (RelativeLayout) view.findViewById(R.id.rl_all_chat);
        chat_serviceerror = (LinearLayout) view.findViewById(R.id.chat_serviceerror);

        messageList = (ChatMessageList) view.findViewById(R.id.message_list);
        // Passing the fragment's own lists means later add and addAll calls on memeberList and
        // allMessageList feed the list directly.
        messageList.init(memeberList, allMessageList);
        // 设置listener
        messageList.setMessageListItemClickListener(this);
        if (goodsDetailsValues != null) {
            messageList.setGoods(goodsDetailsValues);
        }
        messageList.getListView().setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning false after hiding the keyboard lets the list still handle the touch
                // for scrolling and clicks.
                Utils.hideKeyBord(getActivity());
                return false;
            }
        });

        // The refresh layout belongs to ChatMessageList; mHandler later finishes its refresh
        // animation.
        swipeRefreshLayout = messageList.getSwipeRefreshLayout();

        setRefreshLayoutListener();
        // 输入菜单栏点击listener
        inputMenu = (ChatInputMenu) view.findViewById(R.id.input_menu);
        inputMenu.init();

        inputMenu.setChatInputMenuListener(new ChatInputMenu.ChatInputMenuListener() {

            @Override
            public void onSendMessage(String content) {
                // Text from the input menu goes to sendMessage, which ignores empty strings.
                sendMessage(content);
            }


            @Override
            public void onEditImageClicked() {

            }

            @Override
            public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
                return false;
            }
        });

        inputMenu.getGdMenu().init(ChatExtendData.createData());
        inputMenu.getGdMenu().setGDMenuListener(new EaseGDMenuBase.EaseGDMenuListener() {
            @Override
            public void onExpressionClicked(EaseExtend extend) {
                // Item 1 opens the picker with the "TAKE" extra, and item 2 opens it without. Both
                // use request code 100, which onActivityResult checks.
                switch (extend.getItemid()) {
                    case 1:
                        Intent takeintent = new Intent(getContext(), ImageGridActivity.class);
                        takeintent.putExtra("TAKE", true);  //自动打开相机
                        startActivityForResult(takeintent, 100);
                        break;
                    case 2:
                        Intent voucherintent = new Intent(getContext(), ImageGridActivity.class);
                        startActivityForResult(voucherintent, 100);
                        break;
                }
            }
        });

        inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // Registers the layout listener that shifts rl_all_chat when the soft keyboard changes the
        // visible frame.
        controlKeyboardLayout();

    }

    @Override
    public void onResume() {
        // Each resume requests the page after the current End_id, so a second resume fetches the
        // next older page rather than reloading the first.
        super.onResume();
        getChatMessgae();
    }

    protected void setRefreshLayoutListener() {
        // Pull-to-refresh calls the same loader; because End_id moves forward on each page, every
        // pull adds one more older page at the top.
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getChatMessgae();
            }
        });
    }

    protected void showChatroomToast(String toast) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.toastText(toast);
            }
        });
    }


    /**
     * Reply to get_chat. With no "error" field, it stores the cid, posts the chat name as what 10
     * to set the title, and then loads members, which in turn loads history. Parse exceptions are
     * only printed; the raw reply is logged either way.
     */
    @Override
    public void onSendSuccess(JSONObject values) {
        try {
            if (TextUtils.isEmpty(values.optString("error"))) {
                Cid = values.getString("cid");
                String name = values.getJSONObject("chat").optString("name");
                Message msg = new Message();
                msg.obj = name;
                msg.what = 10;
                mHandler.sendMessage(msg);
                member = values.getString("member");
                getMembers(Cid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        UtilsLog.e("chatfragment:" + values);
    }

    /**
     * Carries results to view updates. Codes 0 and 3 call refreshSelectLast(0), and code 3 also
     * calls sendGoodsSuccess. Code 2 calls refreshSelectLast(9). Code 1 only ends the refresh
     * animation, and code 10 sets the title from msg.obj.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    messageList.refreshSelectLast(0);
                    swipeRefreshLayout.finishRefresh();
                    break;
                case 1:
                    swipeRefreshLayout.finishRefresh();
                    break;
                case 2:
                    messageList.refreshSelectLast(9);
                    swipeRefreshLayout.finishRefresh();
                    break;
                case 10:
                    String name = msg.obj.toString();
                    tv_title.setText(name);
                    break;
                case 3:
                    messageList.refreshSelectLast(0);
                    messageList.sendGoodsSuccess();
                    break;
            }
        }
    };
    /**
     * HAVEMESSAGE appends the message only when Cid is set and its numeric value equals the
     * message's cid. For example, with Cid "12" a message for cid 12 is added and one for cid 7 is
     * not. The list is refreshed (what 0) in both cases. CONNECTSUCCESS hides the connection-error
     * banner.
     */
    private BroadcastReceiver myBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action.equals(Receivers.HAVEMESSAGE)) {
                    MessageValues values = (MessageValues) intent.getSerializableExtra("message");
                    if (!TextUtils.isEmpty(Cid) && values.getCid() == Integer.valueOf(Cid)) {
                        allMessageList.add(values);
                    }
                    mHandler.sendEmptyMessage(0);
                } else if (action.equals(Receivers.CONNECTSUCCESS)) {
                    chat_serviceerror.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Called only from onServiceConnected and from the get_chat reply, both after wsManager is
     * set. For that reason, it has no null check of its own.
     */
    private void getMembers(String Cid) {

        AtomicLong atomicLong = new AtomicLong(SystemClock.uptimeMillis());
        HashMap<String, Object> param = new HashMap<>();
        param.put("msg_id", String.valueOf(atomicLong));
        param.put("path", Command.get_chat_member_list);
        param.put("cid", Cid);
        wsManager.sendRequest(String.valueOf(atomicLong), param, new ITextCallBack() {
            @Override
            public void onSendSuccess(JSONObject values) {
                try {
                    // Each member is parsed twice: the whole object into MembersValues, and its
                    // nested "data" object into MemeberDataValues, which is then attached.
                    JSONArray memberlist = values.getJSONArray("member_list");
                    for (int i = 0; i < memberlist.length(); i++) {
                        JSONObject data_list = memberlist.getJSONObject(i);
                        Gson gson = new Gson();
                        MembersValues membersValues = gson.fromJson(data_list.toString(), MembersValues.class);
                        JSONObject data = data_list.getJSONObject("data");
                        MembersValues.MemeberDataValues values1 = gson.fromJson(data.toString(), MembersValues.MemeberDataValues.class);
                        membersValues.setMemeberDataValues(values1);
                        memeberList.add(membersValues);
                    }
                    // History is requested only after the member list is filled, so members are in
                    // place when the first page is shown.
                    getChatMessgae();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                UtilsLog.e("getMembers:" + values);

            }

        });
    }

    /**
     * Follows the same connection checks as getTalk, except that LOGOUT does not trigger init and
     * TOKEN_FAIL is not handled separately. The connecting case also posts what 1, so a
     * pull-to-refresh spinner stops.
     */
    private void getChatMessgae() {
        if (wsManager == null) {
            return;
        }
        WsManager.WsStatus status = wsManager.getStatus();
        if (status == null || status == WsManager.WsStatus.CONNECT_FAIL) {
            UtilsLog.e("onStartCommand:" + Constant.SocketUrl);
            wsManager.init(Constant.SocketUrl);
        }
        if (status == WsManager.WsStatus.CONNECTING) {
            chat_serviceerror.setVisibility(View.VISIBLE);
            mHandler.sendEmptyMessage(1);
            return;
        }

        chat_serviceerror.setVisibility(View.GONE);
        AtomicLong atomicLong = new AtomicLong(SystemClock.uptimeMillis());
        HashMap<String, Object> param = new HashMap<>();
        param.put("msg_id", String.valueOf(atomicLong));
        param.put("path", Command.get_chat_msg);
        param.put("cid", Cid);
        param.put("end_id", End_id);
        wsManager.sendRequest(String.valueOf(atomicLong), param, new ITextCallBack() {
            @Override
            public void onSendSuccess(JSONObject values) {
                try {
                    // An error reply, an empty msg_list, or any other non-success case posts what
                    // 1, which ends the refresh without changing the list.
                    if (TextUtils.isEmpty(values.optString("error"))) {
                        ArrayList<MessageValues> valuesList = new ArrayList<>();
                        JSONArray msg_list = values.getJSONArray("msg_list");
                        if (msg_list.length() == 0) {
                            mHandler.sendEmptyMessage(1);
                            return;
                        }
                        for (int i = 0; i < msg_list.length(); i++) {
                            JSONObject data_list = msg_list.getJSONObject(i);
                            Gson gson = new Gson();
                            MessageValues messageValues = gson.fromJson(data_list.toString(), MessageValues.class);
                            valuesList.add(messageValues);
                            // End_id takes the id of the last entry in the page as received. For
                            // example, a page arriving as ids 30, 29, …, 21 sets End_id to "21".
                            if (i == msg_list.length() - 1) {
                                End_id = String.valueOf(messageValues.getId());
                            }
                        }
                        // Reversing and inserting at index 0 puts this page above the messages
                        // already loaded. Using the example above, ids 21..30 end up at the top in
                        // that order.
                        Collections.reverse(valuesList);
                        allMessageList.addAll(0, valuesList);
                        // The choice depends on the total size after the insert. A first page of
                        // 10 gives size 10 and what 0; a second page of 10 gives size 20 and what
                        // 2.
                        if (allMessageList.size() > 10) {
                            mHandler.sendEmptyMessage(2);
                        } else {
                            mHandler.sendEmptyMessage(0);
                        }
                    } else {
                        mHandler.sendEmptyMessage(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                UtilsLog.e("getChatMessgae:" + values);

            }
        });
    }

    /**
     * Sends a text message to the current Cid and appends the server's echoed message once the
     * reply succeeds. An empty content or an unbound service sends nothing.
     */
    private void sendMessage(String content) {

        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (wsManager == null) {
            return;
        }
        WsManager.WsStatus status = wsManager.getStatus();
        // As in getTalk, the status captured before init decides the branches below, so a
        // reconnect started here does not block this send.
        if (status == null || status == WsManager.WsStatus.CONNECT_FAIL) {
            UtilsLog.e("onStartCommand:" + Constant.SocketUrl);
            wsManager.init(Constant.SocketUrl);

        }

        if (status == WsManager.WsStatus.CONNECTING) {
            chat_serviceerror.setVisibility(View.VISIBLE);
            return;
        }
        chat_serviceerror.setVisibility(View.GONE);
        AtomicLong atomicLong = new AtomicLong(SystemClock.uptimeMillis());
        HashMap<String, Object> param = new HashMap<>();
        param.put("msg_id", String.valueOf(atomicLong));
        param.put("path", Command.post_chat_msg);
        // The message is nested under "msg" with type, cid and content; the type string comes from
        // Type.text.name().
        HashMap<String, String> msg = new HashMap<>();
        msg.put("type", Type.text.name());
        msg.put("cid", Cid);
        msg.put("content", content);
        param.put("msg", msg);

        wsManager.sendRequest(String.valueOf(atomicLong), param, new ITextCallBack() {
            @Override
            public void onSendSuccess(JSONObject values) {
                try {
                    if (TextUtils.isEmpty(values.optString("error"))) {
                        JSONObject msg = values.getJSONObject("msg");
                        Gson gson = new Gson();
                        MessageValues messageValues = gson.fromJson(msg.toString(), MessageValues.class);
                        // If nothing was loaded yet, End_id is set to this message's id so the
                        // next history request starts from it.
                        if (allMessageList.size() == 0) {
                            End_id = String.valueOf(messageValues.getId());
                        }
                        allMessageList.add(messageValues);
                        mHandler.sendEmptyMessage(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                UtilsLog.e("sendMessage:" + values);

            }
        });
    }

    /**
     * Same flow as sendMessage, but with type image; the content is the uploaded file's uri from
     * upLoadOssSuccess.
     */
    private void sendImageMessage(String content) {

        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (wsManager == null) {
            return;
        }
        WsManager.WsStatus status = wsManager.getStatus();
        if (status == null || status == WsManager.WsStatus.CONNECT_FAIL) {
            UtilsLog.e("onStartCommand:" + Constant.SocketUrl);
            wsManager.init(Constant.SocketUrl);

        }

        if (status == WsManager.WsStatus.CONNECTING) {
            chat_serviceerror.setVisibility(View.VISIBLE);
            return;
        }
        chat_serviceerror.setVisibility(View.GONE);
        AtomicLong atomicLong = new AtomicLong(SystemClock.uptimeMillis());
        HashMap<String, Object> param = new HashMap<>();
        param.put("msg_id", String.valueOf(atomicLong));
        param.put("path", Command.post_chat_msg);
        HashMap<String, String> msg = new HashMap<>();
        msg.put("type", Type.image.name());
        msg.put("cid", Cid);
        msg.put("content", content);
        param.put("msg", msg);

        wsManager.sendRequest(String.valueOf(atomicLong), param, new ITextCallBack() {
            @Override
            public void onSendSuccess(JSONObject values) {
                try {
                    if (TextUtils.isEmpty(values.optString("error"))) {
                        JSONObject msg = values.getJSONObject("msg");
                        Gson gson = new Gson();
                        MessageValues messageValues = gson.fromJson(msg.toString(), MessageValues.class);
                        if (allMessageList.size() == 0) {
                            End_id = String.valueOf(messageValues.getId());
                        }
                        allMessageList.add(messageValues);
                        mHandler.sendEmptyMessage(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                UtilsLog.e("sendMessage:" + values);

            }
        });
    }

    /**
     * 发送商品链接动作
     */
    private void sendGood() {
        AtomicLong atomicLong = new AtomicLong(SystemClock.uptimeMillis());
        HashMap<String, Object> param = new HashMap<>();
        param.put("msg_id", String.valueOf(atomicLong));
        param.put("path", Command.post_chat_msg);
        HashMap<String, String> msg = new HashMap<>();
        msg.put("type", Type.goods.name());
        msg.put("cid", Cid);
        // The content is a JSON string holding a nested goods id. For example, id 42 gives
        // {"goods":{"id":"42"}} as the value of "content".
        HashMap<String, Object> innermsg = new HashMap<>();
        HashMap<String, String> stringmsg = new HashMap<>();
        stringmsg.put("id", "" + goodsDetailsValues.getId());
        innermsg.put("goods", stringmsg);
        msg.put("content", new Gson().toJson(innermsg));
        param.put("msg", msg);
        wsManager.sendRequest(String.valueOf(atomicLong), param, new ITextCallBack() {
            @Override
            public void onSendSuccess(JSONObject values) {
                try {
                    if (TextUtils.isEmpty(values.optString("error"))) {
                        JSONObject msg = values.getJSONObject("msg");
                        Gson gson = new Gson();
                        MessageValues messageValues = gson.fromJson(msg.toString(), MessageValues.class);
                        // The echoed message's content is replaced locally with a confirmation
                        // text before it is added. It is then posted as what 3, which refreshes
                        // the list and calls sendGoodsSuccess.
                        messageValues.setContent("宝贝链接发送成功!");
                        if (allMessageList.size() == 0) {
                            End_id = String.valueOf(messageValues.getId());
                        }
                        allMessageList.add(messageValues);
                        mHandler.sendEmptyMessage(3);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                UtilsLog.e("getMembers:" + values);

            }

        });
    }

    /**
     * The only place wsManager is assigned. A notification launch always goes to members, because
     * Cid was set from the message. Otherwise, an empty Cid calls getTalk first to resolve the
     * chat, and a known Cid goes straight to members.
     */
    private ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ChatServices.SimpleBinder binder = (ChatServices.SimpleBinder) service;
            chatServices = binder.getServer();
            wsManager = chatServices.getWsManager();
            UtilsLog.e("onServiceConnected");
            if(isFromNotify){
                getMembers(Cid);
            }else{
                if (TextUtils.isEmpty(Cid)) {
                    getTalk();
                } else {
                    getMembers(Cid);
                }
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only logs; wsManager keeps its last value.
            UtilsLog.e("onServiceDisconnected");
        }
    };

    /**
     * On each layout pass, it compares the height hidden below the visible frame with the input
     * menu's height and scrolls rl_all_chat so the menu stays above that line.
     */
    private void controlKeyboardLayout() {
        rl_all_chat.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        rl_all_chat.getWindowVisibleDisplayFrame(r);
                        int topSearch = layout_top_search.getHeight() + 24;
                        int screenHight = rl_all_chat.getRootView().getHeight();
                        // For example, a root height of 1920, r.bottom of 1100 and a header of 120
                        // give topSearch 144 and aa = 1920 − 1100 − 144 = 676.
                        int aa = screenHight - r.bottom - topSearch;
                        int[] location = new int[2];
                        inputMenu.getLocationInWindow(location);
                        int menuHeight = inputMenu.getHeight();
                        if (aa > menuHeight) {
                            // dd is how far the menu's bottom edge lies below the visible frame.
                            // With the menu at y 1700 and height 150, dd = 1700 + 150 − 1100 =
                            // 750, so the layout scrolls up by 750. A negative dd scrolls by aa
                            // instead.
                            int dd = location[1] + menuHeight - r.bottom;
                            Log.d("AA", "弹窗之后布局的高度" + dd);
                            if (dd > 0) {
                                rl_all_chat.scrollTo(0, dd);
                            } else if (dd != 0) {
                                rl_all_chat.scrollTo(0, aa);
                            }
                        } else {
                            // When the hidden height is no larger than the menu, both layouts
                            // return to offset 0.
                            rl_all_chat.scrollTo(0, 0);
                            layout_top_search.scrollTo(0,0);
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only picker results with request code 100 and result code 1004 are handled. The selected
        // items are read from "extra_result_items" and handed to the presenter, whose outcome ends
        // in upLoadOssSuccess or upLoadOssFail, both of which dismiss the HUD.
        if (resultCode == 1004 && requestCode == 100) {
            if (data == null) {
                return;
            }
            ArrayList images = (ArrayList) data.getSerializableExtra("extra_result_items");
            svProgressHUD.showWithStatus("发送中");
            presenter.sendImage(images);
        }

    }

    @Override
    public void onDetach() {
        // Reverses initfilter and bindservice; both use the activity and context captured while
        // attached.
        getActivity().unregisterReceiver(myBroadcast);
        mContext.unbindService(connection);
        super.onDetach();
    }
}
