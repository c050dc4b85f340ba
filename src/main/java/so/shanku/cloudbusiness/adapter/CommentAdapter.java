/*
 * Builds the rows of a product's comment list. Each row shows the user, a star score, a short SKU
 * text, the comment body, tag labels, a strip of photos, an optional follow-up comment and an
 * optional reply. getView inflates or recycles a row and hands the CommentValue to
 * ViewHolder.fillView. fillView sets each section, then calls the fill methods for the user, the
 * photos, the follow-up and the reply. Every section is reset or hidden on each bind, because a
 * row can be recycled from a different comment. The follow-up header uses getTimeFormatText to say
 * how long after the first comment it was written.
 */
package so.shanku.cloudbusiness.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.donkingliang.labels.LabelsView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.Date;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.activity.SeeImgActivity;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.CommentUser;
import so.shanku.cloudbusiness.values.CommentValue;
import so.shanku.cloudbusiness.view.RatingBar;

public class CommentAdapter extends BaseAdapter {

    private Activity mContext;
    private ArrayList<CommentValue> list ;
    /**
     * Durations in milliseconds. A month counts as 31 days and a year as 12 of those months, which
     * is 372 days.
     */
    private long minute = 60 * 1000;
    private long hour = minute * 60;
    private long day = hour * 24;
    private long month = day * 31;
    private long year = month * 12;
    public CommentAdapter(Activity mContext, ArrayList<CommentValue> list) {
        this.mContext = mContext;
        this.list = list;

    }

    /**
     * Only swaps the list reference. The caller has to call notifyDataSetChanged for the rows to
     * redraw.
     */
    public void setData(ArrayList<CommentValue> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_goodsdetails_commlist, null);
            viewHolder.userNameTv = (TextView) convertView.findViewById(R.id.gds_comusername);
            viewHolder.userAvatarImg = (ImageView) convertView.findViewById(R.id.gds_comuserimg);
            viewHolder.commentTimeTv = (TextView) convertView.findViewById(R.id.gds_comtime);
            viewHolder.skuTv = (TextView) convertView.findViewById(R.id.gds_comsku);
            viewHolder.commentContentTv = (TextView) convertView.findViewById(R.id.gds_comcontent);
            viewHolder.pictureLayout = (LinearLayout) convertView.findViewById(R.id.gds_comm_lineadd);
            viewHolder.appendLayout = (LinearLayout) convertView.findViewById(R.id.gds_comm_lineappend);
            viewHolder.appendTimeTv = (TextView) convertView.findViewById(R.id.gds_item_textappendtime);
            viewHolder.appendContentTv = (TextView) convertView.findViewById(R.id.gds_item_textappendcontent);
            viewHolder.replayLayout = (LinearLayout) convertView.findViewById(R.id.gds_comm_linereplay);
            viewHolder.replayContentTv = (TextView) convertView.findViewById(R.id.gds_item_textreplaycontent);
            viewHolder.ratingBar = (RatingBar) convertView.findViewById(R.id.gds_com_ratingbar);
            viewHolder.labels = (LabelsView) convertView.findViewById(R.id.labels);
            viewHolder.appendDaysTv = (TextView) convertView.findViewById(R.id.append_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.fillView(list.get(position));
        return convertView;
    }

    /**
     * Returns the time from date2 to date1, rounded down to the largest unit that is exceeded, or
     * null if either date is null. Units are tested from largest to smallest. For example, a gap
     * of 40 days exceeds a month, and 40/31 gives "1个月后". A gap of exactly 31 days does not exceed
     * a month, so it falls to days and gives "31天后".
     */
    public String getTimeFormatText(Date date1,Date date2){
        if(date1 == null ||date2 == null){
            return null;
        }
        long timeDiff = date1.getTime() - date2.getTime();
        if(timeDiff > year){
            return timeDiff / year + "年后";
        }
        if(timeDiff > month){
            return timeDiff / month + "个月后";
        }
        if(timeDiff > day){
            return timeDiff / day + "天后";
        }
        // Any gap of one day or less, including a zero or negative gap, is shown as one day.
        return "1天后";
    }

    /**
     * Non-static inner class, so it can use the adapter's mContext and getTimeFormatText.
     */
    class ViewHolder {
        private TextView userNameTv;
        private TextView commentTimeTv;
        private TextView skuTv;
        private TextView commentContentTv;
        private ImageView userAvatarImg;
        private LinearLayout pictureLayout;
        private LinearLayout appendLayout;
        private TextView appendTimeTv;
        private TextView appendContentTv;
        private LinearLayout replayLayout;
        private TextView replayContentTv;
        private RatingBar ratingBar;
        private LabelsView labels;
        private TextView appendDaysTv;

        /**
         * Each section is assigned or hidden on every call, so nothing from an earlier comment
         * stays on a recycled row.
         */
        public void fillView(CommentValue commentValue) {
            // Makes the rating bar display-only.
            ratingBar.setClickable(false);
            commentTimeTv.setText(Utils.getDateTime(commentValue.getCreate_time()));
            // The SKU key looks like "颜色:红_尺码:L". Only the part after the last ':' of each
            // '_'-separated item is kept, giving "红 L ". A key with no '_' is treated as one item.
            String sku = commentValue.getSku_key_name();
            if (sku != null) {
                String foramtskuValue = "";
                if (!TextUtils.isEmpty(sku)) {
                    // A SKU with several attributes is split on '_', and the loop appends each
                    // attribute's value followed by a space.
                    if (sku.contains("_")) {
                        String[] bs = sku.split("_");
                        for (String skuitem : bs) {
                            foramtskuValue += skuitem.substring(skuitem.lastIndexOf(":") + 1, skuitem.length()) + " ";
                        }
                    } else {
                        foramtskuValue = sku.substring(sku.lastIndexOf(":") + 1, sku.length()) + " ";
                    }
                }
                skuTv.setText(foramtskuValue);
            } else {
                // A null SKU clears the text, so a recycled row does not keep an old SKU.
                skuTv.setText("");
            }
            ratingBar.setStar(commentValue.getScore());


            // An empty comment body hides its view, so the row collapses instead of leaving a
            // blank line.
            if (!TextUtils.isEmpty(commentValue.getContent())) {
                commentContentTv.setText(commentValue.getContent());
                commentContentTv.setVisibility(View.VISIBLE);
            } else {
                commentContentTv.setText("");
                commentContentTv.setVisibility(View.GONE);
            }
            // Tag labels are shown only when the list is non-null and non-empty.
            if(commentValue.getTag_list() != null && commentValue.getTag_list().size()!=0){
                labels.setVisibility(View.VISIBLE);
                labels.setLabels(commentValue.getTag_list());
            }else{
                labels.setVisibility(View.GONE);
            }
            fillCommentUserView(commentValue.getUser());
            fillPicture(commentValue.getImg_list());
            fillAppendView(commentValue.getAppend(),commentValue.getCreate_time());
            fillReplayView(commentValue.getReplay());
        }

        public void fillPicture(final String[] imglist) {
            // Clears the thumbnails from the earlier bind first, or a recycled row would pile up
            // images from other comments.
            pictureLayout.removeAllViews();
            if (imglist != null && imglist.length > 0) {
                pictureLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < imglist.length; i++) {
                    // Each image is wrapped in its own LinearLayout, which takes the fixed size,
                    // margins and click handling, while the image fills it.
                    LinearLayout line = new LinearLayout(mContext);
                    RoundedImageView img = new RoundedImageView(mContext);
                    // Each thumbnail is a square one sixth of the screen width, for example 180
                    // pixels on a 1080-pixel-wide screen.
                    int _auto_width =Utils.getScreenWidth(mContext)/6;
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(_auto_width, _auto_width);
                    layoutParams.setMargins(10, 0, 10, 0);
                    line.setLayoutParams(layoutParams);
                    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    img.setCornerRadius(8);
                    img.setBorderWidth(0f);
                    img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    img.setLayoutParams(layoutParams2);
                    line.addView(img);
                    // The index is kept as the view's tag and read back in the click handler, so
                    // SeeImgActivity opens at the image that was tapped.
                    line.setTag(i);
                    line.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(mContext, SeeImgActivity.class);
                            // Passes the whole URL array, so the viewer can page through every
                            // image of this comment.
                            intent.putExtra("imgurl", imglist);
                            intent.putExtra("index", (int)view.getTag());
                            mContext.startActivity(intent);
                        }
                    });
                    Glide.with(mContext).load(imglist[i]).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(img);
                    pictureLayout.addView(line);
                }
            } else {
                pictureLayout.setVisibility(View.GONE);
            }
        }

        /**
         * With no user, or no avatar URL, the row shows the default avatar. A missing user also
         * clears the name.
         */
        public void fillCommentUserView(CommentUser commentUser){
            if(commentUser != null){
                String user_avatar_url = commentUser.getAvatar();
                String user_name = commentUser.getNickname();
                userNameTv.setText(user_name);
                if(!TextUtils.isEmpty(user_avatar_url)){
                    Glide.with(mContext).load(user_avatar_url).asBitmap()
                            .placeholder(R.drawable.defult_userimg2x).error(R.drawable.defult_userimg2x).centerCrop().into(userAvatarImg);
                }else{
                    // Clearing Glide first cancels any load still pending on this view, so it
                    // cannot overwrite the default drawable afterwards.
                    Glide.clear(userAvatarImg);
                    userAvatarImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.defult_userimg2x));
                }
            } else {
                userNameTv.setText("");
                Glide.clear(userAvatarImg);
                userAvatarImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.defult_userimg2x));
            }
        }

        public void fillAppendView(CommentValue.CommentAppendOrReplayValues appendValue,long createTime){
            // A missing follow-up or one with id 0 hides the whole block.
            if (appendValue != null && appendValue.getId() != 0) {
                appendLayout.setVisibility(View.VISIBLE);
                // The create times are multiplied by 1000L to turn seconds into milliseconds for
                // Date. The long literal makes the product a long. For example, a follow-up three
                // days after the comment reads "3天后追评".
                appendDaysTv.setText(getTimeFormatText(new Date(appendValue.getCreate_time()*1000L),new Date(createTime * 1000L)) +"追评");
                appendTimeTv.setText(Utils.getDateTime(appendValue.getCreate_time()));
                if (!TextUtils.isEmpty(appendValue.getContent())) {
                    appendContentTv.setText(appendValue.getContent());
                    appendContentTv.setVisibility(View.VISIBLE);
                } else {
                    // An empty follow-up body is only hidden, not cleared. The next non-empty body
                    // overwrites its text.
                    appendContentTv.setVisibility(View.GONE);
                }
            } else {
                appendLayout.setVisibility(View.GONE);
            }
        }

        public void fillReplayView(CommentValue.CommentAppendOrReplayValues replayValue){
            // The reply block follows the same rule as the follow-up: null or id 0 hides it.
            if(replayValue !=null && replayValue.getId() != 0){
                replayLayout.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(replayValue.getContent())){
                    replayContentTv.setText(replayValue.getContent());
                    replayContentTv.setVisibility(View.VISIBLE);
                }else{
                    replayContentTv.setVisibility(View.GONE);
                }
            }else{
                replayLayout.setVisibility(View.GONE);
            }
        }
    }

}
