/*
 * Binds a history of point records to rows through CommonAdapter. convert fills one row per
 * ScoreValue with its time, remark, signed amount, colour and icon. The record type chooses the
 * look: 2 is spending, 1 is income, and any other value shows the raw amount.
 */
package so.shanku.cloudbusiness.score.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.score.value.ScoreValue;
import so.shanku.cloudbusiness.utils.Utils;

public class ScoreListAdapter extends CommonAdapter<ScoreValue> {

    public ScoreListAdapter(Context context, List<ScoreValue> datas) {
        super(context, R.layout.sc_item_score, datas);
    }

    @Override
    protected void convert(ViewHolder holder, ScoreValue value, int position) {
        holder.setText(R.id.tv_time, Utils.stringToTimes(value.getTime() + ""));
        // A null or empty remark shows as empty text. For types 1 and 2 this text is then
        // overwritten with a fixed label.
        holder.setText(R.id.tv_remark, TextUtils.isEmpty(value.getRemark()) ? "" : value.getRemark());
        TextView scoreTv = (TextView) holder.getView(R.id.tv_score);
        ImageView typeImg = holder.getView(R.id.img_score_type);
        if (value.getType() == 2) { //消费
            holder.setText(R.id.tv_remark, "支出积分");
            scoreTv.setTextColor(Color.parseColor("#4bcc42"));
            // The minus sign is added only for a non-zero amount, so 0 shows "0" and 50 shows
            // "-50".
            scoreTv.setText((value.getScore() != 0 ? "-" : "") + value.getScore());
            typeImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.sc_icon_score_consumption));
        } else if (value.getType() == 1) {
            holder.setText(R.id.tv_remark, "收入积分");
            scoreTv.setTextColor(Color.parseColor("#ec5959"));
            // Income always gets a plus sign, so 0 shows "+0".
            scoreTv.setText("+" + value.getScore());
            typeImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.sc_icon_score_increase));
        } else {
            // Other types keep the remark text and get no sign, and colour and icon stay as the
            // row last had them.
            scoreTv.setText(value.getScore() + "");
        }
    }
}
