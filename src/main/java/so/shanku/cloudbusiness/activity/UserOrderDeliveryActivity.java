/*
 * Shows the logistics details of one order, one shipment at a time, with arrows to page between
 * shipments. onCreate reads the intent extras, builds a header view (counter, arrows, express name
 * and number, goods list) above the trace list, wires the clicks, and then asks
 * OrderDeliveryPresenterImpl for the delivery info of order_no and luckyId. A non-empty reply
 * arrives through getOrderDeliveryInfoSuccess, which stores it and calls initData. The arrow
 * clicks move the 1-based selectPosition and call initData again. When luckyId is not -1, the
 * goods rows come from the goodsList extra instead of from each shipment.
 */
package so.shanku.cloudbusiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;

import java.util.ArrayList;
import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.adapter.OrderDeliveryAdapter;
import so.shanku.cloudbusiness.adapter.OrderDeliveryProductAdapter;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.presenter.OrderDeliveryPresenterImpl;
import so.shanku.cloudbusiness.utils.StringUtil;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.values.OrderDelivery;
import so.shanku.cloudbusiness.values.OrderDeliveryGood;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.OrderDeliveryView;

/**
 * 类名：UserOrderDeliveryActivity
 * 功能：物流信息
 */
public class UserOrderDeliveryActivity extends BaseActivity implements View.OnClickListener, OrderDeliveryView {
    // 控件
    private ImageView btnLeft;
    private TextView btnRight;
    private TextView tvTitle;
    private ListView mListView;
    private ListView goodListView;
    private TextView tvPosOfTotal;
    private ImageView imgLeft;
    private ImageView imgRight;
    private TextView tvDeliveryNo;
    private TextView tvDeliveryName;
    private OrderDeliveryPresenterImpl orderDeliveryPresenter;
    /**
     * Overwritten by the "order_no" extra whenever an intent exists, and getStringExtra yields
     * null if that extra is absent.
     */
    private String order_no = "";
    /**
     * Replaced as a whole by a non-empty presenter reply, and initData reads the element at
     * selectPosition - 1.
     */
    private List<OrderDelivery> orderDeliveries = new ArrayList<>();
    private OrderDeliveryAdapter orderDeliveryAdapter;
    /**
     * 1-based index of the shipment on screen. With 3 shipments and selectPosition 2, the counter
     * reads "2/3" and element 1 is shown.
     */
    private int selectPosition = 1;
    /**
     * -1 (also the default when the extra is missing) means an ordinary order. Any other value
     * selects the lottery branch in initData and is sent with the request.
     */
    private int luckyId = -1;
    /**
     * Goods passed in by the caller, shown only when luckyId is not -1, and the same list is used
     * for every shipment.
     */
    private List<OrderDeliveryGood> goodsList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_order_delivery);
        // The extras are read before intdate sends the request so that order_no and luckyId are
        // already set, and the views are built before setListener attaches to them.
        getIntentData();
        initViews();
        setListener();
        intdate();
    }

    /**
     * 获取传入数据
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        order_no = intent.getStringExtra("order_no");
        luckyId = intent.getIntExtra("luckyId", -1);
        goodsList = (List<OrderDeliveryGood>) intent.getSerializableExtra("deliveryGoods");
    }

    /**
     * 初始化数据
     */
    private void intdate() {
        // The activity is passed in as the OrderDeliveryView that receives the success and failure
        // callbacks.
        orderDeliveryPresenter = new OrderDeliveryPresenterImpl(this);
        orderDeliveryPresenter.checkDeliveryInfo(order_no, luckyId);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        btnLeft = (ImageView) findViewById(R.id.img_back);
        btnRight = (TextView) findViewById(R.id.btn_next);
        btnRight.setText("确定");
        btnRight.setVisibility(View.GONE);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("物流详情");
        mListView = (ListView) findViewById(R.id.list_delivery);
        // A divider height of 0 removes the separators between trace rows.
        mListView.setDividerHeight(0);
        // The header is inflated with no parent and added to mListView, so the counter, express
        // info and goods list scroll together with the trace rows. It is added here, before any
        // setAdapter call on mListView.
        View view = LayoutInflater.from(this).inflate(R.layout.top_delivery_top, null);
        tvPosOfTotal = (TextView) view.findViewById(R.id.tv_pos_total);
        goodListView = (ListView) view.findViewById(R.id.list_goods);
        tvDeliveryNo = (TextView) view.findViewById(R.id.tv_delivery_no);
        tvDeliveryName = (TextView) view.findViewById(R.id.tv_delivery_name);
        imgLeft = (ImageView) view.findViewById(R.id.img_left);
        imgRight = (ImageView) view.findViewById(R.id.img_right);
        mListView.addHeaderView(view);
    }

    /**
     * 事件监听
     */
    private void setListener() {
        btnLeft.setOnClickListener(this);
        imgLeft.setOnClickListener(this);
        imgRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                this.finish();
                break;
            case R.id.img_left:
                // No bounds check here, because initData disables the arrow that would leave the
                // range 1..size.
                selectPosition--;
                initData();
                break;
            case R.id.img_right:
                selectPosition++;
                initData();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Glide.with(Activity) is only called on the main thread, and only when the activity is
        // not finishing, and never for an activity that reports itself destroyed (Glide throws).
        if (Util.isOnMainThread()) {
            if (!isFinishing() && !isDestroyed()) {
                Glide.with(this).pauseRequests();
            }
        }
    }

    @Override
    public void getOrderDeliveryInfoSuccess(ArrayList<OrderDelivery> orderDeliveries) {
        // A null or empty reply is ignored, which leaves the previous list and views as they were.
        if (null != orderDeliveries && orderDeliveries.size() != 0) {
            this.orderDeliveries = orderDeliveries;
            initData();
        }
    }

    private void initData() {
        tvPosOfTotal.setText(selectPosition + "/" + orderDeliveries.size());
        // Arrow states for size 3: at position 1 left is off and right is on, at 2 both are on,
        // and at 3 the else branch leaves left on and right off. A single shipment turns both off.
        if (orderDeliveries.size() == 1) {
            imgLeft.setImageResource(R.mipmap.icon_preview_false);
            imgRight.setImageResource(R.mipmap.icon_next_false);
            imgLeft.setEnabled(false);
            imgRight.setEnabled(false);
        } else if (selectPosition == 1 && selectPosition < orderDeliveries.size()) {
            imgLeft.setImageResource(R.mipmap.icon_preview_false);
            imgRight.setImageResource(R.mipmap.icon_next_true);
            imgLeft.setEnabled(false);
            imgRight.setEnabled(true);
        } else if (selectPosition > 1 && selectPosition < orderDeliveries.size()) {
            imgLeft.setImageResource(R.mipmap.icon_preview_true);
            imgRight.setImageResource(R.mipmap.icon_next_true);
            imgLeft.setEnabled(true);
            imgRight.setEnabled(true);
        } else {
            imgLeft.setImageResource(R.mipmap.icon_preview_true);
            imgRight.setImageResource(R.mipmap.icon_next_false);
            imgLeft.setEnabled(true);
            imgRight.setEnabled(false);
        }
        // selectPosition - 1 turns the 1-based position into a list index, so position 1 reads
        // element 0.
        tvDeliveryName.setText(orderDeliveries.get(selectPosition - 1).getOrderDeliveryInfo().getExpress_name());
        tvDeliveryNo.setText(orderDeliveries.get(selectPosition - 1).getOrderDeliveryInfo().getExpress_no());
        // A new adapter is built on every render, replacing the trace rows of the previously shown
        // shipment.
        orderDeliveryAdapter = new OrderDeliveryAdapter(this,
                orderDeliveries.get(selectPosition - 1).getOrderDeliveryTraceList());
        mListView.setAdapter(orderDeliveryAdapter);

        //区分抽奖和订单的接口返回信息
        if (luckyId == -1) {
            // For an ordinary order, each shipment carries its own goods list.
            OrderDeliveryProductAdapter orderDeliveryProductAdapter = new OrderDeliveryProductAdapter(this,
                    orderDeliveries.get(selectPosition - 1).getOrderDeliveryGoodList());
            goodListView.setAdapter(orderDeliveryProductAdapter);
            // Called after setAdapter, so it works on the goods adapter that was just set.
            StringUtil.listAutoHeight(goodListView);
        } else {
            // In the lottery case, the caller's goodsList is shown whichever shipment is selected.
            OrderDeliveryProductAdapter orderDeliveryProductAdapter = new OrderDeliveryProductAdapter(this,
                    goodsList);
            goodListView.setAdapter(orderDeliveryProductAdapter);
            StringUtil.listAutoHeight(goodListView);
        }
    }

    @Override
    public void getOrderDeliveryInfoFail(StatusValues statusValues) {
        // The failure callback only shows the server's error message and leaves the current views
        // untouched.
        ToastUtils.toastText(statusValues.getError_message());
    }
}
