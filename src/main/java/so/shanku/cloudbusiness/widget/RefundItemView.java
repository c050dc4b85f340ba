/*
 * Renders a refund's history as a vertical timeline. setData walks the entries of the refund's
 * time map and, for each status key, inflates one row and appends it to this LinearLayout; the
 * first entry is highlighted and gets action buttons when the caller allows operations. Buttons
 * forward clicks to a RefundDelegate set through setDelegate. For the wait-for-return row, a
 * background thread refreshes the warning text every second and clears the return address once the
 * deadline passes, coordinating through the isFinished flag and a generation counter. setData must
 * run before any fill method because it creates the inflater; fillCountView and toggleFold then
 * fold or unfold the appended rows.
 */
package so.shanku.cloudbusiness.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Map;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.score.adapter.PictureRecyAdapter;
import so.shanku.cloudbusiness.utils.GoodsUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.RefundValues;

public class RefundItemView extends LinearLayout {
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Refund being shown; every fill method and every button click reads it, so setData must set
     * it before any fill call.
     */
    private RefundValues refundValues;
    /**
     * Receiver of button clicks; it is read at click time, so it may be set before or after
     * setData, and while it is null clicks do nothing.
     */
    private RefundDelegate delegate;
    /**
     * When false, addButton returns without adding anything, so no row gets buttons; toggleFold
     * also uses it to keep the first row visible.
     */
    private boolean isCanOperate;
    /**
     * Fold state shared by the count row's click handler and toggleFold; each constructor sets it
     * false, so rows start unfolded.
     */
    private boolean isFold;

    /**
     * Stop flag for the countdown thread. It is set by the thread's UI-side check once the
     * deadline passes and by removeAllViews, and cleared at the start of each fillWaitDeliverView.
     */
    private boolean isFinished = false;
    /**
     * Incremented by each fillWaitDeliverView call; each thread keeps its own value and stops
     * updating and looping once a newer call has bumped the counter. Example: the first call gets
     * 1, a second call gets 2, and thread 1 then leaves its loop.
     */
    private int countdownGeneration = 0;


    /**
     * The constructors only keep the context. The countdown code casts it to Activity, so this
     * view needs an Activity context whenever the wait-for-return row can be shown.
     */
    public RefundItemView(Context context) {
        super(context);
        mContext = context;
        isFold = false;
    }

    public RefundItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        isFold = false;
    }

    public RefundItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        isFold = false;

    }

    /**
     * Appends one row per time-map entry in the map's iteration order. Existing children are not
     * removed, so calling this twice without removeAllViews shows every row twice.
     */
    public void setData(RefundValues refundValues, boolean isCanOperate) {
        // The inflater is created here and not in the constructors, so every fill method and
        // fillCountView depend on setData having run first.
        mInflater = LayoutInflater.from(mContext);
        this.isCanOperate = isCanOperate;
        this.refundValues = refundValues;
        // Only the entry at index 0, and only when operations are allowed, is drawn as the current
        // step with accent styling and buttons.
        int index = 0;
        for (Map.Entry<Integer, Long> entry : refundValues.getTimeMap().entrySet()) {
            switch (entry.getKey()) {
                case 1:
                    fillCreateView(index == 0 && isCanOperate);
                    break;
                // As the current operable step, key 2 shows the return-address countdown; in any
                // other position it shows only the approval line.
                case 2:
                    if (index == 0 && isCanOperate) {
                        fillWaitDeliverView();
                    } else {
                        fillApplyView();
                    }
                    break;
                case 4:
                    fillRejectView(index == 0 && isCanOperate);
                    break;
                case 3:
                    fillDeliverSentView(index == 0 && isCanOperate);
                    break;
                case 6:
                    fillReceivedView(index == 0 && isCanOperate);
                    break;
                case 8:
                    fillDissentView(index == 0 && isCanOperate);
                    break;
                case 7:
                    fillInspectView(index == 0 && isCanOperate);
                    break;
                case 10:
                    fillCancelInspectView(index == 0 && isCanOperate);
                    break;
                // Key 9 shows the platform rejection only when the refund's own status is also 9;
                // otherwise it is rendered exactly like key 2.
                case 9:
                    if (refundValues.getStatus() == 9) {
                        fillInspectRejectView(index == 0 && isCanOperate);
                    } else {
                        if (index == 0 && isCanOperate) {
                            fillWaitDeliverView();
                        } else {
                            fillApplyView();
                        }
                    }
                    break;
                case 5:
                    fillCompleteView(index == 0 && isCanOperate);
                    break;
            }
            // Advances for every entry, including keys with no case. If the first key has no case,
            // no row is highlighted at all.
            index++;
        }
    }


    /**
     * 用户提交退款申请时的view
     */
    private void fillCreateView(boolean isFirst) {
        // Inflating with this as parent but attachToRoot false gives the row this layout's params
        // type; addView below attaches it with explicit sizes.
        View view = mInflater.inflate(R.layout.item_refund_picture_text, this, false);

        ImageView timestampImg = (ImageView) view.findViewById(R.id.img_timestamp);
        TextView timeTv = (TextView) view.findViewById(R.id.tv_refund_time);
        timeTv.setText(Utils.getDateTime(refundValues.getCreate_time()));
        TextView refundInfoTv = (TextView) view.findViewById(R.id.tv_text_content);

        // A heading is followed by the amount, reason and description on separate lines; a null
        // reason or description is appended as the text "null" by string concatenation.
        StringBuilder builder = new StringBuilder("已提交退款申请，等待商家处理");
        String amountStr = "\n退款金额：" + GoodsUtils.getAmountStr(refundValues.getMoney());
        String reasonStr = "\n退款原因：" + refundValues.getReason();
        String descStr = "\n退款说明：" + refundValues.getDesc();
        builder.append(amountStr)
                .append(reasonStr)
                .append(descStr);
        refundInfoTv.setText(builder.toString());

        // The current step gets the accent color and the clock icon; earlier steps get the gray
        // dot instead.
        if (isFirst) {
            refundInfoTv.setTextColor(Color.parseColor("#F96E56"));
            timeTv.setTextColor(Color.parseColor("#F96E56"));
            timestampImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_refund_time));
        } else {
            timestampImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.shape_circel_gray));
        }

        LinearLayout buttonLayout = (LinearLayout) view.findViewById(R.id.layout_refund_tv);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rc_refund_picture);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // A null or empty image list hides the strip. Otherwise images scroll horizontally, and
        // the adapter is given four fifths of the screen width in integer math, e.g. 1080 px
        // yields 864 px.
        if (refundValues.getImageUrlList() == null || refundValues.getImageUrlList().size() == 0) {
            recyclerView.setVisibility(GONE);
        } else {
            recyclerView.setVisibility(VISIBLE);
            PictureRecyAdapter adapter;
            adapter = new PictureRecyAdapter(mContext, refundValues.getImageUrlList(), Utils.getScreenWidth(mContext) * 4 / 5);
            recyclerView.setAdapter(adapter);
        }

        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * 商家或平台已通过退款申请时的view
     */
    public void fillApplyView() {
        // Inflated with no parent, so the layout's root params are dropped and addView supplies
        // full width and wrapped height instead.
        View view = mInflater.inflate(R.layout.item_refund_apply_reject, null);
        ImageView timestampImg = (ImageView) view.findViewById(R.id.img_timestamp);
        TextView timeTv = (TextView) view.findViewById(R.id.tv_time);
        TextView contentTv = (TextView) view.findViewById(R.id.tv_text_content);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.layout_refund_tv);

        // An inspect status of 2 selects the platform wording; any other status, or no inspect
        // record, selects the merchant wording. This row never highlights or adds buttons.
        if (refundValues.getInspect() != null && refundValues.getInspect().getStatus() == 2) {
            contentTv.setText("平台已通过您的退款申请");
        } else {
            contentTv.setText("商家已通过您的退款申请");
        }

        timeTv.setText(Utils.getDateTime(refundValues.getApply_time()));
        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * 填充 商家确认退货 但是用户还未发货的view
     */
    public void fillWaitDeliverView() {
        // Clearing the flag and taking a new generation first stops any earlier countdown thread
        // and lets this one run even after removeAllViews has set the flag.
        isFinished = false;
        final int generation = ++countdownGeneration;
        View view = mInflater.inflate(R.layout.item_refund_wait_delivery, null);
        TextView refundResultTimeTv = (TextView) view.findViewById(R.id.tv_refund_result_time);
        refundResultTimeTv.setText(Utils.getDateTime(refundValues.getApply_time()));
        final TextView refundAddressTv = (TextView) view.findViewById(R.id.tv_refund_address);
        if (refundValues.getRefund_deliver_info() != null)
            refundAddressTv.setText(refundValues.getRefund_deliver_info().getRefund_deliver_address());
        final TextView refundResultTv = (TextView) view.findViewById(R.id.tv_refund_result);
        refundResultTv.setText(refundValues.getWarningStr());
        final TextView tipView = (TextView) view.findViewById(R.id.tv_refund_address_tip);
        // The deadline is in epoch seconds: apply_time plus force_delete_day days, compared with
        // the current second. Example: apply_time 1000 and 7 days give 1000 + 604800 = 605800.
        // Once the clock passes that, the tip is hidden and the address cleared before the row is
        // shown, and the thread below exits at its first check.
        if (refundValues.getApply_time() + refundValues.getForce_delete_day() * 24 * 60 * 60 < System.currentTimeMillis() / 1000) {
            tipView.setVisibility(GONE);
            refundAddressTv.setText("");
            isFinished = true;
        }
        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // 每秒刷新一次倒计时提示，超时后隐藏退货地址
        new Thread(new Runnable() {
            @Override
            public void run() {
                // isFinished is set when the deadline passes or when removeAllViews runs, and is
                // reset at the start of each call. A newer call or the activity finishing also
                // ends this loop.
                while (!isFinished && generation == countdownGeneration && !((Activity) mContext).isFinishing()) {
                    try {
                        // An interrupt only cuts this wait short and is logged; the loop keeps
                        // going until one of the conditions above ends it.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The generation is checked again on the UI thread because a newer
                            // call may have started between the post and its run. The warning text
                            // is refreshed from getWarningStr on every tick whether or not that
                            // check passes.
                            if (generation == countdownGeneration && refundValues.getApply_time() + refundValues.getForce_delete_day() * 24 * 60 * 60 < System.currentTimeMillis() / 1000) {
                                tipView.setVisibility(GONE);
                                refundAddressTv.setText("");
                                isFinished = true;
                            }
                            refundResultTv.setText(refundValues.getWarningStr());
                        }
                    });
                }

            }

        }).start();


    }

    /**
     * 用户接受到的拒绝信息的view
     */
    public void fillRejectView(boolean isFirst) {
        // The current operable entry gets accent styling, the reject reason when one is present,
        // and buttons; any other entry only states the rejection.
        View view = mInflater.inflate(R.layout.item_refund_apply_reject, null);
        ImageView timestampImg = (ImageView) view.findViewById(R.id.img_timestamp);
        TextView timeTv = (TextView) view.findViewById(R.id.tv_time);
        TextView contentTv = (TextView) view.findViewById(R.id.tv_text_content);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.layout_refund_tv);
        if (!isFirst) {
            contentTv.setText("商家已拒绝您的退款申请");

        } else {
            contentTv.setTextColor(Color.parseColor("#F96E56"));
            timeTv.setTextColor(Color.parseColor("#F96E56"));
            timestampImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_refund_time));
            String reason;
            if (TextUtils.isEmpty(refundValues.getReject_info())) {
                contentTv.setText("商家已拒绝您的申请，您可以");
            } else {
                reason = refundValues.getReject_info();
                contentTv.setText("商家已拒绝您的申请，您可以" + "\n拒绝原因：" + reason);
            }

            // The request-platform button (key 2) appears only when there is no inspect record or
            // its id is 0. A refund that has already been escalated offers only re-apply (key 3).
            if (refundValues.getInspect() == null || refundValues.getInspect().getId() == 0) {
                addButton(linearLayout, 2, "申请平台介入", 1);
            }
            addButton(linearLayout, 3, "再次申请退款", 1);
        }
        // The time always comes from reject_time, whichever branch ran.
        timeTv.setText(Utils.getDateTime(refundValues.getReject_time()));
        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

    }

    /**
     * 商品已退回、等待商家确认收货的view
     */
    public void fillDeliverSentView(boolean isFirst) {
        View view = mInflater.inflate(R.layout.item_refund_apply_reject, null);
        ImageView timestampImg = (ImageView) view.findViewById(R.id.img_timestamp);
        TextView timeTv = (TextView) view.findViewById(R.id.tv_time);
        TextView contentTv = (TextView) view.findViewById(R.id.tv_text_content);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.layout_refund_tv);
        timeTv.setText(Utils.getDateTime(refundValues.getSend_time()));

        StringBuilder builder = new StringBuilder("商品已退回，等待商家确认收货");
        // Express number and company are appended without checks, so null values show as the text
        // "null".
        builder.append("\n快递单号：" + refundValues.getExpress_no());
        builder.append("\n快递公司：" + refundValues.getExpress_name());

        if (isFirst) {
            contentTv.setTextColor(Color.parseColor("#F96E56"));
            timeTv.setTextColor(Color.parseColor("#F96E56"));
            timestampImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_refund_time));
        }
        contentTv.setText(builder.toString());
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(RefundDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * 商家收货后的view
     */
    public void fillReceivedView(boolean isFirst) {
        // Highlighting is the only change for the current step; this row never adds buttons.
        View view = mInflater.inflate(R.layout.item_refund_apply_reject, null);
        ImageView timestampImg = (ImageView) view.findViewById(R.id.img_timestamp);
        TextView timeTv = (TextView) view.findViewById(R.id.tv_time);
        TextView contentTv = (TextView) view.findViewById(R.id.tv_text_content);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.layout_refund_tv);
        contentTv.setText("商家已签收，正在等待商家处理");
        timeTv.setText(Utils.getDateTime(refundValues.getReceive_time()));
        if (isFirst) {
            contentTv.setTextColor(Color.parseColor("#F96E56"));
            timeTv.setTextColor(Color.parseColor("#F96E56"));
            timestampImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_refund_time));
        }

        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 卖家对退回商品有异议时的view
     */
    public void fillDissentView(boolean isFirst) {
        // The dissent note is added only when it is non-empty. For the current operable step, a
        // prompt line and the contact-platform (key 5) and contact-seller (key 6) buttons follow.
        View view = mInflater.inflate(R.layout.item_refund_picture_text, this, false);

        ImageView timestampImg = (ImageView) view.findViewById(R.id.img_timestamp);
        TextView timeTv = (TextView) view.findViewById(R.id.tv_refund_time);
        timeTv.setText(Utils.getDateTime(refundValues.getDissent_time()));
        TextView refundInfoTv = (TextView) view.findViewById(R.id.tv_text_content);

        StringBuilder builder = new StringBuilder("卖家对已退回商品有异议，等待处理");
        if (!TextUtils.isEmpty(refundValues.getDissent_msg())) {
            builder.append("\n异议说明：" + refundValues.getDissent_msg());
        }

        refundInfoTv.setText(builder.toString());

        LinearLayout buttonLayout = (LinearLayout) view.findViewById(R.id.layout_refund_tv);
        if (isFirst) {
            // The builder still holds the earlier lines, so appending here and setting the text
            // again extends the text already shown.
            builder.append("\n您也可以：");
            refundInfoTv.setText(builder.toString());
            addButton(buttonLayout, 5, "联系平台", 1);
            addButton(buttonLayout, 6, "联系卖家", 1);

            refundInfoTv.setTextColor(Color.parseColor("#F96E56"));
            timeTv.setTextColor(Color.parseColor("#F96E56"));
            timestampImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_refund_time));
        } else {
            timestampImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.shape_circel_gray));
        }


        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }


    /**
     * 申请介入被驳回时的view
     */
    public void fillInspectRejectView(boolean isFirst) {
        // Expects getInspect() to be non-null, because its complete time is read without a check
        // at the end.
        View view = mInflater.inflate(R.layout.item_refund_apply_reject, null);
        ImageView timestampImg = (ImageView) view.findViewById(R.id.img_timestamp);
        TextView timeTv = (TextView) view.findViewById(R.id.tv_time);
        TextView contentTv = (TextView) view.findViewById(R.id.tv_text_content);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.layout_refund_tv);
        contentTv.setText("平台已驳回您的售后申请");

        if (isFirst) {
            contentTv.setTextColor(Color.parseColor("#F96E56"));
            timeTv.setTextColor(Color.parseColor("#F96E56"));
            timestampImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_refund_time));
        }

        timeTv.setText(Utils.getDateTime(refundValues.getInspect().getComplete_time()));
        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * 用户申请平台介入的view
     */
    private void fillInspectView(boolean isFirst) {
        // Inspect fields are read directly for the time, reason and description, so getInspect()
        // must be non-null here; the later null check guards only the image strip.
        View view = mInflater.inflate(R.layout.item_refund_picture_text, null);
        ImageView timestampImg = (ImageView) view.findViewById(R.id.img_timestamp);
        TextView timeTv = (TextView) view.findViewById(R.id.tv_refund_time);
        timeTv.setText(Utils.getDateTime(refundValues.getInspect().getCreate_time()));
        TextView refundInfoTv = (TextView) view.findViewById(R.id.tv_text_content);

        StringBuilder builder = new StringBuilder();
        builder.append("您已申请平台介入，请耐心等候");
        builder.append("\n退款金额：" + GoodsUtils.getAmountStr(refundValues.getMoney()));
        builder.append("\n退款原因：" + refundValues.getInspect().getReason());
        if (!TextUtils.isEmpty(refundValues.getInspect().getDesc()))
            builder.append("\n退款说明：" + refundValues.getInspect().getDesc());

        refundInfoTv.setText(builder.toString());

        if (isFirst) {
            refundInfoTv.setTextColor(Color.parseColor("#F96E56"));
            timeTv.setTextColor(Color.parseColor("#F96E56"));
            timestampImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_refund_time));
        } else {
            timestampImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.shape_circel_gray));
        }

        LinearLayout buttonLayout = (LinearLayout) view.findViewById(R.id.layout_refund_tv);
        // The withdraw-escalation button (key 4) appears only on the current operable step.
        if (isFirst) {
            addButton(buttonLayout, 4, "撤回申请", 1);
        }

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rc_refund_picture);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        if (refundValues.getInspect() == null
                || refundValues.getInspect().getImage_list() == null
                || refundValues.getInspect().getImage_list().size() == 0) {
            recyclerView.setVisibility(GONE);
        } else {
            recyclerView.setVisibility(VISIBLE);
            PictureRecyAdapter adapter;
            adapter = new PictureRecyAdapter(mContext, refundValues.getInspect().getImage_list(), Utils.getScreenWidth(mContext) * 4 / 5);
            recyclerView.setAdapter(adapter);
        }

        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }


    /**
     * 撤销申请介入的view
     */
    private void fillCancelInspectView(boolean isFirst) {
        // The current operable step gets the re-apply button (key 3). The time comes from the
        // inspect record's delete time, so that record must exist.
        View view = mInflater.inflate(R.layout.item_refund_apply_reject, null);
        ImageView timestampImg = (ImageView) view.findViewById(R.id.img_timestamp);
        TextView timeTv = (TextView) view.findViewById(R.id.tv_time);
        TextView contentTv = (TextView) view.findViewById(R.id.tv_text_content);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.layout_refund_tv);
        if (!isFirst) {
            contentTv.setText("您已撤回平台介入申请");

        } else {
            contentTv.setTextColor(Color.parseColor("#F96E56"));
            timeTv.setTextColor(Color.parseColor("#F96E56"));
            timestampImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_refund_time));
            contentTv.setText("您已撤回平台介入申请，您可以");

            addButton(linearLayout, 3, "再次申请退款", 1);
        }
        timeTv.setText(Utils.getDateTime(refundValues.getInspect().getDelete_time()));

        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }


    /**
     * 订单完结时的view
     */

    public void fillCompleteView(boolean isFirst) {
        View view = mInflater.inflate(R.layout.item_refund_apply_reject, null);
        ImageView timestampImg = (ImageView) view.findViewById(R.id.img_timestamp);
        TextView timeTv = (TextView) view.findViewById(R.id.tv_time);
        TextView contentTv = (TextView) view.findViewById(R.id.tv_text_content);
        if (isFirst) {
            contentTv.setTextColor(Color.parseColor("#F96E56"));
            timeTv.setTextColor(Color.parseColor("#F96E56"));
            timestampImg.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_refund_time));
        } else {
            timestampImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.shape_circel_gray));
        }
        timeTv.setText(Utils.getDateTime(refundValues.getComplete_time()));
        // Uses the same inspect-status-2 rule as fillApplyView to choose platform or merchant
        // wording.
        if (refundValues.getInspect() != null && refundValues.getInspect().getStatus() == 2) {
            contentTv.setText("平台已通过您的退款申请，您的付款金额已原路返回至您的账户，请注意查收！");
        } else {
            contentTv.setText("商家已通过您的退款申请，您的付款金额已原路返回至您的账户，请注意查收！");
        }
        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }


    /**
     * Setting the flag before removing children stops a running countdown thread at its next loop
     * check, so it stops posting updates to detached rows.
     */
    @Override
    public void removeAllViews() {
        isFinished = true;
        super.removeAllViews();
    }

    /**
     * Adds a clickable label to the given row layout. itemKey selects the delegate action; tag
     * values 0, 1 and 2 each select a background and text color pair, and any other value keeps
     * the default TextView look.
     */
    public void addButton(LinearLayout tv_layout, int itemKey, String text, int tag) {
        // Returns at once when operations are disabled, so fill methods can call this without
        // checking the flag themselves.
        if (!isCanOperate) {
            return;
        }

        TextView textView = new TextView(mContext);
        textView.setTag(itemKey);
        textView.setText(text);
        switch (tag) {
            case 0:
                textView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_null_grey));
                textView.setTextColor(mContext.getResources().getColor(R.color.textcolor_black));
                break;
            case 1:
                textView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_null_red));
                textView.setTextColor(mContext.getResources().getColor(R.color.textcolor_red));
                break;
            case 2:
                textView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_red_2radius));
                textView.setTextColor(mContext.getResources().getColor(R.color.textcolor_white));
                break;
        }
        textView.setGravity(Gravity.CENTER);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The key is read back from the tag at click time. Keys 1 to 6 each map to one
                // delegate method, and any other value is ignored.
                if (view.getTag() == null) {
                    return;
                }
                if (delegate == null) {
                    return;
                }

                switch (Integer.parseInt(view.getTag().toString())) {
                    case 1:
                        //取消退款申请
                        delegate.cancelRefund(refundValues);
                        break;
                    case 2:
                        //申请平台介入
                        delegate.requireInspect(refundValues);
                        break;
                    case 3:
                        //再次申请退款
                        delegate.reApplyRefund(refundValues);
                        break;
                    case 4:
                        //撤销申请介入
                        delegate.cancelInspect(refundValues);
                        break;
                    case 5:
                        //联系平台
                        delegate.contactPlatform(refundValues);
                        break;
                    case 6:
                        //联系卖家
                        delegate.contactMerchant(refundValues);
                        break;
                }
            }
        });
        // Padding of 5 dp by 3 dp and a 24 dp right margin are converted to pixels with
        // Utils.dip2px for the current screen density.
        int padding_h = Utils.dip2px(mContext, 5);
        int padding_v = Utils.dip2px(mContext, 3);

        textView.setPadding(padding_h, padding_v, padding_h, padding_v);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.rightMargin = Utils.dip2px(mContext, 24);
        tv_layout.addView(textView, params);
    }

    /**
     * 将附加views 以条数展示
     */
    public void fillCountView() {
        // Call this after every timeline row has been added: the count covers the children present
        // now, before this row is appended. Example: three rows give "共 3 条动态", and this row
        // becomes the fourth child.
        View view = mInflater.inflate(R.layout.item_refund_count, this, false);
        TextView countTv = (TextView) view.findViewById(R.id.tv_count);
        countTv.setText("共 " + getChildCount() + " 条动态");
        final ImageView statusImage = (ImageView) view.findViewById(R.id.img_status);
        final TextView statusTv = (TextView) view.findViewById(R.id.tv_status);
        OnClickListener foldListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                isFold = !isFold;
                // Stops one short of the last child so that the count row, which is appended last,
                // stays visible while the other rows are hidden.
                for (int i = 0; i < getChildCount() - 1; i++) {
                    getChildAt(i).setVisibility(isFold ? GONE : VISIBLE);
                }
                if (isFold) {
                    statusTv.setText("展开");
                    statusImage.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_unfold));
                } else {
                    statusTv.setText("收起");
                    statusImage.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_fold));
                }
            }
        };
        statusTv.setOnClickListener(foldListener);
        statusImage.setOnClickListener(foldListener);

        // The initial label and icon follow the current fold state, so a view that is already
        // folded shows the expand label.
        if (isFold) {
            statusTv.setText("展开");
            statusImage.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_unfold));
        } else {
            statusTv.setText("收起");
            statusImage.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_fold));
        }

        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Flips the fold state and applies it to every child, including a count row if present; when
     * operations are allowed, the first row stays visible. Example: folding five rows with
     * isCanOperate true hides rows 1 to 4 and leaves row 0.
     */
    public void toggleFold() {
        isFold = !isFold;
        for (int i = 0; i < getChildCount(); i++) {
            if (i == 0 && isCanOperate) {
                getChildAt(i).setVisibility(VISIBLE);
            } else {
                getChildAt(i).setVisibility(isFold ? GONE : VISIBLE);
            }
        }
    }

    /**
     * Actions the host carries out for the refund on screen; each method receives the same
     * RefundValues that was passed to setData.
     */
    public interface RefundDelegate {
        //取消退款申请
        void cancelRefund(RefundValues refundValues);

        //申请平台介入
        void requireInspect(RefundValues refundValues);

        //再次申请退款
        void reApplyRefund(RefundValues refundValues);

        //撤销申请介入
        void cancelInspect(RefundValues refundValues);

        //联系平台
        void contactPlatform(RefundValues refundValues);

        //联系卖家
        void contactMerchant(RefundValues refundValues);
    }
}
