/*
 * Lists future score records in a CommonAdapter, one row per FutureScoreValue, showing its
 * formatted creation time, its order number and its score.
 */
package so.shanku.cloudbusiness.score.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.score.value.FutureScoreValue;
import so.shanku.cloudbusiness.utils.Utils;

public class FutureScoreAdapter extends CommonAdapter<FutureScoreValue> {

    public FutureScoreAdapter(Context context, List<FutureScoreValue> datas) {
        super(context, R.layout.sc_item_score, datas);
    }

    @Override
    protected void convert(ViewHolder holder, FutureScoreValue value, int position) {

        holder.setText(R.id.tv_time, Utils.stringToTimes(value.getCreate_time() + ""));
        holder.setText(R.id.tv_remark, "订单号：" + value.getOrder_no());
        TextView scoreTv = holder.getView(R.id.tv_score);
        ImageView imgView = holder.getView(R.id.img_score_type);
        // Every row is styled as a gain, with red text, a plus sign before the score and the
        // increase icon, and there is no branch on the score's sign.
        scoreTv.setTextColor(Color.parseColor("#ec5959"));
        scoreTv.setText("+" + value.getScore());
        imgView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.sc_icon_score_increase));
    }
}
