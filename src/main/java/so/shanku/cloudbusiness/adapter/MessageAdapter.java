/*
 * Feeds a chat message list: each MessageValues item is drawn by a ChatRow subclass, either text
 * or image, picked from the message type, and is bound to the sender's MembersValues looked up in
 * the member list. getItemViewType splits types 1, 2 and 3 into sent and received variants, so
 * ListView only recycles rows between messages of the same variant. refreshSelectLast redraws the
 * list and scrolls to the last message.
 */
package so.shanku.cloudbusiness.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import so.shanku.cloudbusiness.values.MembersValues;
import so.shanku.cloudbusiness.values.MessageValues;
import so.shanku.cloudbusiness.widget.chat.ChatMessageList;
import so.shanku.cloudbusiness.widget.chat.ChatRow;
import so.shanku.cloudbusiness.widget.chat.ChatRowImage;
import so.shanku.cloudbusiness.widget.chat.ChatRowText;

/**
 * 消息详情adapter
 */
public class MessageAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<MembersValues> memeberList;
    private ArrayList<MessageValues> messageList;

    /**
     * These six constants are the values getItemViewType returns, and their count must match
     * getViewTypeCount.
     */
    private static final int MESSAGE_TYPE_RECV_TXT = 0; // 收到文字消息
    private static final int MESSAGE_TYPE_SEND_TXT = 1; // 发出文字消息
    private static final int MESSAGE_TYPE_SEND_IMAGE = 2; // 发出的图片消息
    private static final int MESSAGE_TYPE_RECV_IMAGE = 3; // 收到图片消息
    private static final int MESSAGE_TYPE_RECV_GOODS = 4; // 收到商品消息
    private static final int MESSAGE_TYPE_SEND_GOODS = 5; // 发送商品消息

    /**
     * Kept so that refreshSelectLast can scroll to the newest message.
     */
    private ListView listView;

    public MessageAdapter(Context context,
                          ArrayList<MembersValues> memeberList,
                          ArrayList<MessageValues> messageList, ListView listView) {

        this.listView = listView;
        this.context = context;
        this.messageList = messageList;
        this.memeberList = memeberList;
    }

    @Override
    public int getCount() {
        return messageList.size();
    }

    @Override
    public MessageValues getItem(int i) {
        return messageList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of view type constants above, whose values run from 0 to 5.
        return 6;
    }

    /**
     * Types 1 and 2 and any unknown type get a text row, and only type 3 gets an image row. The
     * new row is also stored in the chatRow field, which getView reads right afterwards to put it
     * in the tag.
     */
    private ChatRow createChatRow(Context cxt, MessageValues message, int position) {
        switch (message.getType()) {
            case 1:
                chatRow = new ChatRowText(cxt, message, position, this);
                break;
            case 2:
                chatRow = new ChatRowText(cxt, message, position, this);
                break;

            case 3:
                chatRow = new ChatRowImage(cxt, message, position, this);
                break;
            default:
                chatRow = new ChatRowText(cxt, message, position, this);
                break;
        }
        return chatRow;
    }

    /**
     * Holds the row most recently created or taken from a tag; getView needs it set just before
     * calling setUpView.
     */
    private ChatRow chatRow;

    @Override
    public int getItemViewType(int position) {
        // For example, a type 3 message whose sender id contains user maps to
        // MESSAGE_TYPE_SEND_IMAGE (2), while the same type from any other sender maps to
        // MESSAGE_TYPE_RECV_IMAGE (3).
        MessageValues item = messageList.get(position);

        // messages sent from the user side contain "user" in the sender id
        if (item.getType() == 1) {
            return item.getFrom().contains("user") ? MESSAGE_TYPE_SEND_TXT
                    : MESSAGE_TYPE_RECV_TXT;
        } else if (item.getType() == 2) {
            return item.getFrom().contains("user") ? MESSAGE_TYPE_SEND_GOODS
                    : MESSAGE_TYPE_RECV_GOODS;
        } else if (item.getType() == 3) {
            return item.getFrom().contains("user") ? MESSAGE_TYPE_SEND_IMAGE
                    : MESSAGE_TYPE_RECV_IMAGE;
        }
        return -1;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        MessageValues item = getItem(i);
        // Null when no member matches the sender; setUpView receives it as it is.
        MembersValues members = getMemberByMessage(item);
        // A new row is built for this item's type, while a recycled view reuses the ChatRow kept
        // in its tag, relying on ListView to offer only views of the matching view type.
        if (view == null) {
            view =createChatRow(context, item, i);
            view.setTag(chatRow);
        } else {
            chatRow = (ChatRow) view.getTag();
        }

        // Binding runs on every call, so a recycled row is refilled with this position's member,
        // message and click listener.
        chatRow.setUpView(i, members, item, itemClickListener);
        return view;
    }

    public void setItemClickListener(
            ChatMessageList.MessageListItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private ChatMessageList.MessageListItemClickListener itemClickListener;

    /**
     * 根据收到消息获取人物实体
     */
    private MembersValues getMemberByMessage(MessageValues message) {
        // Linear scan: the first member whose id equals the message's sender wins, so later
        // duplicates are never returned.
        for (MembersValues item : memeberList) {
            if (item.getMember().equals(message.getFrom())) {
                return item;
            }
        }
        return null;
    }

    /**
     * Redraws the rows, then selects index size minus 1, whatever position is passed, so the
     * newest message comes into view.
     */
    public void refreshSelectLast(int position) {
        notifyDataSetChanged();
        listView.setSelection(messageList.size() - 1);
    }

}
