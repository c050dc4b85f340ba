/*
 * Loads one refund record by the "id" extra through RefundDetailPresenterImpl and displays it:
 * shop logo and name, status text, refunded goods, amount, points, order number, time, reason,
 * description and pictures. onCreate reads the id, finds the views, then creates the presenter,
 * starts the request and shows a progress HUD. Either getRefundDetailSuccess or
 * getRefundDetailFailed dismisses the HUD. refundValues stays null until success, yet the click
 * handlers for phone, chat, route and the two order buttons all read it. Dialing the shop goes
 * through a CALL_PHONE check, and request code 1 links that check to onRequestPermissionsResult.
 */
package so.shanku.cloudbusiness.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.presenter.RefundDetailPresenterImpl;
import so.shanku.cloudbusiness.score.adapter.PictureRecyAdapter;
import so.shanku.cloudbusiness.utils.GoodsUtils;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.RefundItem;
import so.shanku.cloudbusiness.values.RefundValues;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.RefundDetailView;
import so.shanku.cloudbusiness.widget.OrderGoodsItemView;
import so.shanku.cloudbusiness.widget.svprogress.SVProgressHUD;

public class RefundDetailActivity extends BaseActivity implements View.OnClickListener, RefundDetailView {
    private ImageView shopImg;
    private TextView shopNameTv;
    private TextView refundDescTv;
    private TextView refundDetailTv;
    /**
     * Holds the two order buttons; it is shown only when the refund status is 9.
     */
    private View buttonLayout;
    private LinearLayout goodsContainerLayout;
    private RecyclerView recyclerView;
    private View pictureLayout;
    private TextView reasonTv;
    private TextView reasonDetailTv;
    private SVProgressHUD progressHUD;
    /**
     * Route link, shown only when is_pick_up is 1; tapping it opens MapActivity with the shop.
     */
    private View showRouteView;

    private RefundDetailPresenterImpl presenter;
    /**
     * Refund id from the "id" extra, 0 when absent; initData sends it to the presenter.
     */
    private int id;

    /**
     * 售后 VALUE
     */
    private RefundValues refundValues;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_detail);
        getIntentData();
        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.img_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("退款详情");
        shopImg = (ImageView) findViewById(R.id.img_shop);
        shopNameTv = (TextView) findViewById(R.id.tv_shop_name);
        refundDescTv = (TextView) findViewById(R.id.tv_refund_desc);
        findViewById(R.id.layout_tel_phone).setOnClickListener(this);
        findViewById(R.id.layout_contact_seller).setOnClickListener(this);
        showRouteView = findViewById(R.id.tv_show_route);
        showRouteView.setOnClickListener(this);
        refundDetailTv = (TextView) findViewById(R.id.tv_refund_detail);
        buttonLayout = findViewById(R.id.layout_button);
        findViewById(R.id.btn_order_left).setOnClickListener(this);
        findViewById(R.id.btn_order_right).setOnClickListener(this);
        reasonTv = (TextView) findViewById(R.id.tv_reason);
        reasonDetailTv = (TextView) findViewById(R.id.tv_reason_detail);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // The horizontal layout manager makes the attached pictures scroll sideways in a single
        // row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        goodsContainerLayout = (LinearLayout) findViewById(R.id.layout_goods_container);
        pictureLayout = findViewById(R.id.layout_picture);
    }

    private void initData() {
        // The presenter is given this activity as its RefundDetailView, which is how the two
        // result callbacks below get called.
        presenter = new RefundDetailPresenterImpl(this);
        presenter.getRefundDetail(id);
        progressHUD = new SVProgressHUD(this);
        progressHUD.show();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            id = intent.getIntExtra("id", 0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.layout_tel_phone:// 商家客服电话
                // Covers a tap before the detail has loaded, a missing shop, or a blank number;
                // each of these only shows a toast.
                if (refundValues == null || refundValues.getShop() == null || TextUtils.isEmpty(refundValues.getShop().getService_tel())) {
                    ToastUtils.toastText("暂无电话号码");
                    return;
                }
                // Without CALL_PHONE, the dial waits for the permission result. Request code 1
                // must match the case in onRequestPermissionsResult, which builds the same dial
                // Intent.
                if (ContextCompat.checkSelfPermission(mContext,
                        Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]
                            {Manifest.permission.CALL_PHONE}, 1);
                } else {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + refundValues.getShop().getService_tel()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
            case R.id.layout_contact_seller:
                if (refundValues == null) {
                    return;
                }
                // Only refundValues is checked here; the shop id for the chat screen is read from
                // it.
                startActivity(new Intent(mContext, ChatActivity.class).putExtra("sid", refundValues.getShop().getId()));
                break;
            case R.id.tv_show_route:
                Intent intent = new Intent(this, MapActivity.class);
                // MapActivity expects a list under "shoplist", so the single shop is wrapped in a
                // one-element list and passed as Serializable.
                List shoplist = new ArrayList<>();
                shoplist.add(refundValues.getShop());
                intent.putExtra("shoplist", (Serializable) shoplist);
                startActivity(intent);
                break;
            case R.id.btn_order_left:// 修改退货退款
                // Passes the whole loaded refund record under "refund" to ApplyAccessActivity.
                startActivity(new Intent(this, ApplyAccessActivity.class).putExtra("refund", refundValues));
                break;
            case R.id.btn_order_right:
                // Reopens the after-sale choice screen for the same shop and order number.
                startActivity(new Intent(this, RefundAndRejectedSelectActivity.class)
                        .putExtra("sid", refundValues.getShop().getId())
                        .putExtra("order_no", refundValues.getOrder().getNo()));
                break;
        }
    }

    @Override
    public void getRefundDetailSuccess(RefundValues value) {
        progressHUD.dismiss();
        refundValues = value;
        if (refundValues.getRefundItem() != null) {
            new ArrayList<>().addAll(refundValues.getRefundItem());
        }
        // Old goods rows are removed before one OrderGoodsItemView is added per refund item, so a
        // repeated success callback does not duplicate rows. A null or empty item list leaves the
        // container empty.
        goodsContainerLayout.removeAllViews();
        if (refundValues.getRefundItem() == null || refundValues.getRefundItem().size() == 0) {
        } else {
            for (RefundItem refundItem : refundValues.getRefundItem()) {
                OrderGoodsItemView orderGoodsItemView = new OrderGoodsItemView(this);
                orderGoodsItemView.fillData(refundItem);
                goodsContainerLayout.addView(orderGoodsItemView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
        }

        // The logo is loaded only when a URL is present; the same shop icon serves as both
        // placeholder and error image.
        if (!TextUtils.isEmpty(value.getShop().getLogo())) {
            Glide.with(mContext)
                    .load(value.getShop().getLogo())
                    .asBitmap()
                    .placeholder(R.mipmap.img_shop)
                    .error(R.mipmap.img_shop)
                    .into(shopImg);
        }
        shopNameTv.setText(value.getShop().getName());
        refundDescTv.setText(value.getRefundStatusStr());
        if (value.getIs_pick_up() == 1) {
            showRouteView.setVisibility(View.VISIBLE);
        } else {
            showRouteView.setVisibility(View.GONE);
        }
        StringBuilder refundDetailBuilder = new StringBuilder();
        refundDetailBuilder.append("退款金额：" + GoodsUtils.getAmountStr(value.getMoney()));
        refundDetailBuilder.append("\n");
        // The cast applies to getMoney() before the division, so the amount is truncated to an int
        // and then integer-divided by 100, e.g. 1299.5 becomes 1299 and then 12 points.
        refundDetailBuilder.append("退还积分：" + (int) value.getMoney() / 100);
        refundDetailTv.setText(refundDetailBuilder);
        // The text is set again after the order number and application time are appended, so the
        // final view shows all four lines.
        refundDetailBuilder.append("\n").append("订单编号：" + value.getOrder().getNo()).append("\n").append("申请时间：" + Utils.getDateTime(value.getCreate_time()));
        refundDetailTv.setText(refundDetailBuilder);
        // Status 9 is the only value that shows the modify and after-sale buttons.
        if (value.getStatus() == 9) {
            buttonLayout.setVisibility(View.VISIBLE);
        } else {
            buttonLayout.setVisibility(View.GONE);
        }

        reasonTv.setText("退款原因：" + value.getReason());
        reasonDetailTv.setText(value.getDesc());
        // With no image URLs the method returns here and leaves the picture section's visibility
        // as it was. Otherwise the section is shown and filled by a PictureRecyAdapter.
        if (value.getImageUrlList() == null || value.getImageUrlList().size() == 0) {
            return;
        }
        pictureLayout.setVisibility(View.VISIBLE);
        PictureRecyAdapter pictureRecyAdapter = new PictureRecyAdapter(mContext, value.getImageUrlList(), 100);
        recyclerView.setAdapter(pictureRecyAdapter);
    }

    @Override
    public void getRefundDetailFailed(StatusValues statusValues) {
        progressHUD.dismiss();
        // The StatusValues error message is shown as a toast; the screen stays open with whatever
        // it was already displaying.
        ToastUtils.toastText(statusValues.getError_message());
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // grantResults can be empty when the permission request is interrupted, so its
                // length is checked before index 0 is read.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//用户同意使用call
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + refundValues.getShop().getService_tel()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    ToastUtils.toastText("电话权限未开启");
                }
                break;
            default:
                // Any other request code is passed on to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
