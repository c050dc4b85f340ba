/*
 * Collects a supplier's company name, phone number, a fixed set of qualification images and
 * factory images, then submits them. onCreate sets the shared ImagePicker singleton to
 * single-image selection, builds the views, and fills the two lists backing the grids; when an
 * existing supplier is passed in, its id and text fields are loaded. Tapping a grid slot opens
 * PopupWindows, which starts the picker for a result. onActivityResult stores the returned image
 * into the slot remembered in opt_position and type_type. The continue button validates everything
 * and calls the presenter, which answers through uploadingDataSucceed or uploadingDataFailure.
 */
package so.shanku.cloudbusiness.business.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import so.shanku.cloudbusiness.Constant;
import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.business.adapter.PlantAddAdapter;
import so.shanku.cloudbusiness.business.adapter.SupplierAddAdapter;
import so.shanku.cloudbusiness.business.presenter.SupplierAddPresentImpl;
import so.shanku.cloudbusiness.business.values.SuppliersDetailsValues;
import so.shanku.cloudbusiness.business.view.SupplierAddView;
import so.shanku.cloudbusiness.imagepick.ImagePicker;
import so.shanku.cloudbusiness.imagepick.bean.ImageItemT;
import so.shanku.cloudbusiness.imagepick.ui.ImageGridActivity;
import so.shanku.cloudbusiness.imagepick.util.GlideImageLoader;
import so.shanku.cloudbusiness.pictureviewer.ImagePagerActivity;
import so.shanku.cloudbusiness.pictureviewer.PictureConfig;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.values.AptitudeBean;
import so.shanku.cloudbusiness.values.StatusValues;

/**
 * 上传供货商资料 页面
 */

public class SupplierAddActivity extends BaseActivity implements View.OnClickListener, SupplierAddView {
    /** 公司名称 */
    private EditText name_et;
    /** 联系电话 */
    private EditText phone_number_et;
    /** 选中的资质位置 */
    private int opt_position = 0;
    /**
     * Set by the adapters' click callbacks and read in onActivityResult: "1" routes the picked
     * image into beans, "2" into plantbeans.
     */
    private String type_type;//证件类型
    /** 资质认证的adapter */
    private SupplierAddAdapter mAdapter;
    /** 厂房图片的adapter */
    private PlantAddAdapter mAdapter2;
    /**
     * One entry per Constant.datumstrs item, in the same order; index 0 is checked as the business
     * licence on submit.
     */
    private List<AptitudeBean> beans = new ArrayList<>();
    /**
     * Starts with a single entry whose image is null; picked factory images are inserted before
     * it, so that entry always stays last.
     */
    private List<AptitudeBean> plantbeans = new ArrayList<>();
    private boolean exists = true; //exists 是否是新增
    public static final String CONSTANT_EXISTS = "EXISTS";

    /** 图片列表控件 */
    private RecyclerView recycler_view1, recycler_view2;
    /** 标题 */
    private TextView tv_title;
    /** 返回 */
    private ImageView img_back;
    /** 下一步 */
    private TextView continue_tv;
    /** 布局管理器 */
    private RecyclerView.LayoutManager mLayoutManager,mLayoutManager2;
    private SuppliersDetailsValues suppliersDetailsValues;
    private SupplierAddPresentImpl present;
    /**
     * Empty for a new supplier; replaced by the passed supplier's id so postData can tell which
     * record to send.
     */
    private String sid ="";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplier_add);

        // With a limit of 1, each pick returns at most one item, which is why the slots only ever
        // read image index 0.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setMultiMode(true);
        imagePicker.setCrop(false);
        imagePicker.setShowCamera(false);
        imagePicker.setSelectLimit(1);

        // Must run before dataProcessing, because setParameter writes into name_et and
        // phone_number_et, which are only assigned here.
        initView();
        // Null when the page is opened to add a new supplier, in which case sid stays empty and
        // the fields start blank.
        suppliersDetailsValues = (SuppliersDetailsValues) getIntent().getSerializableExtra("suppliersDetailsValues");
        exists = getIntent().getBooleanExtra(CONSTANT_EXISTS,false);
        dataProcessing();
        present=new SupplierAddPresentImpl(this);
    }

    private void dataProcessing(){
        // Every qualification slot gets an empty, non-null list, so onClick can call size() on it
        // without a null check.
        for (int i = 0; i < Constant.datumstrs.length; i++) {
            AptitudeBean bean = new AptitudeBean();
            bean.setImage(new ArrayList<>());
            bean.setName(Constant.datumstrs[i]);
            beans.add(bean);
        }
        AptitudeBean bean = new AptitudeBean();
        // Unlike the qualification slots, this entry's image is null, so any read of plantbeans
        // images must check for null first.
        bean.setImage(null);
        plantbeans.add(bean);
        if (suppliersDetailsValues!=null){
            sid = suppliersDetailsValues.getId();
            setParameter();
        }
    }

    private void initView(){
        continue_tv = findViewById(R.id.continue_tv);
        continue_tv.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("上传供货商");
        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        name_et = findViewById(R.id.name_et);
        phone_number_et = findViewById(R.id.phone_number_et);

        recycler_view1 = findViewById(R.id.recycler_view1);
        recycler_view2 = findViewById(R.id.recycler_view2);

        mLayoutManager = new GridLayoutManager(this,3);
        mLayoutManager2 = new GridLayoutManager(this,3);

        // Qualification slots record both the tapped position and the type, because
        // onActivityResult writes into beans at opt_position.
        mAdapter = new SupplierAddAdapter(SupplierAddActivity.this, new SupplierAddAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String position_type) {
                //弹出选择图片的窗口
                new PopupWindows(mContext,view);
                opt_position=position;
                type_type = position_type;
            }

            @Override
            public void onItemClick2(View view, String path) {
                previewPicture(path);
            }
        });
        // Factory slots only record the type; a new image is always inserted before the last
        // entry, so no position is needed.
        mAdapter2 = new PlantAddAdapter(SupplierAddActivity.this, new PlantAddAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String position_type) {
                new PopupWindows(mContext,view);
                type_type = position_type;
            }

            @Override
            public void onItemClick2(View view, String path) {
                previewPicture(path);
            }
        });
        recycler_view1.setLayoutManager(mLayoutManager);
        recycler_view1.setAdapter(mAdapter);
        recycler_view2.setLayoutManager(mLayoutManager2);
        recycler_view2.setAdapter(mAdapter2);
        // The adapters get the list objects here, before dataProcessing has added any entries to
        // them.
        mAdapter.setData(beans);
        mAdapter2.setData(plantbeans);
    }

    private void setParameter(){
        name_et.setText(suppliersDetailsValues.getCompany_name());
        phone_number_et.setText(suppliersDetailsValues.getContact_tel());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back: finish();  break;
            //下一步
            case R.id.continue_tv:
                // Keeps one entry per qualification slot, with "" for an empty one, so each path
                // stays at the index of its Constant.datumstrs name; i counts the filled slots.
                List<String> cover_images = new ArrayList<>();
                int i =0;
                for (int j = 0; j < beans.size(); j++) {
                    if (beans.get(j).getImage().size()>0){
                        cover_images.add(((ImageItemT) beans.get(j).getImage().get(0)).path);
                        i++;
                    }else{
                        cover_images.add("");
                    }
                }
                String factory_image="";
                // Only the first factory entry is sent. Before any pick, index 0 is the null-image
                // entry, so factory_image stays "" and the check below stops the submit.
                if (plantbeans.get(0).getImage()!=null && plantbeans.get(0).getImage().size()>0){
                    factory_image = ((ImageItemT) plantbeans.get(0).getImage().get(0)).path;
                }
                /**
                 * 检测输入字段
                 */
                if (TextUtils.isEmpty(name_et.getText().toString())){
                   ToastUtils.toastText("请填写公司名称");
                   break;
                }
                if (TextUtils.isEmpty(phone_number_et.getText().toString())){
                    ToastUtils.toastText("请填写联系方式");
                    break;
                }
                if (beans.get(0).getImage().size()==0){
                    ToastUtils.toastText("请上传营业执照");
                    break;
                }
                // For example, with the licence and one other slot filled, i is 2 and the submit
                // is refused, even though the licence check above passed.
                if (i<3){
                    ToastUtils.toastText("请至少上传三张资质证明");
                    break;
                }
                if (TextUtils.isEmpty(factory_image)){
                    ToastUtils.toastText("请上传厂房图片");
                    break;
                }
                // The loading dialog stays open until one of the presenter callbacks calls
                // dialogDismiss.
                showFullScreenDialog("加载中");
                present.postData(sid,name_et.getText().toString(),phone_number_et.getText().toString(),cover_images,factory_image);
                break;
        }
    }

    @Override
    public void uploadingDataSucceed(String sid) {
        dialogDismiss();
        ToastUtils.toastText("供应商资料提交成功");
        Intent intent1 = new Intent(mContext, AddGoodsListActivity.class);
        intent1.putExtra("sid",sid);
        startActivity(intent1);
        // Posts RefreshData on the EventBus so subscribers can reload their supplier data before
        // this page closes.
        EventBus.getDefault().post(new InvCenterActivity.RefreshData());
        finish();
    }

    @Override
    public void uploadingDataFailure(StatusValues values) {
        dialogDismiss();
        ToastUtils.toastText(values.getError_message());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 选择照片
        if (resultCode == 1004){
            // Request code 100 comes from the album button and 101 from the camera button; both
            // branches store the result the same way.
            if (data != null && requestCode == 100) {
                ArrayList<ImageItemT> items2 = new ArrayList<>();
                items2 = (ArrayList<ImageItemT>) data.getSerializableExtra("extra_result_items");
                if (type_type.equals("1")){
                    beans.get(opt_position).setImage(items2);
                }else if (type_type.equals("2")){
                    AptitudeBean bean = new AptitudeBean();
                    bean.setImage(items2);
                    // Inserting at size()-1 keeps the null-image entry at the end. For example,
                    // with [A, empty], the new entry lands at index 1, giving [A, B, empty].
                    plantbeans.add(plantbeans.size()-1,bean);
                }

            } else if (data != null && requestCode == 101) {
                ArrayList<ImageItemT> items2 = (ArrayList<ImageItemT>) data.getSerializableExtra("extra_result_items");
                if (type_type.equals("1")){
                    beans.get(opt_position).setImage(items2);
                }else if (type_type.equals("2")){
                    AptitudeBean bean = new AptitudeBean();
                    bean.setImage(items2);
                    plantbeans.add(plantbeans.size()-1,bean);
                }
            }
            // Both adapters are given their lists again so the grids show the new image.
            mAdapter.setData(beans);
            mAdapter2.setData(plantbeans);
        }
    }

    /**
     * Builds and shows itself from inside the constructor, so callers only need "new
     * PopupWindows(context, anchor)". It covers the whole screen and is not focusable; the buttons
     * start ImageGridActivity for a result and dismiss the window.
     */
    public class PopupWindows extends PopupWindow {
        public PopupWindows(final Context mContext, View parent) {
            View view = View.inflate(mContext, R.layout.dialog_picture, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext,R.anim.fade_ins));
            LinearLayout ll_popup = view.findViewById(R.id.layout_bottom);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            setFocusable(false);
            setOutsideTouchable(false);
            setContentView(view);
            // Shown relative to the window that holds the tapped grid item, anchored to the
            // bottom.
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();
            Button bt1 = view
                    .findViewById(R.id.dialog_modif_1);
            Button bt2 = view
                    .findViewById(R.id.dialog_modif_2);
            Button bt3 = view
                    .findViewById(R.id.dialog_modif_3);
            // A tap on the backdrop dismisses the popup, because outside touches were turned off
            // above.
            View v_backView = view.findViewById(R.id.back_view);
            v_backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            // 拍照
            bt1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(SupplierAddActivity.this, ImageGridActivity.class);
                    intent.putExtra("TAKE", true); // 是否是直接打开相机
                    // Request code 101 marks a camera pick in onActivityResult.
                    startActivityForResult(intent, 101);
                    dismiss();
                }
            });
            // 从相册获取
            bt2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<ImageItemT> items = new ArrayList<>();
                    Intent intent = new Intent(SupplierAddActivity.this, ImageGridActivity.class);
                    // Passes an empty list of already-selected images, so the picker opens with
                    // nothing preselected.
                    intent.putExtra("IMAGES",items);
                    startActivityForResult(intent, 100);
                    dismiss();
                }
            });
            bt3.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /**
     * 预览图片
     */
    public void previewPicture(String newPicspath) {
        ArrayList<String> newPics = new ArrayList<>();
        newPics.add(newPicspath);
        // Wraps the single path in a list at position 0, with downloading turned off, so the
        // viewer shows just this one image.
        PictureConfig pictureConfig = new PictureConfig.Builder()
                .setListData(newPics).setPosition(0)
                .setDownloadPath("pictureviewer")
                .setIsShowNumber(true).needDownload(false)
                .setPlacrHolder(R.mipmap.img_default_image)
                .build();
        ImagePagerActivity.startActivity(SupplierAddActivity.this, pictureConfig);
    }

    /**
     * A dialog using the CustomDialog style, sized to the screen width minus a fixed margin, with
     * one confirm view that closes it.
     */
    class HintDialog extends Dialog {

        public HintDialog(@NonNull Context context) {
            super(context,R.style.CustomDialog);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_hint);
            Display d = getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
            WindowManager.LayoutParams lp = this.getWindow().getAttributes(); // 获取对话框当前的参数值
            // The width is in pixels. For example, a display 1080 wide gives a dialog 980 wide.
            lp.width = (int) (d.getWidth() - 100); // 宽度
            this.getWindow().setAttributes(lp);

            View confirmView = findViewById(R.id.confirm_tv); // 确定
            confirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }
}
