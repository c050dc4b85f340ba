/*
 * Binds each score-trial item into an sc_item_score_try_out row. The row shows the goods picture,
 * the quantity limit, a shipping label, the score cost, and a button whose text, selected state
 * and click action follow the item's status and its start and end times. Button clicks go to the
 * ScoreTryOutDelegate given to setDelegate, and do nothing while none is set. startedNum is shared
 * by all rows and picks the one row that shows the upcoming-start banner, so it should be set
 * before rows are bound or followed by a rebind.
 */
package so.shanku.cloudbusiness.score.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.score.value.ScoreTryOutValue;
import so.shanku.cloudbusiness.values.GoodsValues;

public class ScoreTryOutAdapter extends CommonAdapter<ScoreTryOutValue>{

    private boolean isShowMoreBtn = false;
    /**
     * Position of the row that shows the will-start banner. It defaults to 0, so the first row
     * shows it until setStartedDataNum is called.
     */
    private int startedNum;

    /**
     * Callbacks the hosting screen implements to handle row buttons.
     */
    public interface ScoreTryOutDelegate{
        void showMoreScoreTryOut();
        void applyScoreTryOut(ScoreTryOutValue tryout);
        void showResult(ScoreTryOutValue tryout);
    }

    private ScoreTryOutDelegate delegate;

    public ScoreTryOutAdapter(Context context, List<ScoreTryOutValue> datas) {
        super(context, R.layout.sc_item_score_try_out, datas);
    }

    public void setShowMoreBtn(boolean showMoreBtn) {
        isShowMoreBtn = showMoreBtn;
    }

    /**
     * Only updates the field, so rows already bound keep their banner until the adapter rebinds
     * them, for example after notifyDataSetChanged.
     */
    public void setStartedDataNum(int startedNum){
        this.startedNum = startedNum;
    }

    public void setDelegate(ScoreTryOutDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    protected void convert(ViewHolder holder, ScoreTryOutValue value, int position){
        GoodsValues goods = value.getGoods();

        ImageView imgGoods = holder.getView(R.id.img_goods);
        // Clears a picture left from a recycled row before Glide's load finishes.
        imgGoods.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_load_default));
        // Appends the _400x400 suffix to the main picture URL, and falls back to the default icon
        // on failure.
        Glide.with(mContext).load(goods.getMain_pic()+ "_400x400").asBitmap().placeholder(R.mipmap.icon_load_default)
                .error(R.mipmap.icon_load_default).into(imgGoods);

        holder.setText(R.id.tv_goods_limit,"限量" + value.getAmount() + "件");
        holder.setText(R.id.tv_goods_name, goods.getTitle());

        // Only a deliver fee of exactly 0 gives the free-shipping label; any other value, negative
        // included, gives the paid-shipping label.
        holder.setText(R.id.tv_delivery, value.getDeliver_fee()==0 ? "免邮试用" : "付邮试用");

        holder.setText(R.id.tv_score_num, "" + value.getScore());

        View viewCover = holder.getView(R.id.view_cover);
        View viewWillBeStart = holder.getView(R.id.tv_will_be_start);

        View layoutWillBeStart = holder.getView(R.id.layout_will_be_start);

        TextView tvScoreGet = holder.getView(R.id.tv_score_get);
        TextView tvEndTime = holder.getView(R.id.tv_end_time);
        TextView tvShowMore = holder.getView(R.id.tv_show_more);

        // Exactly one position gets the banner: with startedNum 3, row 3 shows it and every other
        // row hides it.
        if (position == startedNum){
            layoutWillBeStart.setVisibility(View.VISIBLE);
        } else {
            layoutWillBeStart.setVisibility(View.GONE);
        }

        // The end time is scaled by 1000 to compare it with the clock in milliseconds, and the
        // 1000L literal makes that product long arithmetic. A negative difference means the end
        // has passed.
        long timeDiffer = value.getEnd_time() * 1000L - System.currentTimeMillis();

        // Status 9 is checked before any times and shows the ended label plus a result button that
        // calls showResult.
        if(value.getStatus() == 9) {
            holder.setText(R.id.tv_apply_number, value.getUserAmount() + "人已申请");

            tvScoreGet.setClickable(true);
            tvScoreGet.setText("查看结果");
            tvScoreGet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (delegate != null) {
                        delegate.showResult(value);
                    }
                }
            });
            tvScoreGet.setSelected(true);

            tvEndTime.setText("已结束");
        } else {
            // The general time string is shown first and is replaced by the end-time string only
            // in the apply branch below.
            tvEndTime.setText(value.getTimeStr());
            long start_time = value.getStart_time() * 1000L;
            long timeStart = start_time - System.currentTimeMillis();
            // Before the start time, the row shows the minimum applicant count and a starting-soon
            // button with no click action.
            if(timeStart > 0){
                holder.setText(R.id.tv_apply_number, "最低申请人数：" + value.getBegin_user_amount());
                tvScoreGet.setText("即将开始");
                tvScoreGet.setOnClickListener(null);
                tvScoreGet.setSelected(false);
            } else {
                // Once started, a past end time or status 3 gives a waiting-for-result button.
                // Otherwise, zero places left gives the applied label, and only when neither holds
                // does the button call applyScoreTryOut. For example, an end 60 s away, status 1
                // and 5 places left gives the apply button.
                if (timeDiffer < 0 || value.getStatus() == 3) {
                    tvScoreGet.setSelected(true);
                    holder.setText(R.id.tv_apply_number, value.getUserAmount() + "人已申请");
                    tvScoreGet.setText("等待结果");

                    tvScoreGet.setOnClickListener(null);
                } else if (value.getUserLeftAmount() == 0) {
                    tvScoreGet.setSelected(false);
                    holder.setText(R.id.tv_apply_number, value.getUserAmount() + "人已申请");
                    tvScoreGet.setText("已申请");
                    tvScoreGet.setOnClickListener(null);
                } else {
                    tvScoreGet.setSelected(true);
                    tvScoreGet.setText("申请试用");
                    holder.setText(R.id.tv_apply_number, value.getUserAmount() + "人已申请");
                    tvEndTime.setText(value.getEndTimeStr());
                    tvScoreGet.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (delegate != null) {
                                delegate.applyScoreTryOut(value);
                            }
                        }
                    });
                }
            }
        }
    }

}
