/*
 * Runs the keyword search screen. onCreate reads an optional "sid" extra and builds the views, and
 * each onResume creates a presenter that asks for the search history (only when logged in) and the
 * first page of hot searches. The replies fill two grids through the success callbacks. A typed
 * keyword, sent by the search button or the keyboard action, opens GoodsListActivity with
 * "keywords" and "from" 2, or with "from" 3 plus "sid" when sid is set. A history tap reuses that
 * entry as the keyword, a hot tap passes the entry's URL to AdMatchUtils, and the clear button
 * asks the presenter to delete the history.
 */
package so.shanku.cloudbusiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.adapter.SearchHistoryAdapter;
import so.shanku.cloudbusiness.adapter.SearchHotAdapter;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.presenter.UserSearchPresenterImpl;
import so.shanku.cloudbusiness.utils.AdMatchUtils;
import so.shanku.cloudbusiness.utils.StringUtil;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.SearchValues;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.UserSearchView;
import so.shanku.cloudbusiness.widget.NotScrollGridView;

/**
 * 类名：UserSearchActivity
 * 功能：用户搜索
 */
public class UserSearchActivity extends BaseActivity implements View.OnClickListener, UserSearchView {
    // 控件
    private ImageView btnLeft;
    private TextView btnSearch;
    private TextView btnClear;
    private EditText edContent;
    private LinearLayout layout_history;
    private TextView tvEmptyHistory;
    private NotScrollGridView gvHistory;
    private NotScrollGridView gvHot;

    /**
     * Replaced by a new instance on every onResume.
     */
    private UserSearchPresenterImpl userSearchPresenter;
    private SearchHistoryAdapter searchHistoryAdapter;

    /**
     * Holds whatever the history callback passes, which can be null, so the clear button checks
     * for null. The history adapter shares this same list object.
     */
    private List<String> historyDataList = new ArrayList<>();
    /**
     * Positions here match grid positions, which the hot-item click uses as indexes.
     */
    private List<SearchValues> hotDataList = new ArrayList<>();

    /**
     * -1 means no "sid" extra was given. When set, typed searches add it and send "from" 3, while
     * history taps add it but still send "from" 2.
     */
    private int sid = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(this, ContextCompat.getColor(this, R.color.bgColor_red));
        setContentView(R.layout.activity_search);
        Bundle bundle;
        Intent intent = getIntent();
        if (intent != null) {
            bundle = intent.getExtras();
            if (null != bundle) {
                sid = bundle.getInt("sid", -1);
            }
        }
        initViews();
        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading in onResume refetches both lists each time the screen comes back into view, for
        // example after returning from GoodsListActivity.
        intdate();
    }

    /**
     * 初始化数据
     */
    private void intdate() {
        userSearchPresenter = new UserSearchPresenterImpl(this);
        // History is fetched only for a logged-in user, while the hot list is always fetched with
        // the argument 1.
        if (Utils.isLogin()) {
            userSearchPresenter.getUserSearchHistoryList();
        }
        userSearchPresenter.getUserSearchHotList(1);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        btnLeft = (ImageView) findViewById(R.id.img_back);
        edContent = (EditText) findViewById(R.id.ed_content);
        btnSearch = (TextView) findViewById(R.id.btn_next);
        btnClear = (TextView) findViewById(R.id.btn_clear);
        layout_history = (LinearLayout) findViewById(R.id.layout_history);
        tvEmptyHistory = (TextView) findViewById(R.id.tv_empty_history);
        gvHistory = (NotScrollGridView) findViewById(R.id.gv_history);
        gvHot = (NotScrollGridView) findViewById(R.id.gv_hot);
        // Visibility of the history section is set once here and is not rechecked on resume.
        if (Utils.isLogin()){
            layout_history.setVisibility(View.VISIBLE);
        }else {
            layout_history.setVisibility(View.GONE);
        }
        gvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(UserSearchActivity.this, GoodsListActivity.class);
                if (sid != -1) {
                    intent.putExtra("sid", sid);
                }
                intent.putExtra("from", 2);
                // The grid position indexes historyDataList directly, since the adapter was built
                // on that list.
                intent.putExtra("keywords", historyDataList.get(position));
                startActivity(intent);
            }
        });
        gvHot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String adUrl = hotDataList.get(position).getUrl();
                // A new AdMatchUtils is made for each tap, and it is given the entry's URL.
                AdMatchUtils adMatchUtils = new AdMatchUtils(mContext, true, false);
                adMatchUtils.adUrlMatch(adUrl);
            }
        });
        edContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL covers the Enter key of a hardware keyboard. An empty query returns
                // true so the editor keeps the event. A search started by the keyboard's search
                // action returns true so no Enter key follows it; a hardware Enter returns false,
                // since true would call this again on key up.
                if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keywords = edContent.getText().toString().trim();
                    if (TextUtils.isEmpty(keywords)) {
                        ToastUtils.toastText("搜索内容不能为空！");
                        return true;
                    }
                    // The keyboard is hidden before the results screen starts.
                    Utils.hideKeyBord(UserSearchActivity.this);
                    if (sid != -1) {
                        startActivity(new Intent(UserSearchActivity.this, GoodsListActivity.class)
                                .putExtra("keywords", keywords).putExtra("sid", sid)
                                .putExtra("from", 3));
                    } else {
                        startActivity(new Intent(UserSearchActivity.this, GoodsListActivity.class)
                                .putExtra("keywords", keywords)
                                .putExtra("from", 2));
                    }
                    return actionId == EditorInfo.IME_ACTION_SEARCH;
                }
                return false;
            }
        });
    }

    /**
     * 事件监听
     */
    private void setListener() {
        btnLeft.setOnClickListener(this);
        btnClear.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Read once for every click, but used only by the search button.
        String keywords = edContent.getText().toString().trim();
        switch (view.getId()) {
            case R.id.img_back:
                Utils.hideKeyBord(this);
                finish();
                break;
            case R.id.btn_clear:
                if (Utils.isLogin()) {
                    // Asks the server to clear only when there is something local to clear. The
                    // null check covers a null list stored by getSearchHistorySuccess.
                    if (this.historyDataList == null || this.historyDataList.size() == 0) {
                        ToastUtils.toastText("没有可清除的内容");
                    } else {
                        userSearchPresenter.getDeleteSearchHistoryList();
                    }
                } else {
                    ToastUtils.toastText("请登录...");
                }
                break;
            case R.id.btn_next:
                // The network check runs only on the button path. The keyboard search action does
                // not make it.
                if (!Utils.isNetWorkConnected(this)) {
                    ToastUtils.toastText("无法连接网络，请检查网络设置");
                    return;
                }
                if (StringUtil.isEmpty(keywords)) {
                    ToastUtils.toastText("关键词不能为空");
                } else {
                    if (sid != -1) {
                        startActivity(new Intent(this, GoodsListActivity.class).putExtra("keywords", keywords)
                                .putExtra("sid", sid).putExtra("from", 3));
                    } else {
                        startActivity(new Intent(this, GoodsListActivity.class).putExtra("keywords", keywords)
                                .putExtra("from", 2));
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void getSearchHistorySuccess(ArrayList<String> historyList) {
        // An empty or null reply shows the empty hint and removes any adapter set earlier.
        this.historyDataList = historyList;
        if (null == historyList || historyList.size() == 0) {
            tvEmptyHistory.setVisibility(View.VISIBLE);
            gvHistory.setAdapter(null);
        } else {
            tvEmptyHistory.setVisibility(View.GONE);
            // The adapter is given the same list object that the clear callback later empties.
            searchHistoryAdapter = new SearchHistoryAdapter(this, this.historyDataList);
            gvHistory.setAdapter(searchHistoryAdapter);
        }
    }

    @Override
    public void getSearchHistoryFail(StatusValues statusValues) {
        ToastUtils.toastText(statusValues.getError_message());
    }

    @Override
    public void getSearchHotSuccess(ArrayList<SearchValues> hotList) {
        // Stored and used as it arrives, with no null or empty check.
        this.hotDataList = hotList;
        SearchHotAdapter searchHotAdapter = new SearchHotAdapter(this, hotDataList);
        gvHot.setAdapter(searchHotAdapter);
    }

    @Override
    public void getSearchHotFail(StatusValues statusValues) {
        ToastUtils.toastText(statusValues.getError_message());
    }

    @Override
    public void getDeleteSearchHistorySuccess() {
        // Clearing the shared list in place and notifying empties the grid. The adapter exists
        // here because a delete is only requested when the list is non-empty, and only a non-empty
        // history reply sets such a list, creating the adapter at the same time.
        this.historyDataList.clear();
        searchHistoryAdapter.notifyDataSetChanged();
        tvEmptyHistory.setVisibility(View.VISIBLE);
        // The empty hint is shown and the grid stays attached to the same, now empty, adapter.
        ToastUtils.toastText("清除成功");
    }

    @Override
    public void getDeleteSearchHistoryFail(StatusValues statusValues) {
        ToastUtils.toastText(statusValues.getError_message());
    }

}
