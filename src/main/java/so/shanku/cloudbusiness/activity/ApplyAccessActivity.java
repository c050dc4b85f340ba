/*
 * Lets a buyer ask the platform to step into a refund, working from the RefundValues passed in the
 * "refund" extra. It shows the shop and each refunded goods item and totals their price, then
 * collects a reason chosen on another screen, a description, a phone number and up to four images.
 * On submit it compresses the images to files and hands everything to ApplyAccessPresenterImpl,
 * which answers through applySuccess or applyFailed. On success it deletes the folder of
 * compressed images, posts an OrderFlushBean, and offers to open the order details or the order
 * list.
 */
package so.shanku.cloudbusiness.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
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
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.adapter.ImageShowAdapter;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.imagepick.ImagePicker;
import so.shanku.cloudbusiness.imagepick.bean.ImageItemT;
import so.shanku.cloudbusiness.imagepick.ui.ImageGridActivity;
import so.shanku.cloudbusiness.imagepick.util.GlideImageLoader;
import so.shanku.cloudbusiness.presenter.ApplyAccessPresenterImpl;
import so.shanku.cloudbusiness.utils.GoodsUtils;
import so.shanku.cloudbusiness.utils.ImageUtils;
import so.shanku.cloudbusiness.utils.StringUtil;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.BaseOrderGoodsValue;
import so.shanku.cloudbusiness.values.OrderFlushBean;
import so.shanku.cloudbusiness.values.RefundItem;
import so.shanku.cloudbusiness.values.RefundValues;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.ApplyAccessView;
import so.shanku.cloudbusiness.widget.CommonDialog;
import so.shanku.cloudbusiness.widget.OnCommonDialogBtnLeftClick;
import so.shanku.cloudbusiness.widget.OnCommonDialogBtnRightClick;
import so.shanku.cloudbusiness.widget.OrderGoodsItemView;
import so.shanku.cloudbusiness.widget.dgsort.DragSortGridView;
import so.shanku.cloudbusiness.widget.svprogress.SVProgressHUD;

/**
 * 申请平台介入
 */

public class ApplyAccessActivity extends BaseActivity implements View.OnClickListener, ApplyAccessView {

    private ImageView btnLeft;
    private TextView tvTitle;
    private EditText edContentDes;
    private ImageView imgShop;
    private TextView tvShopName;
    private TextView edLastMoney;
    private TextView tvReason;
    private LinearLayout layoutReason;
    private CheckBox cbDeclaration;
    //图片选择器
    private ImagePicker imagePicker;
    //adapter
    private ImageShowAdapter adapter;
    //父界面传值过来的对象
    private RefundValues refundValue;
    //申请原因
    private String reason;
    //点击”退款原因“跳转原因选择界面
    public final int REQUEST_REASON = 1001;
    //修改退款金额的请求码
    public final int REQUEST_MODIFY_MONEY = 33333;
    //原因详细描述
    private String desc;
    //多张图片集合
    private ArrayList<ImageItemT> images = new ArrayList<>();
    private ArrayList<ImageItemT> imageAll = new ArrayList<>();
    private ApplyAccessPresenterImpl presenter;
    private SVProgressHUD progressHUD;
    private DragSortGridView mGridView;
    private EditText telEt;
    //商品信息容器
    private LinearLayout goodsLayoutContainer;
    private TextView termsTv;
    //总退款金额
    private float totalMoney;

    //退款金额
    private float refundMoney;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applay_access);
        //图片选择器配置
        imagePicker = ImagePicker.getInstance();
        // Multi-select with at most four images, no cropping and no camera tile in the grid.
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setMultiMode(true);
        imagePicker.setCrop(false);
        imagePicker.setShowCamera(false);
        imagePicker.setSelectLimit(4);
        Intent intent = getIntent();
        if (intent != null) {
            // initViews and setGoodsInfo read refundValue without a null check, so this screen
            // needs the "refund" extra to start.
            refundValue = (RefundValues) intent.getSerializableExtra("refund");

        }
        presenter = new ApplyAccessPresenterImpl(this);
        progressHUD = new SVProgressHUD(this);
        // The views must be bound here before setListener and setGoodsInfo run, because both use
        // them.
        initViews();
        setListener();
        setGoodsInfo();
    }

    private void initViews() {
        termsTv = (TextView) findViewById(R.id.terms_tv);
        btnLeft = (ImageView) findViewById(R.id.img_back);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("申请平台介入");
        edContentDes = (EditText) findViewById(R.id.ed_content_desc);
        imgShop = (ImageView) findViewById(R.id.img_shop);
        tvShopName = (TextView) findViewById(R.id.tv_shop_name);
        edLastMoney = (TextView) findViewById(R.id.ed_last_money);
        tvReason = (TextView) findViewById(R.id.tv_reason);

        layoutReason = (LinearLayout) findViewById(R.id.layout_reason);
        cbDeclaration = (CheckBox) findViewById(R.id.cb_declaration);
        cbDeclaration.setChecked(true);
        mGridView = (DragSortGridView) findViewById(R.id.drag_sort_grid_view);
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The adapter starts with the same imageAll list object. When onActivityResult replaces
        // that list, it passes the new one through adapter.setData.
        adapter = new ImageShowAdapter(this, imageAll, imagePicker);
        StringUtil.setGridViewHeightBasedOnChildren(mGridView);
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position equal to the image count is the cell after the last image; tapping it
                // opens the picture-source popup.
                if (position == getDataSize()) {
                    new PopupWindows(ApplyAccessActivity.this, mGridView);
                }
            }
        });
        //        展示商家信息
        Glide.with(this).load(refundValue.getShop().getLogo()).asBitmap().placeholder(R.mipmap.img_shop).error(R.mipmap.img_shop).into(imgShop);
        tvShopName.setText(refundValue.getShop().getName());
        //        退款说明
        edContentDes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                s.toString().length();
            }
        });

        telEt = (EditText) findViewById(R.id.et_tel);
//        商品信息容器
        goodsLayoutContainer = (LinearLayout) findViewById(R.id.layout_goods_container);
    }

    private int getDataSize() {
        // Returns 0 rather than failing when the list is null.
        return imageAll == null ? 0 : imageAll.size();
    }

    private void setListener() {
        btnLeft.setOnClickListener(this);
        layoutReason.setOnClickListener(this);
        cbDeclaration.setOnClickListener(this);
        termsTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        //由原因跳转界面返回数据跟显示在文档信息中的数据保持一致
        reason = edContentDes.getText().toString().trim();
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.layout_reason:
                startActivityForResult(
                        new Intent(ApplyAccessActivity.this, RefundAndRejectReasonActivity.class).putExtra("reason", reason), REQUEST_REASON);
                break;
            //申请介入
            case R.id.tv_submit:
                // The checks run in order, and the first one that fails shows its toast and stops.
                // Only when all of them pass are the images compressed and the request sent.
                if (!cbDeclaration.isChecked()) {
                    ToastUtils.toastText("请查看并同意退款/退货须知");
                } else if (TextUtils.isEmpty(tvReason.getText())) {
                    ToastUtils.toastText("退款/退货理由不能为空");
                } else if (TextUtils.isEmpty(edContentDes.getText())) {
                    ToastUtils.toastText("退款/退货描述不能为空");
                } else if (TextUtils.isEmpty(telEt.getText())) {
                    ToastUtils.toastText("请填写联系方式");
                } else if (!Utils.isMobile(telEt.getText().toString().trim())) {
                    ToastUtils.toastText("手机号码格式不正确");
                } else {
                    reason = edContentDes.getText().toString();
                    //                    压缩图片
                    File[] files = new File[imageAll.size()];
                    for (int i = 0; i < files.length; i++) {
                        String compress = ImageUtils.saveBitmap(this, imageAll.get(i).path);
                        files[i] = new File(compress);
                    }
                    desc = edContentDes.getText().toString();
                    // The reason sent is the label chosen on the reason screen, while desc is the
                    // text the buyer typed.
                    reason = tvReason.getText().toString();
                    // The outcome comes back through applySuccess or applyFailed.
                    presenter.applyAccess(refundValue.getId(), reason, desc, files, telEt.getText().toString());
                }
                break;
            case R.id.terms_tv:
                startActivity(new Intent(mContext, ShowWebActivity.class));
                break;


        }
    }

    //申请成功,需要申请平台确认,弹窗提示
    @Override
    public void applySuccess() {
        progressHUD.dismiss();
        // Removes the compressed copies made during submit now that the upload has succeeded.
        deleteDir();
        // Posts an OrderFlushBean with -1 so subscribers of that event can refresh their order
        // data.
        EventBus.getDefault().post(new OrderFlushBean(-1));
        final CommonDialog commonDialog = new CommonDialog(mContext);
        commonDialog.setDialogTopPic(mContext.getResources().getDrawable(R.mipmap.icon_right_red_circel))
                .setDialogTitle("提交成功")
                .setDialogContent("等待平台审核")
                .setBtnDialogLeftText("查看详情")
                .setBtnDialogRightText("好的").show();
        commonDialog.setOnCommonDialogLeftClick(new OnCommonDialogBtnLeftClick() {
            @Override
            public void onBtnLeftClick() {
                commonDialog.dismiss();
                Intent intent = new Intent(mContext, UserOrderDetailsActivity.class);
                // With CLEAR_TOP, if the target activity is already in the back stack, the
                // activities above it are closed rather than a second copy being stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("orderNo", refundValue.getOrder().getNo());
                mContext.startActivity(intent);
                ((Activity) mContext).finish();
            }
        });
        commonDialog.setOnCommonDialogRightClick(new OnCommonDialogBtnRightClick() {
            @Override
            public void onBtnRightClick() {
                Intent intent = new Intent(mContext, OrderCenterListActivity.class).putExtra("mType", -1);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
                commonDialog.dismiss();
                ((Activity) mContext).finish();
            }
        });
    }

    @Override
    public void applyFailed(StatusValues statusValues) {
        ToastUtils.toastText(statusValues.getError_message());
        progressHUD.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The reason screen returns the chosen text, which fills both the reason label and the
        // description. The cursor is then placed at the end of the description.
        if (requestCode == REQUEST_REASON && resultCode == RESULT_OK) {
            if (data != null) {
                tvReason.setText(data.getStringExtra("reason"));
                edContentDes.setText(data.getStringExtra("reason"));
                edContentDes.setSelection(edContentDes.getText().toString().trim().length());
            }
        } else if (resultCode == 1004) {
            // Picker results arrive with resultCode 1004. Request 100 comes from the gallery
            // button, which sent the current selection, so its result replaces the whole list.
            // Request 101 comes from the camera button, so its images are appended; for example,
            // two images plus one shot gives three.
            if (data != null && requestCode == 100) {
                imageAll = (ArrayList<ImageItemT>) data.getSerializableExtra("extra_result_items");
                adapter.setData(imageAll);
            } else if (data != null && requestCode == 101) {
                images = (ArrayList<ImageItemT>) data.getSerializableExtra("extra_result_items");
                imageAll.addAll(images);
                adapter.setData(imageAll);
            } else {
                // Shown when resultCode is 1004 but there is no data or the request code is
                // neither 100 nor 101.
                ToastUtils.toastText("没有数据");
            }
        } else if (requestCode == REQUEST_MODIFY_MONEY && resultCode == RESULT_OK) {
            // The returned amount replaces refundMoney, defaulting to 0 when no "money" extra is
            // present.
            refundMoney = data.getFloatExtra("money", 0);
            edLastMoney.setText(GoodsUtils.getAmountStr(refundMoney));

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //上传图片后删除压缩图片的文件夹
    public static void deleteDir() {

        // Targets the "compress" folder at the root of external storage and returns silently when
        // it is absent or not a folder.
        File dir = new File(Environment.getExternalStorageDirectory() + "/compress");
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return;

        // Plain files are deleted directly, and subfolders go through the private recursive
        // overload. The folder itself is deleted last, because File.delete fails on a folder that
        // is not empty.
        for (File file : dir.listFiles()) {
            if (file.isFile())
                file.delete(); // 删除所有文件
            else if (file.isDirectory())
                deleteDir(file); // 递规的方式删除文件夹
        }
        dir.delete();// 删除目录本身
    }

    // 递归删除指定文件夹及其内容
    private static void deleteDir(File dir) {
        // listFiles returns null when the path cannot be listed. The loop is then skipped and only
        // the delete of dir itself is tried.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File file : children) {
                if (file.isFile())
                    file.delete();
                else if (file.isDirectory())
                    deleteDir(file);
            }
        }
        dir.delete();
    }

    private void setGoodsInfo() {
        goodsLayoutContainer.removeAllViews();
        // Pairs refund item i with goods entry i from getItem_list, so that list needs at least as
        // many entries as the refund items.
        int amout;
        for (int i = 0; i < refundValue.getRefundItem().size(); i++) {
            RefundItem item = (RefundItem) refundValue.getRefundItem().get(i);
            amout = item.getAmount();
            // Adds price times quantity for each item; for example, 12.5 × 2 plus 5 × 1 gives
            // 30.0.
            totalMoney += item.getPrice() * amout;
            OrderGoodsItemView goodsItemView = new OrderGoodsItemView(this);
            BaseOrderGoodsValue baseOrderGoodsValue = (BaseOrderGoodsValue) refundValue.getItem_list().get(i);
            goodsItemView.fillData(baseOrderGoodsValue);
            goodsLayoutContainer.addView(goodsItemView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        // The shown refund amount and refundMoney both start at the full total.
        edLastMoney.setText(GoodsUtils.getAmountStr(totalMoney));
        refundMoney = totalMoney;

    }


    /**
     * A full-screen popup offering picture sources. The first button opens ImageGridActivity with
     * "TAKE" under request 101. The second opens it with the current selection under request 100.
     * The third button and the backdrop only close the popup.
     */
    public class PopupWindows extends PopupWindow {

        public PopupWindows(Context mContext, View parent) {

            View view = View.inflate(mContext, R.layout.dialog_picture, null);

            view.startAnimation(AnimationUtils.loadAnimation(mContext,
                    R.anim.fade_ins));
            LinearLayout ll_popup = (LinearLayout) view
                    .findViewById(R.id.layout_bottom);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
                    R.anim.push_bottom_in_2));

            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // The popup neither takes focus nor closes on outside touches, so the full-screen
            // back_view listener is what closes it when the backdrop is tapped.
            setFocusable(false);
            setOutsideTouchable(false);
            setContentView(view);
            // The popup is shown as soon as it is constructed, which is why the grid click creates
            // it without keeping a reference.
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();
            Button bt1 = (Button) view
                    .findViewById(R.id.dialog_modif_1);
            Button bt2 = (Button) view
                    .findViewById(R.id.dialog_modif_2);
            Button bt3 = (Button) view
                    .findViewById(R.id.dialog_modif_3);
            view.findViewById(R.id.back_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            bt1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ApplyAccessActivity.this, ImageGridActivity.class);
                    intent.putExtra("TAKE", true); // 是否是直接打开相机
                    startActivityForResult(intent, 101);
                    dismiss();
                }
            });
            bt2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ApplyAccessActivity.this, ImageGridActivity.class);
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
