/*
 * Hosts three UserMsgCenterFragment tabs, trade (0), notice (1) and interact (2), in one container
 * and switches between them by showing and hiding. The field current holds the selected index.
 * onCreate finds the views, wires the clicks, then adds the fragments or reuses restored ones. A
 * tab click updates current, the label colours and underlines, and the visible fragment. Each
 * onResume asks BaseRequestModelImpl for new-message counts and writes them into the trade and
 * notice labels.
 */
package so.shanku.cloudbusiness.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

import org.json.JSONObject;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.fragment.UserMsgCenterFragment;
import so.shanku.cloudbusiness.model.BaseRequestModelImpl;
import so.shanku.cloudbusiness.model.HttpRequestCallBack;
import so.shanku.cloudbusiness.values.StatusValues;

public class UserMsgCenterActivity2 extends BaseActivity implements View.OnClickListener {

    private ImageView btnLeft;
    private TextView tvTitle;
    private TextView btnRight;

    /**
     * The layouts are the click targets; the text views and underline views beside them carry the
     * highlight.
     */
    private LinearLayout layoutMsgTrade, layoutMsgNotice, layoutMsgInteract;
    private TextView tvMsgTrade, tvMsgNotice, tvMsgInteract;
    private TextView tvMsgTradeLine, tvMsgNoticeLine, tvMsgInteractLine;
    private UserMsgCenterFragment msgTradeFragment;
    private UserMsgCenterFragment msgNoticeFragment;
    private UserMsgCenterFragment msgInteractFragment;

    /**
     * Selected tab: 0 trade, 1 notice, 2 interact. It starts at 0, matching the fragment shown
     * first, and createFragment and the onResume callback both read it.
     */
    private int current = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_msg_center2);
        initViews();
        setListener();
        // Runs while current is still 0, so only the trade fragment is told to request data.
        initFragment();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Asked again on every resume, so the counts update when the user returns; the callback
        // changes views, and onError leaves the labels as they are.
        BaseRequestModelImpl.getInstance().checkNewMessage(new HttpRequestCallBack() {
            @Override
            public void onSuccess(JSONObject result) {

                // optBoolean gives false when the flag is absent, so nothing changes then.
                if (result.optBoolean("have_new_msg")) {
                    String countStatistics = result.optString("count_statistics");
                    // Gson turns the object's keys into Integer keys. For example {"1":3,"2":5}
                    // gives the labels "交易(3)" and "通知(5)".
                    Map<Integer, Integer> map = new Gson().fromJson(countStatistics, new TypeToken<Map<Integer, Integer>>() {
                    }.getType());
                    for (Map.Entry<Integer, Integer> entry : map.entrySet()) {

                        System.out.println(entry.getKey() + "  " + entry.getValue());

                        // Key 1 is trade. The highlight is reapplied only when trade is already
                        // selected, but the count text is set every time.
                        if (entry.getKey() == 1) {
                            if (current == 0) {
                                tvMsgTrade.setTextColor(getResources().getColor(R.color.textcolor_red));
                                tvMsgTradeLine.setVisibility(View.VISIBLE);
                                tvMsgNotice.setTextColor(getResources().getColor(R.color.textcolor_gray));
                                tvMsgNoticeLine.setVisibility(View.GONE);
                                tvMsgInteract.setTextColor(getResources().getColor(R.color.textcolor_gray));
                                tvMsgInteractLine.setVisibility(View.GONE);
                            }
                            tvMsgTrade.setText("交易(" + entry.getValue() + ")");
                        } else if (entry.getKey() == 2) {
                            // Key 2 is notice, handled the same way: restyled only when selected,
                            // with the count always written.
                            if (current == 1) {
                                tvMsgTrade.setTextColor(getResources().getColor(R.color.textcolor_gray));
                                tvMsgTradeLine.setVisibility(View.GONE);
                                tvMsgNotice.setTextColor(getResources().getColor(R.color.textcolor_red));
                                tvMsgNoticeLine.setVisibility(View.VISIBLE);
                                tvMsgInteract.setTextColor(getResources().getColor(R.color.textcolor_gray));
                                tvMsgInteractLine.setVisibility(View.GONE);
                            }
                            tvMsgNotice.setText("通知(" + entry.getValue() + ")");
                        } else if (current == 2) {
                            // Any other category re-highlights interact only if interact is
                            // already selected.
                            tvMsgTrade.setTextColor(getResources().getColor(R.color.textcolor_gray));
                            tvMsgTradeLine.setVisibility(View.GONE);
                            tvMsgNotice.setTextColor(getResources().getColor(R.color.textcolor_gray));
                            tvMsgNoticeLine.setVisibility(View.GONE);
                            tvMsgInteract.setTextColor(getResources().getColor(R.color.textcolor_red));
                            tvMsgInteractLine.setVisibility(View.VISIBLE);
                        }

                    }

                }
            }

            @Override
            public void onError(StatusValues error) {

            }
        });
    }

    private void initViews() {
        btnLeft = (ImageView) findViewById(R.id.img_back);
        btnRight = (TextView) findViewById(R.id.btn_next);
        btnRight.setText("保存");
        btnRight.setVisibility(View.GONE);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("消息");

        layoutMsgTrade = (LinearLayout) findViewById(R.id.layout_msg_trade);
        layoutMsgNotice = (LinearLayout) findViewById(R.id.layout_msg_notice);
        layoutMsgInteract = (LinearLayout) findViewById(R.id.layout_msg_interact);

        tvMsgTrade = (TextView) findViewById(R.id.tv_msg_trade);
        tvMsgNotice = (TextView) findViewById(R.id.tv_msg_notice);
        tvMsgInteract = (TextView) findViewById(R.id.tv_msg_interact);

        tvMsgTradeLine = (TextView) findViewById(R.id.tv_msg_trade_line);
        tvMsgNoticeLine = (TextView) findViewById(R.id.tv_msg_notice_line);
        tvMsgInteractLine = (TextView) findViewById(R.id.tv_msg_interact_line);
    }

    private void setListener() {
        btnLeft.setOnClickListener(this);
        layoutMsgTrade.setOnClickListener(this);
        layoutMsgNotice.setOnClickListener(this);
        layoutMsgInteract.setOnClickListener(this);
    }

    private void initFragment() {

        // All three fragments are added once and afterwards only shown or hidden, so each keeps
        // its state across tab switches. After a restore the saved ones are reused.
        msgTradeFragment = (UserMsgCenterFragment) getSupportFragmentManager().findFragmentByTag("msg_0");
        msgNoticeFragment = (UserMsgCenterFragment) getSupportFragmentManager().findFragmentByTag("msg_1");
        msgInteractFragment = (UserMsgCenterFragment) getSupportFragmentManager().findFragmentByTag("msg_2");
        // Saved fragments are reused only when all three tags are found, and trade is shown,
        // matching current's starting value of 0.
        if (msgTradeFragment != null && msgNoticeFragment != null && msgInteractFragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .show(msgTradeFragment)
                    .hide(msgNoticeFragment)
                    .hide(msgInteractFragment)
                    .commit();
            return;
        }
        // The msgType values 0, 1 and 2 match the tags msg_0 to msg_2 and the values of current.
        msgTradeFragment = createFragment(0);
        msgNoticeFragment = createFragment(1);
        msgInteractFragment = createFragment(2);
        getSupportFragmentManager().beginTransaction().add(R.id.user_msg_framelayout, msgTradeFragment, "msg_0")
                .add(R.id.user_msg_framelayout, msgNoticeFragment, "msg_1")
                .add(R.id.user_msg_framelayout, msgInteractFragment, "msg_2")
                .show(msgTradeFragment)
                .hide(msgNoticeFragment)
                .hide(msgInteractFragment)
                .commit();
    }


    /**
     * Builds a fragment whose arguments carry its msgType and isRequetData, which is true only
     * when msgType equals current. From onCreate, current is 0, so createFragment(0) gets true and
     * 1 and 2 get false.
     */
    private UserMsgCenterFragment createFragment(int msgType) {

        UserMsgCenterFragment fragment = new UserMsgCenterFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("msgType", msgType);
        bundle.putBoolean("isRequetData", current == msgType);
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    public void onClick(View v) {
        // Each tab case sets current, colours its label red with the underline visible and the
        // others gray with underlines gone, then commits one transaction that shows only that
        // tab's fragment.
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.layout_msg_trade:
                current = 0;
                tvMsgTrade.setTextColor(getResources().getColor(R.color.textcolor_red));
                tvMsgTradeLine.setVisibility(View.VISIBLE);
                tvMsgNotice.setTextColor(getResources().getColor(R.color.textcolor_gray));
                tvMsgNoticeLine.setVisibility(View.GONE);
                tvMsgInteract.setTextColor(getResources().getColor(R.color.textcolor_gray));
                tvMsgInteractLine.setVisibility(View.GONE);

                getSupportFragmentManager().beginTransaction().show(msgTradeFragment)
                        .hide(msgNoticeFragment).hide(msgInteractFragment).commit();
                break;
            case R.id.layout_msg_notice:
                current = 1;
                tvMsgTrade.setTextColor(getResources().getColor(R.color.textcolor_gray));
                tvMsgTradeLine.setVisibility(View.GONE);
                tvMsgNotice.setTextColor(getResources().getColor(R.color.textcolor_red));
                tvMsgNoticeLine.setVisibility(View.VISIBLE);
                tvMsgInteract.setTextColor(getResources().getColor(R.color.textcolor_gray));
                tvMsgInteractLine.setVisibility(View.GONE);

                getSupportFragmentManager().beginTransaction().hide(msgTradeFragment)
                        .show(msgNoticeFragment).hide(msgInteractFragment).commit();
                break;
            case R.id.layout_msg_interact:
                current = 2;
                tvMsgTrade.setTextColor(getResources().getColor(R.color.textcolor_gray));
                tvMsgTradeLine.setVisibility(View.GONE);
                tvMsgNotice.setTextColor(getResources().getColor(R.color.textcolor_gray));
                tvMsgNoticeLine.setVisibility(View.GONE);
                tvMsgInteract.setTextColor(getResources().getColor(R.color.textcolor_red));
                tvMsgInteractLine.setVisibility(View.VISIBLE);

                getSupportFragmentManager().beginTransaction().hide(msgTradeFragment)
                        .hide(msgNoticeFragment).show(msgInteractFragment).commit();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Glide requests are paused only on the main thread, and only when the activity is
        // destroyed without finishing. Glide refuses an activity that reports itself destroyed.
        if (Util.isOnMainThread() && !isFinishing() && !isDestroyed()) {
            Glide.with(this).pauseRequests();
        }
    }
}
