/*
 * Collects a feedback text, an optional phone number and up to four images, then hands them to
 * UserFeedBackPresenterImpl for upload. The image grid is backed by imageItemList, whose trailing
 * item named "-1" acts as an add tile. Tapping that tile opens PopupWindows, which strips the tile
 * and starts ImageGridActivity. onActivityResult then rebuilds the list and re-adds the tile while
 * fewer than four items remain. The presenter reports back through userFeedbackSuccess or
 * userFeedbackFail, and both close the progress HUD that the submit click opened.
 */
package so.shanku.cloudbusiness.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.adapter.FeedBackGridviewAdapter;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.imagepick.ImagePicker;
import so.shanku.cloudbusiness.imagepick.bean.ImageItemT;
import so.shanku.cloudbusiness.imagepick.ui.ImageGridActivity;
import so.shanku.cloudbusiness.imagepick.util.GlideImageLoader;
import so.shanku.cloudbusiness.presenter.FeedbackPersenterImpl;
import so.shanku.cloudbusiness.presenter.UserFeedBackPresenterImpl;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.UserFeedbackView;
import so.shanku.cloudbusiness.widget.CommonDialog;
import so.shanku.cloudbusiness.widget.NotScrollGridView;
import so.shanku.cloudbusiness.widget.OnCommonDialogBtnLeftClick;
import so.shanku.cloudbusiness.widget.OnCommonDialogBtnRightClick;
import so.shanku.cloudbusiness.widget.svprogress.SVProgressHUD;

public class UserFeedbackActivity extends BaseActivity implements View.OnClickListener, UserFeedbackView, FeedBackGridviewAdapter.FeedBackGridviewAdapterDelegate {

    private EditText telEt;
    private EditText contentEt;
    private TextView btnSubmit;

    private UserFeedBackPresenterImpl userFeedBackPresenter;

    private String mobile;
    private String content;

    /**
     * Picked images followed by the add tile named "-1". Wherever the tile is added it is appended
     * at the end, so the popup buttons and deletePic treat the last element as the tile. The
     * adapter is built over this list, and each change here is followed by notifyDataSetChanged.
     */
    private ArrayList<ImageItemT> imageItemList = new ArrayList<>();
    private NotScrollGridView mGridView;
    private FeedBackGridviewAdapter adapter;

    private FeedbackPersenterImpl feedbackPersenter;

    private PopupWindows popunWin;
    private SVProgressHUD progressHUD;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_feedback);

        // The picker is a shared singleton, so these settings apply to the ImageGridActivity
        // started from the popup. The limit of 4 matches the four-item cap that onActivityResult
        // and deletePic keep on the grid.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setMultiMode(true);//false 图片单选，true 图片多选
        imagePicker.setCrop(false);//裁剪
        imagePicker.setShowCamera(false);//是否显示拍照入口
        imagePicker.setSelectLimit(4);

        initView();
        initData();
        userFeedBackPresenter = new UserFeedBackPresenterImpl(this);
    }

    private void initData() {
        // Seeds the list with the add tile so that an empty grid still shows one cell to tap.
        ImageItemT imageItem = new ImageItemT();
        imageItem.name = "-1";
        imageItemList.add(imageItem);
        adapter = new FeedBackGridviewAdapter(this, imageItemList);
        mGridView.setAdapter(adapter);
        adapter.setFeedBackGridviewAdapterDelegate(this);
    }

    private void initView() {
        progressHUD = new SVProgressHUD(this);
        telEt = (EditText) findViewById(R.id.et_tel);
        contentEt = (EditText) findViewById(R.id.et_content);
        btnSubmit = (TextView) findViewById(R.id.btn_submit);
        findViewById(R.id.img_back).setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("我要反馈");

        mGridView = (NotScrollGridView) findViewById(R.id.gridview);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the add tile reacts to taps here; taps on image cells do nothing in this
                // listener. The null check keeps equals from running on an item without a name.
                if (imageItemList.get(position).name != null) {
                    if (imageItemList.get(position).name.equals("-1")) {
                        popunWin = new PopupWindows(UserFeedbackActivity.this, view);
                    }
                }
            }
        });

        contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        // Both fields are read on every click, including back, so content and mobile hold the
        // latest text when submit uses them.
        content = contentEt.getText().toString();
        mobile = telEt.getText().toString();
        switch (v.getId()) {
            case R.id.btn_submit:

                // The text is trimmed only for this check: whitespace-only text is rejected, but
                // content is sent untrimmed. The phone number is optional and is not checked.
                if (TextUtils.isEmpty(contentEt.getText().toString().trim())) {
                    ToastUtils.toastText("请填写意见");
                    return;
                }

                progressHUD.show();
                List<File> files = new ArrayList<File>();
                // Skips the add tile by its name and turns every other item into a File from its
                // path. With no images the list stays empty and the submit still goes through.
                for (ImageItemT item : imageItemList) {
                    if (!TextUtils.equals(item.name, "-1")) {
                        File file = new File(item.path);
                        files.add(file);
                    }
                }
                userFeedBackPresenter.postSubmitFeedBack(mobile, content, files);

                break;

            case R.id.img_back:
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        // Overriding finish makes every exit path, including the dialog buttons below, hide the
        // soft keyboard first.
        Utils.hideKeyBord(this);
        super.finish();
    }

    /**
     * Bottom sheet with three actions over a full-screen layer. The constructor shows it at once
     * at the bottom of the clicked cell's window, so the caller only keeps the reference.
     */
    public class PopupWindows extends PopupWindow {


        public PopupWindows(Context mContext, View parent) {


            View view = View.inflate(mContext, R.layout.dialog_picture, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.layout_bottom);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // Not focusable and not outside-touchable, so it is closed through back_view, the
            // third button or one of the two picker choices.
            setFocusable(false);
            setOutsideTouchable(false);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();

            Button bt_1 = (Button) view
                    .findViewById(R.id.dialog_modif_1);
            Button bt_2 = (Button) view
                    .findViewById(R.id.dialog_modif_2);
            Button bt_3 = (Button) view
                    .findViewById(R.id.dialog_modif_3);


            view.findViewById(R.id.back_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            bt_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Drops the add tile before leaving. For request 101, onActivityResult appends
                    // the picked items to the remaining images and re-adds the tile; on any result
                    // other than 1004, only the tile comes back. Example: 2 images + tile becomes
                    // 2 images, the picker returns 1, and the list ends as 3 images + tile.
                    imageItemList.remove(imageItemList.size() - 1);
                    Intent intent = new Intent(UserFeedbackActivity.this, ImageGridActivity.class);
                    intent.putExtra("TAKE", true);
                    startActivityForResult(intent, 101);
                    dismiss();
                }
            });
            bt_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current images go to the picker; a 1004 result for request 100 replaces
                    // the list with the returned items, and a cancel keeps them.
                    imageItemList.remove(imageItemList.size() - 1);
                    Intent intent = new Intent(UserFeedbackActivity.this, ImageGridActivity.class);
                    intent.putExtra("IMAGES", imageItemList);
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

    }

    @Override
    public void deletePic(int position) {
        // A grid holding four images has no tile, so one is appended before removing. Example: 4
        // images become 4 images + tile, removing index 1 leaves 3 images + tile. With 3 images +
        // tile, the tile is already last and removal just leaves 2 images + tile.
        if (imageItemList.size() == 4) {
            if (!imageItemList.get(imageItemList.size() - 1).name.equals("-1")) {
                ImageItemT errorImg = new ImageItemT();
                errorImg.name = "-1";
                imageItemList.add(errorImg);
            }
        }

        imageItemList.remove(position);
        adapter.notifyDataSetChanged();
        ToastUtils.toastText("删除成功");
    }

    @Override
    public void userFeedbackSuccess() {
        progressHUD.dismiss();
        // Both buttons finish this screen. The left one first starts MainActivity with
        // FLAG_ACTIVITY_NEW_TASK through the inherited mContext.
        final CommonDialog commonDialog = new CommonDialog(this);
        commonDialog.setDialogTopPic(getResources().getDrawable(R.mipmap.icon_feedback_success)).setDialogTitle("提交成功")
                .setDialogContent("感谢您的反馈与支持ヽ(*・ω・)ﾉ").setBtnDialogLeftText("返回首页").setBtnDialogRightText("好的").show();
        //给弹出对话框添加左侧按钮监听
        commonDialog.setOnCommonDialogLeftClick(new OnCommonDialogBtnLeftClick() {
            @Override
            public void onBtnLeftClick() {
                commonDialog.dismiss();
                Intent intent = new Intent(mContext, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                UserFeedbackActivity.this.finish();
            }
        });

        //给弹出对话框添加右侧按钮监听
        commonDialog.setOnCommonDialogRightClick(new OnCommonDialogBtnRightClick() {
            @Override
            public void onBtnRightClick() {
                commonDialog.dismiss();
                UserFeedbackActivity.this.finish();
            }
        });
    }

    @Override
    public void userFeedbackFail(StatusValues statusValues) {
        // Any exception here, such as one from a null statusValues, is printed instead of escaping
        // the callback.
        try {
            progressHUD.dismiss();
            ToastUtils.toastText(statusValues.getError_message());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the HUD if the screen is destroyed while an upload is still pending, for example
        // after back is pressed during a submit.
        if (progressHUD.isShowing()) {
            progressHUD.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 1004 with data carries items in extra_result_items. Request 100 replaces
        // the list and 101 appends to it; both re-add the tile when fewer than four items remain.
        // For example, 4 returned items leave no tile, while 3 get one.
        if (resultCode == 1004) {
            ArrayList<ImageItemT> images = new ArrayList<>();
            if (data != null && requestCode == 100) {
                images = (ArrayList<ImageItemT>) data.getSerializableExtra("extra_result_items");
                imageItemList.clear();
                imageItemList.addAll(images);
                if (imageItemList.size() < 4) {
                    ImageItemT errorImg = new ImageItemT();
                    errorImg.name = "-1";
                    imageItemList.add(errorImg);
                }
            } else if (data != null && requestCode == 101) {

                images = (ArrayList<ImageItemT>) data.getSerializableExtra("extra_result_items");
                imageItemList.addAll(images);
                if (imageItemList.size() < 4) {
                    ImageItemT errorImg = new ImageItemT();
                    errorImg.name = "-1";
                    imageItemList.add(errorImg);
                }
            }
        } else {
            // Any other result, such as a cancel, restores only the tile that the popup button
            // removed and leaves the existing images as they were.
            ImageItemT errorImg = new ImageItemT();
            errorImg.name = "-1";
            imageItemList.add(errorImg);
        }
        adapter.notifyDataSetChanged();
    }
}
