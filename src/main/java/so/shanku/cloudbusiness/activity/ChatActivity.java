/*
 * Hosts ChatFragment in layout_chat_container and passes the launch extras through as its
 * arguments. The static isChating flag follows the resume and pause lifecycle, so it is true only
 * while this page is in the foreground.
 */
package so.shanku.cloudbusiness.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.fragment.ChatFragment;

/**
 * 在线客服：聊天页面由 ChatFragment 完成，启动时的 extras（sid、hid、Cid、info、values、fromNotify、
 * message）原样作为它的 arguments。图片选择的结果由 Fragment 自己接收。
 */
public class ChatActivity extends BaseActivity {

    /**
     * 页面显示期间为 true：WsManager 收到的新消息广播给页面，否则发系统通知
     */
    public static boolean isChating = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // Only on first creation: after a recreation the fragment manager restores the existing
        // ChatFragment, and adding another would stack a second one.
        if (savedInstanceState == null) {
            Bundle bundle = getIntent().getExtras();
            ChatFragment chatFragment = new ChatFragment();
            // ChatFragment reads its arguments without a null check.
            chatFragment.setArguments(bundle == null ? new Bundle() : bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.layout_chat_container, chatFragment).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isChating = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared on pause, not on destroy, so a chat that is still open but in the background
        // counts as not chatting.
        isChating = false;
    }
}
