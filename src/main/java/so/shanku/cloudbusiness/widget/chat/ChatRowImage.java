/*
 * Chat row for an image message. The layout is chosen from the sender field, and the picture comes
 * from the message's JSON content. Tapping the bubble opens the full image in SeeImgActivity, and
 * onUpdateView refreshes through the adapter.
 */
package so.shanku.cloudbusiness.widget.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import org.json.JSONObject;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.activity.SeeImgActivity;
import so.shanku.cloudbusiness.values.MessageValues;

public class ChatRowImage extends ChatRow {

    private View rootview;
    private ImageView imageView;

    public ChatRowImage(Context context, MessageValues message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflatView() {
        //判断是接收还是发送发送view
        String from = messageValues.getFrom();
        // Any sender containing "user" gets the sent layout, for example "user_12"; every other
        // sender gets the received layout.
        boolean isUser = from.contains("user");
        rootview = inflater.inflate(isUser ?
                R.layout.chatrow_send_picture : R.layout.chatrow_received_picture, this);
    }

    @Override
    protected void onFindViewById() {
        imageView = (ImageView) rootview.findViewById(R.id.image);
    }

    @Override
    public void onSetUpView() {
        // Parse and decode errors are caught and printed, leaving the ImageView as it was.
        try {
            String content = messageValues.getContent();
            JSONObject contentjs = new JSONObject(content);
            // Precedence is a non-empty thumb, then the image URL, then the default drawable.
            // A missing "thumb" key is treated like an empty one.
            String thumb = contentjs.optString("thumb");
            if (!TextUtils.isEmpty(thumb)){
                //将字符制转换为bitmap
                byte[] bytes = Base64.decode(thumb, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                imageView.setImageBitmap(bitmap);
            }else if (contentjs.has("image")){
                String imageurl = contentjs.getString("image");
                // Glide shows the loading icon while fetching and also on failure.
                Glide.with(context).load(imageurl).asBitmap()
                        .placeholder(R.mipmap.icon_load_default)
                        .error(R.mipmap.icon_load_default)
                        .into(imageView);

            }else{
                Drawable image = ContextCompat.getDrawable(context, R.mipmap.img_default_image);
                imageView.setImageDrawable(image);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onUpdateView() {
        // Refreshes the whole list through the adapter rather than only this row.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onBubbleClick() {
        try {
            String content = messageValues.getContent();
            JSONObject contentjs = new JSONObject(content);
            // Only the "image" URL is opened, never the thumb. Without an "image" key the tap does
            // nothing.
            if (contentjs.has("image")){
                String img = contentjs.getString("image");
                String urls[] = new String[1];
                urls[0] = img;

                Intent intent = new Intent(getContext(),SeeImgActivity.class);
                intent.putExtra("imgurl",urls);
                getContext().startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


}
