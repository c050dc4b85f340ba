/*
 * Chat message screen built from a refreshable ListView and a product card. The constructors
 * inflate R.layout.chat_message_list and cache its views. The list has no adapter until
 * init(members, messages) creates a MessageAdapter. setGoods fills and shows the card, whose send
 * button forwards to the MessageListItemClickListener, and sendGoodsSuccess hides it again.
 */
package so.shanku.cloudbusiness.widget.chat;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.adapter.MessageAdapter;
import so.shanku.cloudbusiness.utils.GoodsUtils;
import so.shanku.cloudbusiness.values.GoodsDetailsValues;
import so.shanku.cloudbusiness.values.MembersValues;
import so.shanku.cloudbusiness.values.MessageValues;

public class ChatMessageList extends RelativeLayout {

    protected Context context;
    /** 聊天类型 */
    protected int chatType;
    /** 是否显示头像 */
    protected boolean showAvatar;
    /** 自己的发送消息气泡背景 */
    protected Drawable myBubbleBg;
    /** 其他人的消息气泡背景 */
    protected Drawable otherBuddleBg;
    protected ListView listView;
    protected SmartRefreshLayout swipeRefreshLayout;
    protected MessageAdapter messageAdapter;
    /** 是否显示用户昵称 */
    protected boolean showUserNick;

    private LinearLayout chat_linegood;
    private ImageView goods_image;
    private TextView goods_name;
    private TextView goods_price;
    private Button chat_item_sendlink;

    private MessageListItemClickListener messageListItemClickListener;



    /**
     * The style argument is not read; this delegates to the two-argument constructor.
     */
    public ChatMessageList(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    public ChatMessageList(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseStyle(context, attrs);
        init(context);
    }

    /**
     * Skips parseStyle, so showAvatar and showUserNick stay false and both bubble drawables stay
     * null.
     */
    public ChatMessageList(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.chat_message_list, this);
        swipeRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        listView = (ListView) findViewById(R.id.list);

        chat_linegood = (LinearLayout) findViewById(R.id.chat_linegood);
        goods_image = (ImageView) findViewById(R.id.goods_image);
        goods_name = (TextView) findViewById(R.id.goods_name);
        goods_price = (TextView) findViewById(R.id.goods_price);
        chat_item_sendlink = (Button) findViewById(R.id.chat_item_sendlink);
    }

    /**
     * init widget
     *
     */
    public void init(ArrayList<MembersValues> mebersList, ArrayList<MessageValues> messageList) {
        // Each call replaces the adapter, and the item listener is not handed to the new one. Call
        // setMessageListItemClickListener after this so the adapter receives it.
        messageAdapter = new MessageAdapter(context, mebersList, messageList,listView);
        listView.setAdapter(messageAdapter);
    }

    protected void parseStyle(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ChatMessageList);
        showAvatar = ta.getBoolean(2, true);
        myBubbleBg = ta.getDrawable(0);
        otherBuddleBg = ta.getDrawable(1);
        showUserNick = ta.getBoolean(3, false);
        // Must come after all reads, since a recycled TypedArray cannot be used again.
        ta.recycle();
    }
    public void setGoods(GoodsDetailsValues goodsDetailsValues){
        // The card is shown even when the fields below are empty. An empty picture or title, or a
        // price of 0, leaves the card's previous content in place; for example, a free item keeps
        // whatever price text was there before.
        chat_linegood.setVisibility(VISIBLE);

        String main_pic = goodsDetailsValues.getMain_pic();
        if (!TextUtils.isEmpty(main_pic)){
            Glide.with(getContext()).load(main_pic).diskCacheStrategy(DiskCacheStrategy.SOURCE).error(R.drawable.defult_userimg2x).into(goods_image);
        }
        String title = goodsDetailsValues.getTitle();
        if (!TextUtils.isEmpty(title)){
            goods_name.setText(title);
        }
        float price = goodsDetailsValues.getPrice();
        if (price != 0){
            goods_price.setText(GoodsUtils.getAmountStr(price));
        }
        // The click calls the listener without a null check, so setMessageListItemClickListener
        // must be called before the button is tapped. The listener is reattached on every
        // setGoods.
        chat_item_sendlink.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                messageListItemClickListener.onSendGoodLink();
            }
        });

    }
    /**
     * A later setGoods shows the card again.
     */
    public void sendGoodsSuccess(){
        chat_linegood.setVisibility(GONE);
    }


    /**
     * 刷新列表
     */
    public void refreshSelectLast(int mClearUnreadCount) {
        // Does nothing until init(members, messages) has created the adapter; the count is passed
        // through unchanged.
        if (messageAdapter != null) {
            messageAdapter.refreshSelectLast(mClearUnreadCount);
        }
    }

    /**
     * 获取listview
     *
     * @return
     */
    public ListView getListView() {
        return listView;
    }

    /**
     * 获取Adapter
     *
     * @return
     */
    public MessageAdapter getAdapter() {
        return messageAdapter;
    }

    public SmartRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    /**
     * 设置是否显示用户昵称
     *
     */
    public void setShowUserNick(boolean showUserNick) {
        this.showUserNick = showUserNick;
    }

    /**
     * 获取是否显示用户昵称
     *
     * @return isShowUserNick
     */
    public boolean isShowUserNick() {
        return showUserNick;
    }


    public MessageListItemClickListener getMessageListItemClickListener() {
        return messageListItemClickListener;
    }

    /**
     * Keeps the listener for the goods card and also hands it to the adapter if one exists.
     */
    public void setMessageListItemClickListener(MessageListItemClickListener messageListItemClickListener) {
        this.messageListItemClickListener = messageListItemClickListener;
        setItemClickListener(messageListItemClickListener);
    }
    /**
     * Affects only the current adapter and does not store the listener.
     */
    public void setItemClickListener(MessageListItemClickListener messageListItemClickListener) {
        if (messageAdapter != null) {
            messageAdapter.setItemClickListener(messageListItemClickListener);
        }

    }

    /**
     * onSendGoodLink fires from the goods card's send button.
     */
    public interface MessageListItemClickListener {
        void onSendGoodLink();
    }
}
