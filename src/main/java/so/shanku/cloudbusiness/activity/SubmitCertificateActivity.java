/*
 * Collects a description and images for an after-sale request and posts them with the refund id
 * through SubmitCertificatePresenterImpl. Images come from ImageGridActivity, opened from a bottom
 * popup either as the camera (request 101) or the album (request 100). onActivityResult merges the
 * returned items into imageAll, which the drag-sort grid shows through ImageShowAdapter. On
 * submit, each image is written out by ImageUtils.saveBitmap and sent as a File; success closes
 * the page.
 */
package so.shanku.cloudbusiness.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.adapter.ImageShowAdapter;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.imagepick.ImagePicker;
import so.shanku.cloudbusiness.imagepick.bean.ImageItemT;
import so.shanku.cloudbusiness.imagepick.ui.ImageGridActivity;
import so.shanku.cloudbusiness.imagepick.util.GlideImageLoader;
import so.shanku.cloudbusiness.presenter.SubmitCertificatePresenterImpl;
import so.shanku.cloudbusiness.utils.ImageUtils;
import so.shanku.cloudbusiness.utils.StringUtil;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.values.OrderFlushBean;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.SubmitCertificateView;
import so.shanku.cloudbusiness.widget.dgsort.DragSortGridView;

/**
 * 提交凭证：为 "refund_id" 的售后申请提交说明和最多 4 张图片
 */
public class SubmitCertificateActivity extends BaseActivity implements View.OnClickListener, SubmitCertificateView {

    private EditText edContentDes;
    private ImagePicker imagePicker;
    private ImageShowAdapter adapter;
    /**
     * Replaced outright by an album result, so code that needs the current images reads this field
     * each time, as the grid's add cell and the album intent both do.
     */
    private ArrayList<ImageItemT> imageAll = new ArrayList<>();
    private SubmitCertificatePresenterImpl presenter;
    private DragSortGridView mGridView;
    /**
     * 0 when the extra is missing; passed to the presenter unchanged.
     */
    private int refundId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_certificate);
        //图片选择器配置
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setMultiMode(true);
        imagePicker.setCrop(false);
        imagePicker.setShowCamera(false);
        imagePicker.setSelectLimit(4);
        refundId = getIntent().getIntExtra("refund_id", 0);
        presenter = new SubmitCertificatePresenterImpl(this);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("提交凭证");
        edContentDes = (EditText) findViewById(R.id.ed_content_desc);
        mGridView = (DragSortGridView) findViewById(R.id.drag_sort_grid_view);
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new ImageShowAdapter(this, imageAll, imagePicker);
        StringUtil.setGridViewHeightBasedOnChildren(mGridView);
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cell after the last image opens the picture source menu.
                if (position == imageAll.size()) {
                    new PopupWindows(SubmitCertificateActivity.this, mGridView);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_submit:
                // Only the description is required. With no images the file array is empty and the
                // request is still sent.
                if (TextUtils.isEmpty(edContentDes.getText().toString().trim())) {
                    ToastUtils.toastText("凭证说明不能为空");
                    return;
                }
                // 压缩图片
                File[] files = new File[imageAll.size()];
                for (int i = 0; i < files.length; i++) {
                    // The path returned by saveBitmap becomes the File that is sent, in imageAll
                    // order.
                    files[i] = new File(ImageUtils.saveBitmap(this, imageAll.get(i).path));
                }
                // Closed in both presenter callbacks, on success and on failure.
                showFullScreenDialog();
                // The presenter's parameters are the refund id and the description.
                presenter.postSubmitCertificateData(refundId, edContentDes.getText().toString().trim(), files);
                break;
        }
    }

    @Override
    public void postSubmitCertificateSuccess() {
        dialogDismiss();
        ApplyAccessActivity.deleteDir();
        // The order details and lists reload to show the new proof.
        EventBus.getDefault().post(new OrderFlushBean(-1));
        ToastUtils.toastText("提交成功");
        finish();
    }

    @Override
    public void postSubmitCertificateFail(StatusValues statusValues) {
        dialogDismiss();
        ToastUtils.toastText(statusValues.getError_message());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as a cancel, leaves the selection unchanged.
        if (resultCode == 1004 && data != null) {
            ArrayList<ImageItemT> images = (ArrayList<ImageItemT>) data.getSerializableExtra("extra_result_items");
            if (requestCode == 100) {
                // The album returns the whole selection.
                imageAll = images;
            } else {
                // A camera result (101) is appended: 2 chosen images plus 1 photo gives 3.
                imageAll.addAll(images);
            }
            // Needed because the album branch replaced the list object the adapter was built with.
            adapter.setData(imageAll);
        }
    }

    /**
     * 选择图片来源：拍照（101，加入已选）或相册（100，替换已选）
     */
    public class PopupWindows extends PopupWindow {

        /**
         * Shows itself as soon as it is built, so callers only construct it. It fills the screen
         * and is closed by back_view or the cancel item.
         */
        public PopupWindows(Context mContext, View parent) {
            View view = View.inflate(mContext, R.layout.dialog_picture, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.layout_bottom);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // Not focusable, so key events go to the activity instead of the popup.
            setFocusable(false);
            setOutsideTouchable(false);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();
            view.findViewById(R.id.back_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            view.findViewById(R.id.dialog_modif_1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SubmitCertificateActivity.this, ImageGridActivity.class);
                    intent.putExtra("TAKE", true); // 是否是直接打开相机
                    // Request 101 adds the result to the current images in onActivityResult.
                    startActivityForResult(intent, 101);
                    dismiss();
                }
            });
            view.findViewById(R.id.dialog_modif_2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SubmitCertificateActivity.this, ImageGridActivity.class);
                    // The current selection is passed along so the album shows it as already
                    // chosen; its result then replaces imageAll.
                    intent.putExtra("IMAGES", imageAll);
                    startActivityForResult(intent, 100);
                    dismiss();
                }
            });
            view.findViewById(R.id.dialog_modif_3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }
}
