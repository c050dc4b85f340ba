/*
 * Shows a bottom-anchored list of red packets, where tapping a usable entry reports it through
 * onRedPacketSelectedListener and closes the dialog. The list either comes from the caller or,
 * with the three-argument constructor, is fetched through RedPacketListPresenterImpl, which calls
 * back into getDataSuccess or getDataFailure as the RedPacketListView. onCreate wires up the
 * adapter and the list view before any fetched data arrives. The adapter delegate and the item
 * click apply the same rule: choosing the current selection again reports null, choosing another
 * packet reports it, and choosing an unusable packet only shows a toast. A nested dialog shows a
 * message for a failed coupon claim, picked by its error code.
 */
package so.shanku.cloudbusiness.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.adapter.RedPacketAdapter;
import so.shanku.cloudbusiness.presenter.RedPacketListPresenterImpl;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.values.UserRedPacketValue;
import so.shanku.cloudbusiness.view.RedPacketListView;

public class ChooseRedPacketDialog extends Dialog implements RedPacketListView {
    private Context mContext;
    /**
     * Starts empty so that getDataSuccess can append to it on the fetch path; the four-argument
     * constructor replaces it with the caller's list.
     */
    private List<UserRedPacketValue> mList = new ArrayList<>();
    private RedPacketAdapter adapter;
    private RedPacketListPresenterImpl presenter;
    private onRedPacketSelectedListener listener;
    /**
     * True only for the fetching constructor; onCreate reads it to choose between a network
     * request and the supplied list.
     */
    private boolean bGetRedList = false;
    private ListView listview;
    /**
     * The packet the caller currently has applied, or null; choosing it again clears the choice.
     */
    private UserRedPacketValue selectRedPacketValue;
    private boolean bSelectMode;
    private ImageView noDataImg;

    public ChooseRedPacketDialog(@NonNull Context context, List<UserRedPacketValue> redPacketValueList, UserRedPacketValue selectRedPacketValue, boolean bSelectMode) {
        super(context, R.style.BottomDialog);
        this.mContext = context;
        // Keeps the caller's list, which is what onCreate hands to the adapter and what item
        // clicks read positions from.
        this.mList = redPacketValueList;
        this.selectRedPacketValue = selectRedPacketValue;
        this.bSelectMode = bSelectMode;
    }

    public ChooseRedPacketDialog(@NonNull Context context, UserRedPacketValue selectRedPacketValue, boolean bSelectMode) {
        super(context, R.style.BottomDialog);
        this.mContext = context;
        this.selectRedPacketValue = selectRedPacketValue;
        this.bSelectMode = bSelectMode;
        this.bGetRedList = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_red_packet, null);
        setContentView(view);

        this.listview = (ListView) view.findViewById(R.id.listview);
        this.noDataImg = (ImageView) view.findViewById(R.id.imageview);
        TextView titleTv = (TextView) view.findViewById(R.id.tv_title);
        titleTv.setText("红包");
        view.findViewById(R.id.img_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        adapter = new RedPacketAdapter(mContext);
        adapter.setSelectRedPacketValue(selectRedPacketValue);
        adapter.setRedPacketAdapterDelegate(new RedPacketAdapter.RedPacketAdapterDelegate() {
            @Override
            public void chooseRedPacket(UserRedPacketValue value, boolean bShow) {
                // Both this delegate and the item click below call listener without checking it,
                // so setOnRedPacketSelectedListener has to be called before the user can pick
                // anything.
                if (value.isValid()) {
                    // Equality decides deselection: with A selected, choosing A sends null, and
                    // choosing B sends B.
                    if (selectRedPacketValue != null && value.equals(selectRedPacketValue)) {
                        listener.selectRedPacket(null);
                    } else {
                        listener.selectRedPacket(value);
                    }
                    ChooseRedPacketDialog.this.dismiss();
                } else {
                    ToastUtils.toastText("红包不可用");
                }
            }
        });
        adapter.setMode(bSelectMode);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes straight into mList, so mList must hold the entries the
                // adapter shows, in the same order.
                UserRedPacketValue value = mList.get(position);
                if (value.isValid()) {
                    if (selectRedPacketValue != null && value.equals(selectRedPacketValue)) {
                        listener.selectRedPacket(null);
                    } else {
                        listener.selectRedPacket(value);
                    }

                    ChooseRedPacketDialog.this.dismiss();
                } else {
                    ToastUtils.toastText("红包不可用");
                }
            }
        });

        /*红包对话框宽度 占全屏幕*/
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Reads the layout params that setContentView attached, so this has to stay after that
        // call; the width becomes the full screen width in pixels.
        layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);

        /*显示在屏幕底部*/
        this.getWindow().setGravity(Gravity.BOTTOM);
        this.setCanceledOnTouchOutside(true);
        this.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);

        presenter = new RedPacketListPresenterImpl(this);

        // The request is made only after the adapter is attached, so getDataSuccess has an adapter
        // to fill; with a supplied list, the adapter gets it at once.
        if (bGetRedList) {
            presenter.getRedPacketList(1, "", 1);
        } else {
            adapter.setData(mList);
        }
    }

    @Override
    public void getDataSuccess(JSONObject obj) {
        Gson gson = new Gson();
        // A missing key skips parsing and leaves mList unchanged, but the empty check below still
        // runs.
        if (obj.has("user_red_list")) {
            Type type = new TypeToken<List<UserRedPacketValue>>() {
            }.getType();
            List<UserRedPacketValue> array = gson.fromJson(obj.optJSONArray("user_red_list").toString(), type);
            // A null or empty parse result adds nothing, and entries are appended rather than
            // replacing earlier ones.
            if (array != null && array.size() != 0) {
                mList.addAll(array);
            }
        }

        // An empty total hides the list and shows the no-data image and a toast instead.
        if (mList.size() > 0) {
            adapter.setData(mList);
        } else {
            listview.setVisibility(View.GONE);
            noDataImg.setVisibility(View.VISIBLE);
            ToastUtils.toastText("您还没有红包，快去领取吧~");
        }
    }

    @Override
    public void getDataFailure(StatusValues statusValues) {
        // Only shows a toast; the dialog stays open with whatever the list already shows.
        ToastUtils.toastText(statusValues.getError_message());
    }

    public void setOnRedPacketSelectedListener(onRedPacketSelectedListener l) {
        this.listener = l;
    }

    public interface onRedPacketSelectedListener {
        void selectRedPacket(UserRedPacketValue value);
    }

    //自定义dialog
    public static class CouponReceivedFailedDialog extends Dialog {
        private Context mContext;
        private StatusValues status;

        /**
         * Builds the views straight away, so statusValues must be non-null, and the dialog can be
         * shown with no further setup.
         */
        public CouponReceivedFailedDialog(Context context, StatusValues statusValues) {
            super(context, R.style.Translucent_NoTitle);
            mContext = context;
            status = statusValues;
            initView();
        }

        private void initView() {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.dialog_no_red, null);
            ImageView imgclose = (ImageView) v.findViewById(R.id.dialog_imgclose);
            TextView undertishi = (TextView) v.findViewById(R.id.dialog_texttishi);
            // The server message is the default text. Known error codes below replace it with
            // fixed text and also set the tip, while unknown codes keep the message and leave the
            // tip as the layout has it.
            undertishi.setText(status.getError_message());
            TextView tip = (TextView) v.findViewById(R.id.tv_tip);

            switch (status.getError()) {
                case "COUPON_PROVIDE_TIME":
                    undertishi.setText("优惠券已经过期");
                    tip.setText("下次早点来哦~");
                    break;
                // Both limit codes fall through to the same sold-out text.
                case "COUPON_MONEY_LIMIT":
                case "COUPON_AMOUNT_LIMIT":
                    undertishi.setText("优惠券已被领完");
                    tip.setText("下次早点来哦~");
                    break;
                case "COUPON_STATUS":
                    undertishi.setText("优惠券已失效");
                    tip.setText("下次早点来哦~");
                    break;
                case "COUPON_USER_LIMIT":
                    undertishi.setText("领取已达上限");
                    tip.setText("您已经领过了，不要贪心哦~");
                    break;
            }
            imgclose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            // This button only dismisses, just like the close icon.
            v.findViewById(R.id.text_go).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            setContentView(v);
        }
    }
}
