/*
 * Base view for one chat message row, built as a template method. The constructor stores the
 * message, position and adapter and casts the context to Activity. It then calls onInflatView and
 * onFindViewById, so a subclass inflates its layout before the shared timestamp, avatar and bubble
 * views are looked up. setUpView replaces the row's data, loads the avatar, calls onSetUpView and
 * attaches click handlers, which lets an adapter reuse a row for another message. updateView posts
 * onUpdateView to the UI thread.
 */
package so.shanku.cloudbusiness.widget.chat;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.values.MembersValues;
import so.shanku.cloudbusiness.values.MessageValues;
import so.shanku.cloudbusiness.widget.CircleImageView;

public abstract class ChatRow extends LinearLayout {
    protected LayoutInflater inflater;
    protected Activity activity;
    protected MessageValues messageValues;
    protected int position;
    protected MembersValues membersValues;
    protected TextView timeStampView;
    protected CircleImageView userAvatarView;
    protected View bubbleLayout;

    protected TextView percentageView;

    protected ProgressBar progressBar;
    protected ImageView statusView;
    protected Context context;
    protected BaseAdapter adapter;
    protected TextView ackedView;
    protected TextView deliveredView;
    protected String identifier;

    protected String token;
    private SharedPreferences sharedPreferences;
    protected String userId;
    protected String userEmchatId;
    protected String userChatNickName;


    protected ChatMessageList.MessageListItemClickListener itemClickListener;

    public ChatRow(Context context, MessageValues messageValues, int position, BaseAdapter adapter) {
        super(context);
        this.context = context;
        // The context must be an Activity, because updateView uses it for runOnUiThread; any other
        // context fails this cast.
        activity = (Activity) context;
        this.messageValues = messageValues;
        this.position = position;
        this.adapter = adapter;
        inflater = LayoutInflater.from(context);

        // Runs inside the superclass constructor, before subclass field initializers. Subclass
        // fields assigned in these hooks must have no initializer, or it would overwrite them
        // afterwards.
        initView();
    }

    private void initView() {

        onInflatView();
        timeStampView = (TextView) findViewById(R.id.timestamp);
        // setClickListener uses this view without a null check, so every row layout needs
        // R.id.iv_userhead.
        userAvatarView = (CircleImageView) findViewById(R.id.iv_userhead);
        bubbleLayout = findViewById(R.id.bubble);

        onFindViewById();
    }

    /**
     * 填充消息
     *
     * @param position
     */
    public void setUpView(int position, MembersValues membersValues, MessageValues createDate,
                          ChatMessageList.MessageListItemClickListener itemClickListener) {
        this.position = position;
        this.itemClickListener = itemClickListener;
        this.membersValues = membersValues;
        this.messageValues = createDate;

        // Order matters: base views first, then subclass content, then the handlers that call
        // onBubbleClick.
        setUpBaseView();
        onSetUpView();
        setClickListener();
    }

    private void setUpBaseView() {
        // The timestamp is always hidden. The avatar loads only when both member objects are
        // non-null; otherwise a reused row keeps its previous image.
        timeStampView.setVisibility(GONE);
        String avatar = null;
        if (membersValues != null) {
            MembersValues.MemeberDataValues memeberDataValues = membersValues.getMemeberDataValues();
            if (memeberDataValues != null) {
                avatar = memeberDataValues.getAvatar();
                Glide.with(context).load(avatar).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(userAvatarView);
            }
        }
    }


    /**
     * Bubble clicks reach onBubbleClick only when an item listener is set. Bubble long-presses are
     * consumed either way, while avatar long-presses are consumed only when a listener is set.
     */
    private void setClickListener() {
        if (bubbleLayout != null) {
            bubbleLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        onBubbleClick();
                    }
                }
            });
            bubbleLayout.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (itemClickListener != null) {
                        return true;
                    }
                    return true;
                }
            });
        }

        if (statusView != null) {
            statusView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

        userAvatarView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        userAvatarView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemClickListener != null) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 填充控件
     */
    protected abstract void onInflatView();

    /**
     * find控件
     */
    protected abstract void onFindViewById();

    /**
     * 设置value数据
     */
    protected abstract void onSetUpView();

    /**
     * 气泡点击事件
     */
    protected abstract void onBubbleClick();

    protected abstract void onUpdateView();

    protected void updateView() {
        // Posting to the Activity's UI thread lets onUpdateView touch views whichever thread calls
        // this.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                onUpdateView();
            }
        });
    }

    protected void updateView(final int status, final String mm) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                onUpdateView();
            }
        });
    }

    protected void setMessageSendCallback() {
    }

    protected void setMessageReceiveCallback() {
    }

}
