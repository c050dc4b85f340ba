/*
 * Chat row for text messages: it picks the sent or received bubble layout by sender, finds the
 * content TextView and fills it either with the message content or, for goods messages, with a
 * fixed confirmation text. rootview is assigned in onInflatView, so that step must run before
 * onFindViewById.
 */
package so.shanku.cloudbusiness.widget.chat;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.values.MessageValues;

public class ChatRowText extends ChatRow {

    private TextView contentView;

    private View rootview;

    public ChatRowText(Context context, MessageValues entity, int position, BaseAdapter adapter) {
        super(context, entity, position, adapter);
    }

    @Override
    protected void onInflatView() {
        String from = messageValues.getFrom();
        // A sender containing "user" selects the sent layout; any other value selects the received
        // one, and a null sender throws NullPointerException.
        rootview = inflater.inflate(from.contains(("user")) ? R.layout.chatrow_send_message : R.layout.chatrow_received_message, this);
    }

    @Override
    protected void onFindViewById() {
        contentView = (TextView) rootview.findViewById(R.id.tv_chatcontent);
    }

    @Override
    public void onSetUpView() {
        // 判断是不是用来显示商品消息
        int type = messageValues.getType();
        // ChatType resolves to the class in this package, where Goods is 2.
        if (type == ChatType.Goods) {
            contentView.setText("宝贝链接发送成功!");
        } else {
            contentView.setText(messageValues.getContent());
        }

    }

    @Override
    protected void onUpdateView() {

        // Refreshes the whole list through the adapter rather than just this row.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onBubbleClick() {

    }

}
