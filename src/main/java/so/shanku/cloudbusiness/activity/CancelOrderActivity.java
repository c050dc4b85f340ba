/*
 * Builds a refund request for one order and submits it. onCreate reads the order number and
 * status, then configures the shared image picker for multi-select of up to four images without
 * crop or camera button. It then sets up the views and asks the presenter for the order details,
 * whose callback fills the order list. The user picks a reason in RefundAndRejectReasonActivity,
 * types a description and adds images through a bottom popup. Results from the reason and picker
 * screens come back through onActivityResult. Submit checks its inputs, turns each image into a
 * File and sends everything to the presenter. The upload callback dismisses the loading dialog; on
 * success it posts a refresh event and offers navigation to the order detail or the order list.
 */
package so.shanku.cloudbusiness.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.adapter.ImageShowAdapter;
import so.shanku.cloudbusiness.adapter.RefundOrderAdapter;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.imagepick.ImagePicker;
import so.shanku.cloudbusiness.imagepick.bean.ImageItemT;
import so.shanku.cloudbusiness.imagepick.ui.ImageGridActivity;
import so.shanku.cloudbusiness.imagepick.util.GlideImageLoader;
import so.shanku.cloudbusiness.presenter.CancelOrderPresenterImpl;
import so.shanku.cloudbusiness.utils.ImageUtils;
import so.shanku.cloudbusiness.utils.StringUtil;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.values.Order;
import so.shanku.cloudbusiness.values.OrderFlushBean;
import so.shanku.cloudbusiness.values.OrderItem;
import so.shanku.cloudbusiness.values.RefundAndRejectValues;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.CancelOrderView;
import so.shanku.cloudbusiness.widget.CommonDialog;
import so.shanku.cloudbusiness.widget.OnCommonDialogBtnLeftClick;
import so.shanku.cloudbusiness.widget.OnCommonDialogBtnRightClick;
import so.shanku.cloudbusiness.widget.dgsort.DragSortGridView;

public class CancelOrderActivity extends BaseActivity implements View.OnClickListener,CancelOrderView{

    private ListView mListView;
    private ImageView btnLeft;
    private CheckBox cbDeclaration;
    private TextView tvTitle,tvReason;
    private EditText edContentDes;
    private String orderNo,desc;
    /**
     * Filled by v_getUserOrderDetailsSuccess and read on submit to build the per-item refund list;
     * it stays empty until the details arrive.
     */
    private List<Order>childOrderValueList=new ArrayList<>();
    private RefundOrderAdapter mAdapter;
    /**
     * Request code for the reason screen; the image picker results use 100 for gallery and 101 for
     * camera.
     */
    public final int REQUEST_REASON=1001;
    private CancelOrderPresenterImpl presenter;
    private LinearLayout layoutReason;
    private String reason;
    private int type;
    /**
     * Assigned only in the type 1 branch of submit; for type 9 it is passed as it stands, which is
     * null unless an earlier type 1 submit set it.
     */
    private ArrayList<RefundAndRejectValues> mData;

    private TextView termsTv;
    private ImagePicker imagePicker;
    private DragSortGridView mGridView;
    private ImageShowAdapter adapter;
    /**
     * Holds only the latest camera result, which is then appended to imageAll.
     */
    private ArrayList<ImageItemT> images=new ArrayList<>();
    /**
     * Every selected image; it is both what the grid adapter shows and what is converted to files
     * on submit.
     */
    private ArrayList<ImageItemT> imageAll=new ArrayList<>();

    /**
     * Defaults to -1 when the extra is missing, which leads submit to the type 1 branch.
     */
    private int orderStatus;
    private boolean isFold = true;

    public CancelOrderActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_order);
        Intent intent=getIntent();
        if (intent!=null) {
            orderNo = intent.getStringExtra("order_no");
            orderStatus = intent.getIntExtra("orderStatus", -1);
        }
        // ImagePicker is a shared instance, so these settings apply to the picker screens opened
        // from this activity and must be set before the adapter receives it.
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setMultiMode(true);
        imagePicker.setCrop(false);        //是否裁剪
        imagePicker.setShowCamera(false);         //是否显示拍照按钮
        imagePicker.setSelectLimit(4);       //选中数量限制
        initViews();
        setListener();
        initData();
    }

    private void initData() {
        presenter=new CancelOrderPresenterImpl(this);
        // The second argument 0 is passed unchanged to the presenter; the callback fills the list
        // or closes the screen.
        presenter.getUserOrderDetails(orderNo,0);
    }

    private void initViews() {
        termsTv = (TextView) findViewById(R.id.terms_tv);
        btnLeft=(ImageView)findViewById(R.id.img_back);
        tvTitle=(TextView)findViewById(R.id.tv_title);
        tvTitle.setText("退款原因");
        findViewById(R.id.tv_submit).setOnClickListener(this);
        edContentDes=(EditText)findViewById(R.id.ed_content_desc);
        tvReason=(TextView)findViewById(R.id.tv_reason);
        layoutReason=(LinearLayout)findViewById(R.id.layout_reason);
        cbDeclaration=(CheckBox)findViewById(R.id.cb_declaration);
        // Starts checked, so submit passes the declaration check unless the user unticks it.
        cbDeclaration.setChecked(true);
        edContentDes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                editable.toString();
            }
        });
        mListView=(ListView)findViewById(R.id.listview);
        mGridView = (DragSortGridView) findViewById(R.id.drag_sort_grid_view);
        mGridView.setSelector(new ColorDrawable(0));
        adapter = new ImageShowAdapter(this,imageAll,imagePicker);
        StringUtil.setGridViewHeightBasedOnChildren(mGridView);
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only a tap on the position right after the last image opens the photo popup;
                // with two images that is position 2, and with imageAll null it is position 0.
                if(i == (imageAll==null?0:imageAll.size())){
                    new PopupWindows(CancelOrderActivity.this, mGridView);
                }
            }
        });
    }

    private void setListener() {
        btnLeft.setOnClickListener(this);
        layoutReason.setOnClickListener(this);
        cbDeclaration.setOnClickListener(this);
        termsTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Read from the description field on every click, so it can prefill the reason screen; on
        // submit it is overwritten with the chosen reason label.
        reason=edContentDes.getText().toString().trim();
        switch (view.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.layout_reason:
                // Type 1 is sent to the reason screen, whose result arrives with REQUEST_REASON.
                Intent intent=new Intent(this, RefundAndRejectReasonActivity.class).putExtra("reason",reason).putExtra("type",1);
                startActivityForResult(intent,REQUEST_REASON);
                break;
            case R.id.terms_tv:
                startActivity(new Intent(mContext, ShowWebActivity.class));
                break;
            case R.id.tv_submit:
                // Checks run in order: declaration ticked, reason chosen, description not empty;
                // the first failure toasts and stops without calling the presenter.
                if (!cbDeclaration.isChecked()) {
                    ToastUtils.toastText("请查看并同意退款/退货须知");
                    return;
                }
                if(TextUtils.isEmpty(tvReason.getText())){
                    ToastUtils.toastText("退款/退货理由不能为空");
                    return;
                }
                if (TextUtils.isEmpty(edContentDes.getText())) {
                    ToastUtils.toastText("退款/退货描述不能为空");
                    return;
                }
                // One File per selected image, built from the path ImageUtils.saveBitmap returns;
                // with no images the array is empty and the request is still sent.
                File[] files = new File[imageAll.size()];
                for (int i = 0; i < files.length; i++) {
                    files[i] = new File(ImageUtils.saveBitmap(this,imageAll.get(i).path));
                }
                desc = edContentDes.getText().toString();
                reason = tvReason.getText().toString();
                // Status 2, 3 or 4 gives type 9 with no item list built; any other status,
                // including -1, gives type 1. For example, a combined order with two child orders
                // holding two items and one item yields three entries, each with product id,
                // amount and SKU name.
                if (orderStatus == 2 || orderStatus == 3 || orderStatus == 4) {
                    type = 9;
                } else {
                    type = 1;
                    mData = new ArrayList<>();
                    for (Order order:childOrderValueList) {
                        for (OrderItem item:order.getItem_list()) {
                            RefundAndRejectValues bean = new RefundAndRejectValues();
                            bean.setGid(item.getOrderProduct().getId());
                            bean.setSelected_num(item.getAmount());
                            bean.setSku_key_name(item.getSku_key_name());
                            mData.add(bean);
                        }
                    }
                }
                // The final -1 is passed unchanged to the presenter along with files, order
                // number, item list, type, reason and description.
                presenter.v_getRefundAndRejectedInput(files,orderNo, mData,type,reason,desc,-1);
                // The loading dialog opens after the request is sent; both upload callbacks
                // dismiss it.
                showFullScreenDialog();
                break;
        }
    }

    @Override
    public void v_getUserOrderDetailsSuccess(Order orders) {
        childOrderValueList.clear();
        // An order with is_combine 0 is listed as itself; a combined order lists its child orders
        // instead, and a null or empty child list leaves the list empty.
        if (orders.getIs_combine() == 0) {
            childOrderValueList.add(orders);
        } else {
            if (orders.getChild_list()!=null&&orders.getChild_list().size()!=0) {
                childOrderValueList.addAll(orders.getChild_list());
            }
        }
        mAdapter=new RefundOrderAdapter(this,childOrderValueList);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void v_getUserOrderDetailsFail(StatusValues statusValues) {
        // Without order details the screen cannot build a request, so it shows the server message
        // and closes.
        ToastUtils.toastText(statusValues.getError_message());
        finish();
    }

    @Override
    public void v_onGetRefundAndRejectedInputSuccess(final int refundId) {
        dialogDismiss();
        // Posts OrderFlushBean(-1) on the default EventBus so any subscribed screen can refresh
        // its orders.
        EventBus.getDefault().post(new OrderFlushBean(-1));
        final CommonDialog commonDialog = new CommonDialog(mContext);
        commonDialog.setDialogTopPic(mContext.getResources().getDrawable(R.mipmap.icon_right_red_circel))
                .setDialogTitle("提交成功")
                .setDialogContent("等待商家确认")
                .setBtnDialogLeftText("查看详情")
                .setBtnDialogRightText("好的").show();
        commonDialog.setOnCommonDialogLeftClick(new OnCommonDialogBtnLeftClick() {
            @Override
            public void onBtnLeftClick() {
                commonDialog.dismiss();
                Intent intent = new Intent(mContext,UserOrderDetailsActivity.class);
                // CLEAR_TOP reuses an existing detail screen on the back stack, clearing the
                // activities above it; refundId goes along with the order number.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("orderNo",orderNo);
                intent.putExtra("refundId", refundId);
                mContext.startActivity(intent);
                ((Activity) mContext).finish();
            }
        });
        commonDialog.setOnCommonDialogRightClick(new OnCommonDialogBtnRightClick() {
            @Override
            public void onBtnRightClick() {
                // The right button opens the order list with mType -1, clearing activities above
                // it, and then closes this screen.
                Intent intent = new Intent(mContext, OrderCenterListActivity.class).putExtra("mType", -1);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
                commonDialog.dismiss();
                ((Activity) mContext).finish();
            }
        });
    }

    @Override
    public void v_onGetRefundAndRejectedInputFail(StatusValues statusValues) {
        dialogDismiss();
        ToastUtils.toastText(statusValues.getError_message());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A chosen reason fills both the reason label and the description, and the cursor moves to
        // the end of the text.
        if(requestCode==REQUEST_REASON&&resultCode==RESULT_OK){
            if(data!=null){
                tvReason.setText(data.getStringExtra("reason"));
                edContentDes.setText(data.getStringExtra("reason"));
                edContentDes.setSelection(edContentDes.getText().toString().trim().length());
            }
        } else if(resultCode==1004){
            if (data != null && requestCode == 100) {
                // imageAll now refers to the returned list, and setData hands that same list to
                // the adapter.
                imageAll = (ArrayList<ImageItemT>)data.getSerializableExtra("extra_result_items");
                adapter.setData(imageAll);
            } else if (data != null && requestCode == 101) {
                images = (ArrayList<ImageItemT>) data.getSerializableExtra("extra_result_items");
                imageAll.addAll(images);
                adapter.setData(imageAll);
            } else {
                ToastUtils.toastText("没有数据");
            }
        }
    }
    /**
     * Builds and shows itself in the constructor as a full-screen bottom sheet. The first button
     * opens the camera, the second opens the gallery with the current selection, and the third
     * button or the background only closes it.
     */
    public class PopupWindows extends PopupWindow {
        public PopupWindows(Context mContext, View parent) {

            View view = View.inflate(mContext, R.layout.dialog_picture, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.layout_bottom);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            setFocusable(false);
            // Outside touches do not close it, so the background view and the three buttons are
            // the only ways it closes.
            setOutsideTouchable(false);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();
            Button bt1 = (Button) view.findViewById(R.id.dialog_modif_1);
            Button bt2 = (Button) view.findViewById(R.id.dialog_modif_2);
            Button bt3 = (Button) view.findViewById(R.id.dialog_modif_3);
            View lin1 = view.findViewById(R.id.back_view);
            lin1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            bt1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(CancelOrderActivity.this, ImageGridActivity.class);
                    intent.putExtra("TAKE", true); // 是否是直接打开相机
                    // The camera result returns under 101 and is appended in onActivityResult.
                    startActivityForResult(intent,101);
                    dismiss();
                }
            });
                bt2.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        Intent intent = new Intent(CancelOrderActivity.this, ImageGridActivity.class);
                        // The current selection is passed in so the gallery can show it; its
                        // result under 100 replaces imageAll entirely.
                        intent.putExtra("IMAGES", imageAll);
                        startActivityForResult(intent, 100);
                        dismiss();
                    }
                });


            bt3.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }
}
