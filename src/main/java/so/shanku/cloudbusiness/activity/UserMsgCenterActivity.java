/*
 * Shows a message center with two lists: system messages loaded over HTTP through
 * MsgCenterPresenterImpl, and chats loaded over the websocket that the bound ChatServices owns.
 * onCreate builds the views, creates the presenter, binds the service and asks the presenter for
 * page nowPage. The presenter answers through onGetMsgSuccess or onGetMsgFailed. Once the service
 * connects, its WsManager is kept, and getTalkList sends a chat-list request whose reply arrives
 * in onSendSuccess. Pull-to-refresh reruns both requests, and the two lists share one no-data
 * view, which both reply paths show or hide.
 */
package so.shanku.cloudbusiness.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONObject;

import so.shanku.cloudbusiness.Constant;
import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.adapter.UserMsgAdapter;
import so.shanku.cloudbusiness.adapter.UserMsgSocketAdapter;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.presenter.MsgCenterPresenterImpl;
import so.shanku.cloudbusiness.services.ChatServices;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.utils.UtilsLog;
import so.shanku.cloudbusiness.values.MessageValues;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.values.StoreInfo;
import so.shanku.cloudbusiness.values.UserMessageValues;
import so.shanku.cloudbusiness.view.MsgCenterView;
import so.shanku.cloudbusiness.websocket.Command;
import so.shanku.cloudbusiness.websocket.ITextCallBack;
import so.shanku.cloudbusiness.websocket.WsManager;
import so.shanku.cloudbusiness.widget.NotScrollListview;

/**
 * Implements MsgCenterView so the presenter can call back with system messages, and ITextCallBack
 * so WsManager can deliver the chat-list reply.
 */
public class UserMsgCenterActivity extends BaseActivity implements View.OnClickListener,MsgCenterView, ITextCallBack {
    
    private ImageView btnLeft;
    private TextView tvTitle;
    private TextView btnRight;
    /**
     * Empty-state view shared by both lists; the HTTP path and the websocket path each show or
     * hide it.
     */
    private LinearLayout gdlist_linenodata;


    private SmartRefreshLayout refreshLayout;
    private ClassicsHeader refreshHeard;
    private ClassicsFooter loadMore;
    private NotScrollListview mListView;
    private NotScrollListview mListView2;

    private UserMsgAdapter userMsgAdapter;
    /**
     * The same list object is handed to userMsgAdapter, so it is changed in place and each change
     * is followed by notifyDataSetChanged.
     */
    private List<UserMessageValues> dataList = new ArrayList<>();

    private UserMsgSocketAdapter userMsgSocketAdapter;
    /**
     * Each row is a map with a "shop" StoreInfo and, when the reply carried a last_msg, a "msg"
     * MessageValues; the socket adapter and the item click both read it.
     */
    private ArrayList<HashMap<String, Object>> mapArrayList = new ArrayList<>();

    /**
     * Page number passed to the presenter; pull-to-refresh resets it to 1.
     */
    private int nowPage = 1;
    private Page page;
    private MsgCenterPresenterImpl msgCenterPresenter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_msg_center);
        initViews();
        setListener();
        // Must run before requestData, because it creates the presenter that requestData calls;
        // otherwise requestData would throw a NullPointerException.
        intdate();
        // Binding is asynchronous, so the chat list is not requested here but from
        // onServiceConnected.
        bindservice();
        requestData();
    }

    private void intdate(){
        msgCenterPresenter = new MsgCenterPresenterImpl(this);
    }
   // 绑定聊天服务
    private void bindservice() {
        Intent intent = new Intent(mContext, ChatServices.class);
        // BIND_AUTO_CREATE starts the service if it is not running; onDestroy ends this binding
        // with the same connection object.
        mContext.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }
    private void initViews() {
        btnLeft = (ImageView) findViewById(R.id.img_back);
        btnRight = (TextView) findViewById(R.id.btn_next);
        btnRight.setText("保存");
        btnRight.setVisibility(View.GONE);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("消息中心");

        gdlist_linenodata = (LinearLayout) findViewById(R.id.gdlist_linenodata);

        mListView = (NotScrollListview) findViewById(R.id.list_msg);
        mListView2 =  (NotScrollListview) findViewById(R.id.list_msg_2);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshHeard = (ClassicsHeader) findViewById(R.id.refreshLayout_Heard);
        loadMore = (ClassicsFooter) findViewById(R.id.loadLayout_Footer);

        // Only pull-to-refresh is used; automatic load-more is turned off.
        refreshLayout.setEnableAutoLoadmore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Without a network the spinner is closed at once and no request is sent.
                if (!Utils.isNetWorkConnected(UserMsgCenterActivity.this)) {
                    ToastUtils.toastText("无法连接网络，请检查网络设置");
                    UserMsgCenterActivity.this.refreshLayout.finishRefresh();
                    return;
                }
                // Back to the first page, then both lists reload; the HTTP reply clears dataList
                // because the layout is still refreshing when it arrives.
                nowPage = 1;
                UserMsgCenterActivity.this.requestData ();
                getTalkList();
            }
        });

        userMsgAdapter=new UserMsgAdapter(this,dataList);

        mListView.setAdapter(userMsgAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Every row opens SystemMessageActivity; the clicked position is not used.
                startActivity(new Intent(UserMsgCenterActivity.this,SystemMessageActivity.class));
            }
        });

        userMsgSocketAdapter = new UserMsgSocketAdapter(this,mapArrayList);
        mListView2.setAdapter(userMsgSocketAdapter);
        mListView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opening a chat requires login; otherwise the user is sent to LoginActivity and
                // nothing else happens.
                if(!Utils.isLogin()){

                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    return ;
                }
                // onSendSuccess puts "shop" into every row, so this cast finds a StoreInfo; its id
                // is passed as a string extra, for example id 42 becomes "42".
                StoreInfo storeInfo =(StoreInfo) mapArrayList.get(position).get("shop");
                String Cid = storeInfo.getId()+"";
                Intent intent = new Intent(UserMsgCenterActivity.this,ChatActivity.class);
                intent.putExtra("info",storeInfo);
                intent.putExtra("Cid",Cid);
                startActivity(intent);
            }
        });
    }

    public void requestData() {
        msgCenterPresenter.getMsgCenter(nowPage);
    }
    /**
     * onClick handles only the back arrow; btnRight is hidden, and a click on it matches no case.
     */
    private void setListener() {
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the binding made in bindservice.
        mContext.unbindService(connection);
        // Glide requests are paused only on the main thread, and only when the activity is
        // destroyed without finishing. Glide refuses an activity that reports itself destroyed.
        if (Util.isOnMainThread() && !isFinishing() && !isDestroyed()) {
            Glide.with(this).pauseRequests();
        }
    }

    @Override
    public void onGetMsgSuccess(List<UserMessageValues> values, Page page) {
        this.page = page;
        // During a refresh the old system rows are dropped first; then the refresh is marked
        // successful and the header's last-update time is set.
        if(refreshLayout.isRefreshing()){
            dataList.clear();
            userMsgAdapter.notifyDataSetChanged();
            refreshLayout.finishRefresh(true);
            refreshHeard.setLastUpdateTime(new Date());
        }
        // The no-data view shows only when both lists are empty. Example: no system messages but
        // two chat rows skips this block, hides the view, and returns at the next check.
        if(values==null||values.size()==0){
            if(mapArrayList == null ||mapArrayList.size()==0){
                gdlist_linenodata.setVisibility(View.VISIBLE);
                return;
            }
        }

        gdlist_linenodata.setVisibility(View.GONE);
        // 没有系统消息但有聊天列表时不再处理
        if(values==null||values.size()==0){
            return;
        }
        // Only the first entry is added as a single row; dataList is cleared only in the refresh
        // branch above.
        dataList.add(values.get(0));
        userMsgAdapter.notifyDataSetChanged();

        // Each entry with status 1 is reported as read through the presenter by its id, even
        // though only the first is shown.
        for (int i = 0; i < values.size(); i++) {
            UserMessageValues value = values.get(i);
            if(value.getStatus()==1)
                msgCenterPresenter.setMessageRead(value.getId());
        }
    }

    @Override
    public void onGetMsgFailed(StatusValues values) {
        // On failure the refresh is closed as unsuccessful, the current rows stay, and the
        // server's error message is toasted.
        if(refreshLayout.isRefreshing()){
            refreshLayout.finishRefresh(false);
        }
        ToastUtils.toastText(values.getError_message());
    }
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            // The cast requires ChatServices to return its SimpleBinder; getServer yields the
            // service instance, whose WsManager is kept for getTalkList.
            ChatServices.SimpleBinder binder = (ChatServices.SimpleBinder) service;
            chatServices = binder.getServer();
            wsManager = chatServices.getWsManager();
            UtilsLog.e("onServiceConnected");
           // The first chat request is made here, because getTalkList returns at once while
           // wsManager is still null.
           getTalkList();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // A disconnect only logs; chatServices and wsManager keep their old references.
            UtilsLog.e("onServiceDisconnected");

        }
    };
    private ChatServices chatServices;
    private WsManager wsManager ;

    /**
     * Sends a get_chat_list request through WsManager; this does nothing until the service has
     * connected.
     */
    private void getTalkList() {
        if (wsManager == null)
            return;
        // The status is read once, before init; the checks below use this snapshot, so after a
        // re-init the request is still sent in the same call.
        WsManager.WsStatus status = wsManager.getStatus();

        // A missing, failed or logged-out connection is started again against Constant.SocketUrl.
        if(status == null || status == WsManager.WsStatus.CONNECT_FAIL||status == WsManager.WsStatus.LOGOUT ) {
            UtilsLog.e("onStartCommand:"+Constant.SocketUrl);
            wsManager.init(Constant.SocketUrl);
        }

        // While a connection is in progress nothing is sent; a later refresh or service connect
        // sends the request again.
        if(status == WsManager.WsStatus.CONNECTING){
            return;
        }
        //请求聊天列表
        AtomicLong identify = new AtomicLong(SystemClock.uptimeMillis());// 唯一标识
        // The uptime in milliseconds becomes the request id, sent both as msg_id in the payload
        // and as the key given to sendRequest; for example uptime 987654 gives "987654".
        final HashMap<String, Object> sendMap = new HashMap<String, Object>();
        sendMap.put("msg_id", String.valueOf(identify));
        sendMap.put("path", Command.get_chat_list);
        wsManager.sendRequest(String.valueOf(identify), sendMap,this);
    }

    @Override
    public void onSendSuccess(final JSONObject result) {
        // Parsing and all adapter and view changes run in a Runnable posted through runOnUiThread,
        // because they touch the UI.
        runOnUiThread (new Runnable() {
            @Override
            public void run() {
                try {
                    // Rows are replaced only by a reply without error; the adapter is notified
                    // either way.
                    // optString gives an empty string when "error" is absent, and that counts as
                    // success.
                    if(TextUtils.isEmpty(result.optString("error"))){
                        // getJSONArray throws when chat_list is missing, before the clear below,
                        // so the previous rows stay and the finally block only refreshes them.
                        JSONArray array = result.getJSONArray("chat_list");
                        mapArrayList.clear();
                        for (int i = 0; i < array.length(); i++) {
                            HashMap<String, Object> hashMap = new HashMap<>();
                            JSONObject obj = array.getJSONObject(i);
                            // The whole chat object is read as a StoreInfo; last_msg is optional
                            // and handled separately.
                            StoreInfo info =  new Gson().fromJson(obj.toString(),StoreInfo.class);
                            if(obj.has("last_msg")){
                                JSONObject objMsg = obj.getJSONObject("last_msg");
                                MessageValues msgValues =  new Gson().fromJson(objMsg.toString(),MessageValues.class);
                                // For a type-2 last message the content is turned back into JSON,
                                // and if that text contains "goods" it is replaced by a fixed
                                // label.
                                if(msgValues.getType()==2){
                                    String conment = new Gson().toJson(msgValues.getContent());
                                    if(conment.contains("goods")){
                                        msgValues.setContent("链接发送成功!");
                                    }
                                }
                                hashMap.put("msg",msgValues);
                            }
                            hashMap.put("shop",info);
                            mapArrayList.add(hashMap);
                        }
                        // Here the empty-state view follows the chat list alone, whatever the
                        // system list holds.
                        if(mapArrayList.size()>0){
                            gdlist_linenodata.setVisibility(View.GONE);
                        }else {
                            gdlist_linenodata.setVisibility(View.VISIBLE);
                        }

                        userMsgSocketAdapter.setDataList(mapArrayList);
                        userMsgSocketAdapter.notifyDataSetChanged();
                        mListView2.setVisibility(View.VISIBLE);
                    }
                }catch ( Exception E){
                    E.printStackTrace();
                }finally {
                    // Runs even after an exception, so a list that is only partly rebuilt, because
                    // a later row failed to parse, is still shown.
                    userMsgSocketAdapter.setDataList(mapArrayList);
                    userMsgSocketAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
