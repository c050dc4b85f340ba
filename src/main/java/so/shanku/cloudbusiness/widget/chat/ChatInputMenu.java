/*
 * Chat input bar that inflates a layout holding a primary menu, an emoji container, an extend
 * container and an EaseGDMenu, then routes the primary menu's callbacks. After construction,
 * init() must be called once to attach those callbacks. Sends go to the ChatInputMenuListener,
 * voice and edit-text taps hide the extend container, and the extend and emoji toggles open or
 * close it. Extend and emoji share one container, chatExtendMenuContainer: the extend toggle also
 * shows easeGDMenu, while the emoji toggle keeps it hidden. Opening hides the keyboard first and
 * shows the panel 50 ms later through a shared Handler.
 */
package so.shanku.cloudbusiness.widget.chat;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import so.shanku.cloudbusiness.R;

import bralera.com.chatlibrary.ui.EaseGDMenu;

public class ChatInputMenu extends LinearLayout {

    protected FrameLayout chatExtendMenuContainer;
    protected ChatPrimaryMenu chatPrimaryMenu;
    FrameLayout emojiconMenuContainer;
    protected LayoutInflater layoutInflater;

    private Context context;
    /**
     * Created on the constructing thread and used to delay showing the panel until after the
     * keyboard hide call.
     */
    private Handler handler = new Handler();
    /**
     * Guards init() so the primary-menu listener is attached at most once.
     */
    private boolean inited;


    private ChatInputMenuListener listener;

    private EaseGDMenu easeGDMenu;
    private OnAddEmojiconMenuListener onAddEmojiconMenuListener;

    public ChatInputMenu(Context context) {
        super(context);
        init(context, null);
    }

    public ChatInputMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ChatInputMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    /**
     * Inflates R.layout.chat_input_menu into this view and caches its children; the casts assume
     * the layout's ids hold these view types.
     */
    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.chat_input_menu, this);

        chatPrimaryMenu = (ChatPrimaryMenu) findViewById(R.id.primary_menu);

        emojiconMenuContainer = (FrameLayout) findViewById(R.id.emojicon_menu_container);
        chatExtendMenuContainer = (FrameLayout) findViewById(R.id.extend_menu_container);
        easeGDMenu = (EaseGDMenu) findViewById(R.id.vp_easegd);
    }

    /**
     * Later calls return at once because inited stays true.
     */
    public void init() {
        if (inited) return;
        processChatMenu();
        inited = true;
    }


    /**
     * Call before init() so the listener is attached to this menu, since processChatMenu wires
     * whatever chatPrimaryMenu holds at that moment.
     */
    public void setCustomPrimaryMenu(ChatPrimaryMenu chatPrimaryMenu) {
        this.chatPrimaryMenu = chatPrimaryMenu;
    }

    public ChatPrimaryMenu getPrimaryMenu() {
        return chatPrimaryMenu;
    }

    public EaseGDMenu getGdMenu() {
        return easeGDMenu;
    }

    //点击按钮需要做的处理
    protected void processChatMenu() {

        // onSendBtnClicked forwards the text only when a ChatInputMenuListener is set; otherwise
        // nothing happens.
        chatPrimaryMenu.setChatPrimaryMenuListener(new ChatPrimaryMenuBase.ChatPrimaryMenuListener() {
            @Override
            public void onSendBtnClicked(String content) {
                if (listener != null) {
                    listener.onSendMessage(content);
                }
            }


            @Override
            public void onToggleVoiceBtnClicked() {
                hideExtendMenuContainer();
            }

            @Override
            public void onToggleExtendClicked() {
                toggleMore();
            }

            @Override
            public void onToggleEmojiconClicked() {
                toggleEmojicon();
            }

            @Override
            public void onEditTextClicked() {
                hideExtendMenuContainer();
            }

            @Override
            public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
                if (listener != null) {
                    return listener.onPressToSpeakBtnTouch(v, event);
                }
                // With no listener the touch is reported as not consumed.
                return false;
            }
        });

    }

    /**
     * Goes through getPrimaryMenu(), so it reaches a menu set by setCustomPrimaryMenu.
     */
    public void insertText(String text) {
        getPrimaryMenu().onTextInsert(text);
    }


    //附件收展按钮
    protected void toggleMore() {
        // The choice depends only on the shared container. If it is open showing emoji, tapping
        // extend closes it instead of switching to the extend panel.
        if (chatExtendMenuContainer.getVisibility() == View.GONE) {
            hideKeyboard();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    chatExtendMenuContainer.setVisibility(View.VISIBLE);
                    easeGDMenu.setVisibility(View.VISIBLE);
                    chatPrimaryMenu.setBtClose();
                }
            }, 50);
        } else {
            chatExtendMenuContainer.setVisibility(View.GONE);
            easeGDMenu.setVisibility(View.GONE);
            chatPrimaryMenu.setBtNomal();
        }
    }


    //表情收展按钮
    protected void toggleEmojicon() {

        // If the extend panel is open, this closes the container instead of switching to emoji.
        if (chatExtendMenuContainer.getVisibility() == View.GONE) {
            hideKeyboard();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    chatExtendMenuContainer.setVisibility(View.VISIBLE);
                    // Emoji mode keeps easeGDMenu hidden inside the shared container.
                    easeGDMenu.setVisibility(View.GONE);
                    chatPrimaryMenu.setBtClose();
                }
            }, 50);
        } else {
                chatExtendMenuContainer.setVisibility(View.GONE);
                easeGDMenu.setVisibility(View.GONE);
                chatPrimaryMenu.setBtNomal();
            }
    }


    private void hideKeyboard() {
        chatPrimaryMenu.hideKeyboard();
    }

    /**
     * Also tells the primary menu the container is hidden and resets its button, so the button
     * matches the collapsed panel.
     */
    public void hideExtendMenuContainer() {
        easeGDMenu.setVisibility(View.GONE);
        chatExtendMenuContainer.setVisibility(View.GONE);
        chatPrimaryMenu.onExtendMenuContainerHide();
        chatPrimaryMenu.setBtNomal();
    }

    /**
     * chat menu listener
     */
    public interface ChatInputMenuListener {

        /**
         * 发送文字
         *
         * @param content
         */
        void onSendMessage(String content);

        boolean onPressToSpeakBtnTouch(View v, MotionEvent event);

        void onEditImageClicked();

    }

    /**
     * 监听添加表情
     */
    public interface OnAddEmojiconMenuListener {
        void onAddEmojiconMenuClick();
    }

    /**
     * Returns false after collapsing an open panel, meaning the back press was used here. Returns
     * true to tell the caller to handle back itself.
     */
    public boolean onBackPressed() {
        if (chatExtendMenuContainer.getVisibility() == View.VISIBLE) {
            hideExtendMenuContainer();
            return false;
        } else {
            return true;
        }
    }

    public void setOnAddEmojiconMenuListener(OnAddEmojiconMenuListener onAddEmojiconMenuListener) {
        this.onAddEmojiconMenuListener = onAddEmojiconMenuListener;

    }

    /**
     * set  custom listener
     *
     * @param listener
     */
    public void setChatInputMenuListener(ChatInputMenuListener listener) {
        this.listener = listener;
    }
}
