/*
 * Collects goods, each a barcode plus a main picture, for the store given by the "sid" extra and
 * submits them. Entries come from optional "code" and "main_pic" extras at start and from
 * UpdateData events delivered on the main thread. The same mList backs the adapter and is the list
 * handed to AddGoodsPresenterImpl. Submitting needs the terms toggle accepted and at least one
 * entry. It then shows a blocking dialog until the presenter calls addGoodsListSuccess or
 * addGoodsListFail. On success it opens ProductAddedSuccessActivity with the same sid and closes.
 */
package so.shanku.cloudbusiness.business.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.business.LinePathView;
import so.shanku.cloudbusiness.business.adapter.AddGoodsAdapter;
import so.shanku.cloudbusiness.business.presenter.AddGoodsPresenterImpl;
import so.shanku.cloudbusiness.business.values.AddGoodsValues;
import so.shanku.cloudbusiness.business.view.AddGoodsView;
import so.shanku.cloudbusiness.pictureviewer.ImagePagerActivity;
import so.shanku.cloudbusiness.pictureviewer.PictureConfig;
import so.shanku.cloudbusiness.utils.FileUtil;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.values.StatusValues;

/**
 * Implements AddGoodsView so the presenter can report the submit result back through the two
 * callbacks below.
 */
public class AddGoodsListActivity extends BaseActivity implements View.OnClickListener, AddGoodsView {
    private RecyclerView mRecyclerView;
    private AddGoodsAdapter mAdapter;
    /**
     * Shared with the adapter, so every add or remove here is followed by notifyDataSetChanged.
     */
    private List<AddGoodsValues> mList = new ArrayList<>();
    private AddGoodsPresenterImpl presenter;
    private String sid;
    private ImageView selectImg;
    /**
     * Starts false and flips on each tap of img_select. Submit is refused while it is false.
     */
    private boolean bAccept = false;
    private LinearLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_goods_list);
        registerEventBus();
        getIntentData();
        initView();
        initData();
    }

    private void initView() {
        layout = (LinearLayout) findViewById(R.id.layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.layout_add_goods).setOnClickListener(this);
        TextView tv = (TextView) findViewById(R.id.tv_terms);
        tv.setOnClickListener(this);
        tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        selectImg = (ImageView) findViewById(R.id.img_select);
        selectImg.setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            // sid stays null if the extra is absent, and it is passed on as is to the presenter
            // and the success screen.
            sid = intent.getStringExtra("sid");
        }
    }

    private void initData() {
        mAdapter = new AddGoodsAdapter(this, this, mList);
        mAdapter.setDelegate(new AddGoodsAdapter.AddGoodsAdapterDelegate() {
            @Override
            public void deleteGoods(AddGoodsValues model) {
                // remove(Object) drops the first element equal to the model, then the whole list
                // is redrawn.
                mList.remove(model);
                mAdapter.notifyDataSetChanged();
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        presenter = new AddGoodsPresenterImpl(this);
        // A barcode passed in the starting intent becomes the first entry. Its picture path is
        // null if "main_pic" is missing.
        if (getIntent().getStringExtra("code") != null) {
            AddGoodsValues addGoodsValues = new AddGoodsValues();
            addGoodsValues.setBarCode(getIntent().getStringExtra("code"));
            addGoodsValues.setImgPath(getIntent().getStringExtra("main_pic"));
            mList.add(addGoodsValues);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Dialog for drawing a signature on a LinePathView. Confirm writes the drawing to a PNG under
     * FileUtil.getSDPath, and cancel closes the dialog without saving.
     */
    class SignatureDialog extends Dialog {
        private LinePathView linepathview;
        private TextView cancel_tv, confirm_tv;

        /**
         * 创建dialog
         */
        public SignatureDialog(@NonNull Context context) {
            super(context);
            this.context = context;
        }

        private Context context;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            View view = View.inflate(context, R.layout.dialog_signature, null);
            setContentView(view);
            // Touches outside do not close the dialog, so only the cancel or confirm buttons close
            // it.
            setCanceledOnTouchOutside(false);

            linepathview = (LinePathView) view.findViewById(R.id.linepathview);
            // 取消
            cancel_tv = (TextView) view.findViewById(R.id.cancel_tv);
            cancel_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            //确定
            confirm_tv = (TextView) view.findViewById(R.id.confirm_tv);
            confirm_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When nothing has been drawn, the dialog stays open and only shows a hint.
                    if (linepathview.getTouched()) {
                        String filePath = FileUtil.getSDPath() + "qm.png";
                        try {
                            linepathview.save(filePath, false, 10);
                        } catch (IOException e) {
                            e.printStackTrace();
                            ToastUtils.toastText("保存签名失败");
                        } finally {
                            // The dialog closes whether the save succeeded or failed; a failure
                            // adds a toast first.
                            dismiss();
                        }
                    } else {
                        ToastUtils.toastText("您没有签名~");
                    }
                }
            });

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_select:
                bAccept = !bAccept;

                // The icon is redrawn to match the new value of bAccept.
                if (!bAccept) {
                    selectImg.setImageDrawable(getResources().getDrawable(R.mipmap.icon_unselect));
                } else {
                    selectImg.setImageDrawable(getResources().getDrawable(R.mipmap.icon_selected));
                }

                break;
            case R.id.layout_add_goods:
                startActivity(new Intent(mContext, ScanActivity.class));
                break;
            case R.id.tv_submit:
                // 提交已添加的商品
                if (!bAccept) {
                    ToastUtils.toastText("您还没有同意招商合同条款");
                    return;
                }
                if (mList.size() == 0) {
                    ToastUtils.toastText("您还未添加任何商品");
                    return;
                }
                // The dialog stays up until one of the presenter callbacks calls dialogDismiss.
                showFullScreenDialog("提交中");
                presenter.addGoodsList(sid, mList);
                break;
            case R.id.tv_terms:
                startActivity(new Intent(mContext, CompactActivity.class));
                break;
        }
    }

    @Override
    public void addGoodsListFail(StatusValues statusValues) {
        dialogDismiss();
        ToastUtils.toastText(statusValues.getError_message().toString());
    }

    @Override
    public void addGoodsListSuccess() {
        dialogDismiss();
        ToastUtils.toastText("添加成功");
        Intent intent = new Intent(mContext, ProductAddedSuccessActivity.class);
        intent.putExtra("sid", sid);
        startActivity(intent);
        // Finishing here means going back from the success screen does not return to this list.
        finish();
    }

    /**
     * 预览图片
     */
    public void previewPicture(int position) {
        // Only the tapped item's image is shown, as a one-image list opened at index 0. position
        // must be a valid index into mList.
        ArrayList<String> list = new ArrayList<>();
        list.add(mList.get(position).getImgPath());
        ImagePagerActivity.startActivity(this,
                new PictureConfig.Builder()
                        .setListData(list)
                        .setPosition(0)
                        .setDownloadPath("pictureviewer")
                        .setIsShowNumber(true)
                        .needDownload(false)
                        .setPlacrHolder(R.mipmap.img_default_image)
                        .build());
    }

    /**
     * Appends the event's barcode and picture as a new entry. It then hides layout and shows the
     * list, so the first event switches the screen to the list view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateData model) {
        AddGoodsValues addGoodsValues = new AddGoodsValues();
        addGoodsValues.setBarCode(model.code);
        addGoodsValues.setImgPath(model.main_pic);
        mList.add(addGoodsValues);
        mAdapter.notifyDataSetChanged();
        layout.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Event payload. The outer class reads its private fields directly, which Java allows for
     * nested classes.
     */
    public static class UpdateData {
        private String code, main_pic;

        public UpdateData(String code, String main_pic) {
            this.code = code;
            this.main_pic = main_pic;
        }
    }
}
