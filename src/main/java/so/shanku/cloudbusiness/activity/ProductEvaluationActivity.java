/*
 * Collects one evaluation per product of an order and submits it with uploaded pictures. onCreate
 * configures the shared ImagePicker and requests the order's products.
 * getPrepareCommentDataSuccess then builds three index-aligned lists: products, picture rows and
 * comments. Tapping a row's add cell runs onClinkGridview, which records pickRow and opens the
 * popup; the picker's answer is merged back in onActivityResult. submit validates scores or text,
 * then uploadPictures chains one upload per row through its callbacks before presenter.submitData
 * sends appraiseInfo. That object holds commentList itself, so every edit to commentList entries
 * is what gets submitted.
 */
package so.shanku.cloudbusiness.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.adapter.ProductEvaluationAdapter;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.imagepick.ImagePicker;
import so.shanku.cloudbusiness.imagepick.bean.ImageItemT;
import so.shanku.cloudbusiness.imagepick.ui.ImageGridActivity;
import so.shanku.cloudbusiness.imagepick.util.GlideImageLoader;
import so.shanku.cloudbusiness.presenter.ProductEvaluationPresenterImpl;
import so.shanku.cloudbusiness.utils.FilesUploadLogic;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.AppraiseInfoEntity;
import so.shanku.cloudbusiness.values.Comment;
import so.shanku.cloudbusiness.values.FileUri;
import so.shanku.cloudbusiness.values.OrderFlushBean;
import so.shanku.cloudbusiness.values.ProductEvaluationValues;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.ProductEvaluationView;
import so.shanku.cloudbusiness.view.RatingBar;

/**
 * 评价订单：extras "order_no"，"type"（0 发表评价，1 追加评价：只有评分和文字）。
 * 每件商品一行（ProductEvaluationAdapter），行号对应 imageItemList 和评价的 comment_list；
 * 每件商品最多 MAX_PIC 张图，提交时逐行上传后随评价一起提交。
 */
public class ProductEvaluationActivity extends BaseActivity implements ProductEvaluationView, View.OnClickListener {

    /**
     * Per-row picture limit, also set as the picker's select limit; a row shows the add cell only
     * while it holds fewer real pictures than this.
     */
    private static final int MAX_PIC = 4;

    private String orderNo;
    private int type;

    private ListView listView;
    private ProductEvaluationAdapter adapter;
    private ProductEvaluationPresenterImpl presenter;

    /**
     * itemList, imageItemList and commentList stay parallel by index, so row i of each refers to
     * the same product; they are always cleared and rebuilt together.
     */
    private List<ProductEvaluationValues.ItemListBean> itemList = new ArrayList<>();
    private List<ArrayList<ImageItemT>> imageItemList = new ArrayList<>();
    private List<Comment> commentList = new ArrayList<>();
    /**
     * Receives commentList by reference in onCreate and is also handed to the adapter; this same
     * object is what submitData sends.
     */
    private AppraiseInfoEntity appraiseInfo = new AppraiseInfoEntity();

    /** 正在选图的那一行 */
    private int pickRow;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_evaluation);
        orderNo = getIntent().getStringExtra("order_no");
        type = getIntent().getIntExtra("type", 0);

        // ImagePicker is a singleton, so these settings change the shared picker: multi-select, no
        // crop, no camera cell, at most MAX_PIC pictures. They must be set before any picker
        // screen opens.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setMultiMode(true);
        imagePicker.setCrop(false);
        imagePicker.setShowCamera(false);
        imagePicker.setSelectLimit(MAX_PIC);

        ((TextView) findViewById(R.id.tv_title)).setText(type == 1 ? "追加评价" : "发表评价");
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.listview);
        // A follow-up evaluation hides the shop score, and submit skips the shop score check for
        // type 1.
        if (type == 1) {
            findViewById(R.id.layout_shop_score).setVisibility(View.GONE);
        }
        ((RatingBar) findViewById(R.id.rb_shop)).setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                // The rating is truncated to a whole number, so 4.5 stars is stored as "4"; submit
                // treats an empty value or "0" as not rated.
                appraiseInfo.setShop_score(String.valueOf((int) ratingCount));
            }
        });

        // commentList is attached before the data arrives; because the list itself is shared, the
        // later clear and add calls are seen through appraiseInfo without setting it again.
        appraiseInfo.setOrder_no(orderNo);
        appraiseInfo.setComment_list(commentList);
        presenter = new ProductEvaluationPresenterImpl(this);
        // The loading dialog is dismissed by both the success and the failure callback.
        showFullScreenDialog();
        presenter.getPrepareCommentData(orderNo);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_submit:
                submit();
                break;
        }
    }

    private void submit() {
        // With no rows, either because the data has not arrived or because the order has no
        // products, submit does nothing and shows no message.
        if (commentList.size() == 0) {
            return;
        }
        if (type == 1) {
            // A follow-up needs at least one row with non-blank text; "  " does not count, and
            // rows without text are still submitted.
            boolean hasContent = false;
            for (Comment comment : commentList) {
                if (!TextUtils.isEmpty(comment.getContent()) && comment.getContent().trim().length() > 0) {
                    hasContent = true;
                }
            }
            if (!hasContent) {
                ToastUtils.toastText("请填写追加评价内容");
                return;
            }
        } else {
            // A first evaluation needs every row scored with a value other than "0"; the first
            // unscored row stops submission before the shop score is checked.
            for (Comment comment : commentList) {
                if (TextUtils.isEmpty(comment.getScore()) || comment.getScore().equals("0")) {
                    ToastUtils.toastText("请给商品评分");
                    return;
                }
            }
            if (TextUtils.isEmpty(appraiseInfo.getShop_score()) || appraiseInfo.getShop_score().equals("0")) {
                ToastUtils.toastText("请给店铺评分");
                return;
            }
        }
        Utils.hideKeyBord(this);
        showFullScreenDialog("正在提交...");
        // The "submitting" dialog stays open across all uploads until a submit callback or an
        // upload failure dismisses it.
        uploadPictures(0);
    }

    /**
     * Uploads the pictures of one row after the other; when every row is done the evaluation goes
     * out with each row's picture paths.
     */
    private void uploadPictures(final int row) {
        // Past the last row, every comment has its img_list set, so the evaluation is sent.
        if (row >= imageItemList.size()) {
            presenter.submitData(appraiseInfo);
            return;
        }
        List<File> files = new ArrayList<>();
        for (ImageItemT item : imageItemList.get(row)) {
            // Skips the add cell placeholder, so only pictures the user picked become files.
            if (!TextUtils.equals(item.name, "-1")) {
                files.add(new File(item.path));
            }
        }
        if (files.size() == 0) {
            // A row without pictures gets a null img_list, which also clears paths left by an
            // earlier attempt, and the chain moves on at once.
            commentList.get(row).setImg_list(null);
            uploadPictures(row + 1);
            return;
        }
        // Each row with pictures is one upload request under "order_comment", and the next row
        // starts only inside the success callback. For example, rows holding 2, 0 and 3 pictures
        // make two requests, for rows 0 and 2, while row 1 gets null.
        FilesUploadLogic.getInstance().uploadMultiFiles(files, "order_comment", new FilesUploadLogic.UploadMultiFilesCallback() {
            @Override
            public void uploadSuccess(List<FileUri> fileaUris) {
                List<String> uris = new ArrayList<>();
                for (FileUri fileUri : fileaUris) {
                    uris.add(fileUri.getUri());
                }
                // The returned URIs replace this row's img_list in the order the callback gives
                // them.
                commentList.get(row).setImg_list(uris);
                uploadPictures(row + 1);
            }

            @Override
            public void uploadFailed() {
                // A failure ends the chain with no submit; pressing submit again restarts at row 0
                // and uploads every row's files again.
                dialogDismiss();
                ToastUtils.toastText("上传图片失败");
            }
        });
    }

    /**
     * The adapter calls this when the add cell of row position is tapped.
     */
    public void onClinkGridview(int position, int index, View view) {
        // Stored so that the popup's buttons and onActivityResult know which row to change.
        pickRow = position;
        new PopupWindows(this, view);
    }

    @Override
    public void getPrepareCommentDataSuccess(ProductEvaluationValues productEvaluation) {
        // All three lists are cleared together so their indexes stay aligned.
        dialogDismiss();
        itemList.clear();
        imageItemList.clear();
        commentList.clear();
        if (productEvaluation != null && productEvaluation.getItem_list() != null) {
            for (ProductEvaluationValues.ItemListBean item : productEvaluation.getItem_list()) {
                itemList.add(item);
                ArrayList<ImageItemT> images = new ArrayList<>();
                // Each row starts with only the add cell.
                images.add(addCell());
                imageItemList.add(images);
                Comment comment = new Comment();
                // Anonymous defaults to "0"; score, content and pictures start unset.
                comment.setIs_anonymous("0");
                commentList.add(comment);
            }
        }
        // A new adapter is built for each data load; until then adapter is null, which is why
        // onActivityResult checks it.
        adapter = new ProductEvaluationAdapter(this, itemList, imageItemList, appraiseInfo, type);
        listView.setAdapter(adapter);
    }

    @Override
    public void getPrepareCommentDatafailure(StatusValues mStatusValues) {
        dialogDismiss();
        ToastUtils.toastText(mStatusValues.getError_message());
    }

    @Override
    public void submitDataSuccess() {
        dialogDismiss();
        ToastUtils.toastText("评价成功");
        // Posts OrderFlushBean(-1) on EventBus before closing.
        EventBus.getDefault().post(new OrderFlushBean(-1));
        finish();
    }

    @Override
    public void submitDataFailure(StatusValues mStatusValues) {
        dialogDismiss();
        ToastUtils.toastText(mStatusValues.getError_message());
    }

    private ImageItemT addCell() {
        ImageItemT item = new ImageItemT();
        // Every other method in this class recognises the add cell placeholder by the name "-1".
        item.name = "-1";
        return item;
    }

    /**
     * The add cell is taken off the row while the picker is open; the album gets the row's
     * pictures as its selection and answers with the whole selection.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only album (100) and camera (101) results are handled; the pickRow bound keeps the later
        // get from going out of range.
        if ((requestCode != 100 && requestCode != 101) || pickRow >= imageItemList.size()) {
            return;
        }
        ArrayList<ImageItemT> row = imageItemList.get(pickRow);
        // On cancel or a missing intent the row keeps its pictures, and the add cell removed
        // before launch is restored below.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null) {
            ArrayList<ImageItemT> images = (ArrayList<ImageItemT>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            // The album was given the row's pictures and answers with the whole selection, so it
            // replaces the row; a camera result is appended. For example, a row holding 2 pictures
            // plus 1 from the camera becomes 3 pictures, then gets the add cell because 3 < 4.
            if (requestCode == 100) {
                row.clear();
            }
            if (images != null) {
                row.addAll(images);
            }
        }
        // Put back only while under MAX_PIC, so a row holding 4 pictures shows no add cell.
        if (row.size() < MAX_PIC) {
            row.add(addCell());
        }
        if (adapter != null) {
            // The adapter gets the same lists back after an in-place change.
            adapter.setData(imageItemList);
        }
    }

    /**
     * 拍照 / 从相册选择 / 取消
     */
    public class PopupWindows extends PopupWindow {

        /**
         * A full-screen popup anchored at the bottom; a tap on back_view dismisses it, like the
         * cancel button does.
         */
        public PopupWindows(Context mContext, View parent) {
            View view = View.inflate(mContext, R.layout.dialog_picture, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.layout_bottom);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            setFocusable(false);
            setOutsideTouchable(false);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();

            Button bt_1 = (Button) view.findViewById(R.id.dialog_modif_1);
            Button bt_2 = (Button) view.findViewById(R.id.dialog_modif_2);
            Button bt_3 = (Button) view.findViewById(R.id.dialog_modif_3);

            view.findViewById(R.id.back_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            bt_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the add cell before launching so it is never passed to, or returned
                    // by, the picker; onActivityResult restores it.
                    removeAddCell();
                    Intent intent = new Intent(ProductEvaluationActivity.this, ImageGridActivity.class);
                    // The answer arrives with request code 101 and is appended to the row.
                    intent.putExtra(ImagePicker.EXTRAS_TAKE_PICKERS, true);
                    startActivityForResult(intent, 101);
                    dismiss();
                }
            });
            bt_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeAddCell();
                    Intent intent = new Intent(ProductEvaluationActivity.this, ImageGridActivity.class);
                    // A copy of the row is passed as the starting selection, so the picker cannot
                    // change the row directly; the answer arrives with code 100 and replaces the
                    // row.
                    intent.putExtra(ImagePicker.EXTRAS_IMAGES, new ArrayList<>(imageItemList.get(pickRow)));
                    startActivityForResult(intent, 100);
                    dismiss();
                }
            });
            bt_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        private void removeAddCell() {
            ArrayList<ImageItemT> row = imageItemList.get(pickRow);
            // Walks backwards so each removal does not shift entries that are still to be checked;
            // every "-1" entry is removed.
            for (int i = row.size() - 1; i >= 0; i--) {
                if (TextUtils.equals(row.get(i).name, "-1")) {
                    row.remove(i);
                }
            }
        }
    }
}
