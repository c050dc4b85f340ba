/*
 * Shows one tab of the user message center, picked by the "msgType" argument. Tabs 0 and 1 load
 * trade or notice messages page by page through UserMsgCenterPresenterImpl, whose
 * UserMsgCenterView callbacks fill dataList and mPage. Tab 2 asks the WsManager owned by a bound
 * ChatServices for the chat list and rebuilds mapArrayList from the reply in onSendSuccess.
 * onCreateView reads the arguments, builds both adapters, creates the presenter, requests data and
 * then binds the service, in that order. The adapter delegate callbacks open either a
 * message-details screen or a chat screen.
 */
package so.shanku.cloudbusiness.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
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
import so.shanku.cloudbusiness.activity.ChatActivity;
import so.shanku.cloudbusiness.activity.LoginActivity;
import so.shanku.cloudbusiness.activity.SystemMessageDetailsActivity;
import so.shanku.cloudbusiness.adapter.UserMsgCenterRecycleAdapter;
import so.shanku.cloudbusiness.adapter.UserMsgSocketAdapter2;
import so.shanku.cloudbusiness.base.BaseFragment;
import so.shanku.cloudbusiness.presenter.UserMsgCenterPresenterImpl;
import so.shanku.cloudbusiness.services.ChatServices;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.utils.UtilsLog;
import so.shanku.cloudbusiness.values.MessageValues;
import so.shanku.cloudbusiness.values.Page;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.values.StoreInfo;
import so.shanku.cloudbusiness.values.UserMessageValues;
import so.shanku.cloudbusiness.view.UserMsgCenterView;
import so.shanku.cloudbusiness.websocket.Command;
import so.shanku.cloudbusiness.websocket.ITextCallBack;
import so.shanku.cloudbusiness.websocket.WsManager;
import so.shanku.cloudbusiness.widget.SpaceItemDecoration;

/**
 * 用户中心的消息中心界面.
 */
public class UserMsgCenterFragment extends BaseFragment implements UserMsgCenterView,
        UserMsgCenterRecycleAdapter.UserMsgCenterRecycleAdapterDelegate,
        UserMsgSocketAdapter2.UserMsgSocketAdapter2Delegate, ITextCallBack {
    private RecyclerView mRecycleView;
    private LinearLayout gdlist_linenodata;//没有数据的控件
    private Activity mActivity;
    //var/
    private int type;//0：交易消息，1：公告消息，2：私信消息
    private boolean isRequetData;
    /**
     * One-based page for tabs 0 and 1: load-more raises it, a failed load-more lowers it again,
     * and a page-1 result replaces dataList instead of appending.
     */
    private int nowPage = 1;
    private String msgType;
    //集合/
    private List<UserMessageValues> dataList = new ArrayList<>();
    /**
     * Held by userMsgSocketAdapter2; each map has a "shop" StoreInfo and, when the reply carries
     * one, a "msg" MessageValues.
     */
    private ArrayList<HashMap<String, Object>> mapArrayList = new ArrayList<>();
    /**
     * Paging info from the last successful trade or notice load; it stays null until the first
     * success, and load-more depends on it.
     */
    private Page mPage;
    //服务/
    private WsManager wsManager;
    private ChatServices chatServices;
    //适配器/
    private UserMsgCenterRecycleAdapter userMsgCenterRecycleAdapter;//消息中心中：交易和公告的消息的适配器
    private UserMsgSocketAdapter2 userMsgSocketAdapter2;//消息中心中：私信消息的服务的适配器
    //刷新控件/
    private SmartRefreshLayout refreshLayout;
    private ClassicsHeader refreshHeard;//头部刷新的控件
    private ClassicsFooter loadMore;//底部刷新的控件
    //其他控件
    private UserMsgCenterPresenterImpl userMsgCenterPresenter;
    /**
     * The message opened last through goToDetails; onSetMsgReadSuccess finds its row in dataList
     * by this id.
     */
    private UserMessageValues userMessageValues;
    private ProgressBar progressBar;
    /**
     * Once the bind completes, the chat tab asks for the chat list again. The call made from onCreateView
     * does nothing while wsManager is still null.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast expects the bound ChatServices to return its SimpleBinder, which holds the
            // WsManager used for chat requests.
            ChatServices.SimpleBinder simpleBinder = (ChatServices.SimpleBinder) service;
            chatServices = simpleBinder.getServer();
            wsManager = chatServices.getWsManager();
            UtilsLog.e("onServiceConnected");
            //请求消息列表
            if (type == 2) {
                getTalkList();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            UtilsLog.e("onServiceDisconnected");
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_msg, container, false);
        // initData must run first because initView picks the adapter and item spacing from type.
        initData();
        initView(view);

        // Created before requestMsgData because cases 0 and 1 call it directly.
        userMsgCenterPresenter = new UserMsgCenterPresenterImpl(this);
        requestMsgData();
        // BIND_AUTO_CREATE starts ChatServices if needed; onDestroyView undoes this bind, so each
        // created view binds exactly once.
        bindservice();
        return view;
    }

    private void initData() {
        Bundle arguments = getArguments();
        // A missing "msgType" reads as 0, so the tab falls back to trade messages.
        type = arguments.getInt("msgType");
        isRequetData = arguments.getBoolean("isRequetData", false);
    }

    private void initView(View view) {
        progressBar = (ProgressBar) view.findViewById(R.id.progress_img);
        gdlist_linenodata = (LinearLayout) view.findViewById(R.id.gdlist_linenodata);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshHeard = (ClassicsHeader) view.findViewById(R.id.refreshLayout_Heard);
        loadMore = (ClassicsFooter) view.findViewById(R.id.loadLayout_Footer);
        refreshLayout.setEnableAutoLoadmore(false);//关闭自动加载更多
        // With pull-to-refresh off, only load-more drives paging; the refresh listener merely
        // resets nowPage to 1.
        refreshLayout.setEnableRefresh(false);//是否启用下拉刷新功能
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                nowPage = 1;
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                //判断当前页签成功的mPage对象是否为空！
                if (mPage != null) {
                    // Paging stops once nowPage reaches the server's page count. Otherwise the
                    // next page is requested.
                    if (nowPage >= mPage.getPageCount()) {
                        // Example: pageCount 3 and nowPage 3 leads here, so the footer is closed
                        // and nothing is requested.
                        if (refreshLayout.isLoading()) {
                            refreshLayout.finishLoadmore(true);
                            ToastUtils.toastText("\u6ca1\u6709\u66f4\u591a\u6570\u636e\u4e86");
                        }
                        return;
                    }
                    // Example: nowPage 1 and pageCount 3 becomes 2, and page 2 is then appended in
                    // onGetMsgSuccess.
                    nowPage++;
                    requestMsgData();
                } else {
                    //错误！
                    if (refreshLayout.isLoading()) {
                        // Without a page count from an earlier success, nothing is requested; only
                        // the spinner is ended.
                        refreshLayout.finishLoadmore(true);
                    }
                }
            }
        });
        //初始化RecycleView的控件
        mRecycleView = (RecyclerView) view.findViewById(R.id.rv_data);
        userMsgCenterRecycleAdapter = new UserMsgCenterRecycleAdapter(getActivity(), dataList);
        userMsgCenterRecycleAdapter.setUserMsgCenterRecycleAdapterDelegate(this);
        userMsgSocketAdapter2 = new UserMsgSocketAdapter2(getActivity(), mapArrayList);
        userMsgSocketAdapter2.setUserMsgSocketAdapter2Delegate(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(linearLayoutManager);
        // The chat tab uses the socket adapter with spacing 2, and the other tabs use the message
        // adapter with spacing 10.
        if (type == 2) {
            mRecycleView.addItemDecoration(new SpaceItemDecoration(2));
            mRecycleView.setAdapter(userMsgSocketAdapter2);
        } else {
            mRecycleView.addItemDecoration(new SpaceItemDecoration(10));
            mRecycleView.setAdapter(userMsgCenterRecycleAdapter);
        }
    }

    /**
     * 绑定对话服务.
     */
    private void bindservice() {
        Intent intent = new Intent(getActivity(), ChatServices.class);
        getActivity().bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onDestroyView() {
        getActivity().unbindService(connection);
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // isVisible() is false before onCreateView, so an early hint sends nothing while the
        // presenter is still null; each later switch to this tab fetches the current nowPage
        // again.
        if (isVisibleToUser && isVisible()) {
            requestMsgData();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void requestMsgData() {
        // A type outside 0 to 2 requests nothing.
        switch (type) {
            case 0:
                msgType = "trade";
                userMsgCenterPresenter.getMsgCenter(msgType, nowPage);
                break;
            case 1:
                msgType = "notice";
                userMsgCenterPresenter.getMsgCenter(msgType, nowPage);
                break;
            case 2:
                getTalkList();
                break;
        }
    }

    @Override
    public void onGetMsgSuccess(List<UserMessageValues> valuesList, Page mPage) {
        progressBar.setVisibility(View.GONE);
        this.mPage = mPage;
        // Only the indicator that is currently active is finished, so one handler serves both
        // refresh and load-more.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(true);
            refreshHeard.setLastUpdateTime(new Date());
        } else if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore(true);
        }
        // Example: page 2 with 10 items grows a 10-item list to 20, while page 1 first clears the
        // list.
        if (nowPage == 1) {
            dataList.clear();
        }
        // A null or empty page adds nothing, but the adapter is still notified, so a page-1 result
        // that is empty clears what was shown.
        if (valuesList != null && valuesList.size() > 0) {
            dataList.addAll(valuesList);
        }
        userMsgCenterRecycleAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetMsgFailed(StatusValues statusValues) {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onGetTradeAndNoticeMsgFailed(StatusValues statusValues) {
        progressBar.setVisibility(View.GONE);
        // The page is rolled back only for a failed load-more, so the next load-more asks for the
        // same page; for example, nowPage 3 goes back to 2.
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore(false);
            nowPage--;
        }
    }

    @Override
    public void onSetMsgReadSuccess() {
        // The first row whose id matches the opened message gets status 9 locally, so the list
        // shows the change without a reload.
        for (UserMessageValues values : dataList) {
            if (values.getId() == userMessageValues.getId()) {
                values.setStatus(9);
                break;
            }
        }
        userMsgCenterRecycleAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSetMsgReadFailed(StatusValues statusValues) {

    }

    @Override
    public void goToDetails(UserMessageValues detailsMessageValues) {
        //获取消息列表的对象
        userMessageValues = detailsMessageValues;
        //当消息是未阅读的时候，请求设置该消息的已读状态
        if (userMessageValues.getStatus() == 1) {
            // The details screen opens whether or not this read request is sent; the row is
            // updated only when onSetMsgReadSuccess arrives.
            userMsgCenterPresenter.setMessageRead(userMessageValues.getId());

        }
        startActivity(new Intent(getActivity(), SystemMessageDetailsActivity.class)
                .putExtra("title", userMessageValues.getTitle())
                .putExtra("content", userMessageValues.getContent())
        );
    }

    /**
     * 跳转到对话页面.
     */
    @Override
    public void goToChatActivity(HashMap<String, Object> map) {
        //判断用户是否已经登录，如果没有登录则跳转到登录页面
        if (!Utils.isLogin()) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            return;
        }
        // "shop" is always put by onSendSuccess, and its id is passed as a string under "Cid"
        // along with the whole StoreInfo.
        StoreInfo storeInfo = (StoreInfo) map.get("shop");
        String sid = "" + storeInfo.getId();
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        intent.putExtra("info", storeInfo);
        intent.putExtra("Cid", sid);
        startActivity(intent);
    }

    /**
     * 获取对话列表.
     */
    private void getTalkList() {
        if (wsManager == null) {
            return;
        }
        // The status is read once, before any init call, so the checks below use the status from
        // before reconnecting.
        WsManager.WsStatus status = wsManager.getStatus();
        if (status == null || status == WsManager.WsStatus.CONNECT_FAIL || status == WsManager.WsStatus.LOGOUT) {
            //对初始化之后的WsManager进行建立连接
            UtilsLog.e("onStartCommand:" + Constant.SocketUrl);
            // A null, failed or logged-out connection is initialised again with the socket URL
            // before the request is sent.
            wsManager.init(Constant.SocketUrl);
        }
        // While CONNECTING, nothing is sent; the list is fetched on a later call, such as when the
        // tab becomes visible again.
        if (status == WsManager.WsStatus.CONNECTING) {//已经初始化但是尚未建立连接
            return;
        } else {
            // The uptime in milliseconds is used both as the request id given to sendRequest and
            // as "msg_id" in the payload.
            AtomicLong atomicLongLong = new AtomicLong(SystemClock.uptimeMillis());
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("msg_id", String.valueOf(atomicLongLong));
            hashMap.put("path", Command.get_chat_list);
            wsManager.sendRequest(String.valueOf(atomicLongLong), hashMap, this);
        }
    }

    @Override
    public void onSendSuccess(final JSONObject object) {
        // getActivity is null once the fragment has detached, so a late reply is dropped.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Views are changed only inside runOnUiThread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                try {
                    // The reply is parsed into a new list first, so each reply replaces the whole
                    // chat list instead of appending to it.
                    ArrayList<HashMap<String, Object>> newList = new ArrayList<>();
                    // optString gives an empty string when "error" is missing, so a missing or
                    // empty error counts as success; any other reply changes nothing.
                    if (TextUtils.isEmpty(object.optString("error"))) {
                        JSONArray data = object.getJSONArray("chat_list");
                        for (int i = 0; i < data.length(); i++) {
                            HashMap<String, Object> map = new HashMap<>();
                            JSONObject jsonObject = data.getJSONObject(i);
                            // Each chat entry is parsed whole into StoreInfo, and its nested
                            // "last_msg", when present, becomes the list preview.
                            StoreInfo shop = new Gson().fromJson(jsonObject.toString(), StoreInfo.class);
                            if (jsonObject.has("last_msg")) {
                                JSONObject last_msg = jsonObject.getJSONObject("last_msg");
                                MessageValues mv = new Gson().fromJson(last_msg.toString(), MessageValues.class);
                                // For a type-2 last message whose serialized content contains
                                // "goods", the content is replaced with a fixed preview text.
                                if (mv.getType() == 2 && new Gson().toJson(mv.getContent()).contains("goods")) {
                                    mv.setContent("\u94fe\u63a5\u53d1\u9001\u6210\u529f!");
                                }
                                map.put("msg", mv);
                            }
                            map.put("shop", shop);
                            newList.add(map);
                        }
                        // Cleared and refilled in place, because the adapter holds this same list
                        // instance.
                        mapArrayList.clear();
                        mapArrayList.addAll(newList);
                        int size = mapArrayList.size();
                        // The empty-state view is shown only when the reply held no chats.
                        if (size > 0) {
                            gdlist_linenodata.setVisibility(View.GONE);
                        } else {
                            gdlist_linenodata.setVisibility(View.VISIBLE);
                        }
                        userMsgSocketAdapter2.notifyDataSetChanged();
                        mRecycleView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
