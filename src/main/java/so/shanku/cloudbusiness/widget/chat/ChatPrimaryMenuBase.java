/*
 * Gives the chat input bar a shared base: every constructor runs init, so the InputMethodManager
 * is fetched from the constructing context before any other method can use it. The hosting code
 * supplies the button callbacks through setChatPrimaryMenuListener. Subclasses fill in how the
 * extend panel closes and how text is inserted at the cursor, and any of them can call
 * hideKeyboard to dismiss the soft keyboard.
 */
package so.shanku.cloudbusiness.widget.chat;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

/**
 * 聊天输入栏的基类：持有按钮回调，提供收起键盘
 */
public abstract class ChatPrimaryMenuBase extends RelativeLayout {

    /**
     * Stays null until setChatPrimaryMenuListener is called, and a null argument clears it again.
     */
    protected ChatPrimaryMenuListener listener;
    /**
     * Set once in init and shared with subclasses; hideKeyboard skips the call when the service
     * lookup gave null.
     */
    protected InputMethodManager inputManager;

    public ChatPrimaryMenuBase(Context context) {
        super(context);
        init(context);
    }

    public ChatPrimaryMenuBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChatPrimaryMenuBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * 设置按钮回调
     */
    public void setChatPrimaryMenuListener(ChatPrimaryMenuListener listener) {
        this.listener = listener;
    }

    /**
     * 收起软键盘
     */
    public void hideKeyboard() {
        // The window token is taken from the first of these that exists: the Activity's focused
        // view, then the focused view inside this layout, then this layout's own window token.
        // This lets the keyboard close even when focus sits outside the bar.
        View focused = null;
        if (getContext() instanceof Activity) {
            focused = ((Activity) getContext()).getCurrentFocus();
        }
        if (focused == null) {
            focused = findFocus();
        }
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(focused != null ? focused.getWindowToken() : getWindowToken(), 0);
        }
    }

    /**
     * 扩展面板收起时调用
     */
    public abstract void onExtendMenuContainerHide();

    /**
     * 在输入框光标处插入文字
     */
    public abstract void onTextInsert(CharSequence text);

    /**
     * 输入栏按钮回调
     */
    public interface ChatPrimaryMenuListener {
        /**
         * 点击发送
         */
        void onSendBtnClicked(String content);

        /**
         * 切换语音
         */
        void onToggleVoiceBtnClicked();

        /**
         * 展开/收起扩展面板
         */
        void onToggleExtendClicked();

        /**
         * 展开/收起表情
         */
        void onToggleEmojiconClicked();

        /**
         * 点击输入框
         */
        void onEditTextClicked();

        /**
         * 按住说话
         */
        boolean onPressToSpeakBtnTouch(View v, MotionEvent event);
    }
}
