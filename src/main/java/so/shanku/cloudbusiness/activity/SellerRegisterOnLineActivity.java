/*
 * Runs an online merchant application form: the user fills in shop and contact fields, picks a
 * province, city and district and a business category, requests a verification code for the mobile
 * number, and attaches ID card photos plus, when the launch extra type is 2, a business licence
 * photo. Network work goes through SellerRegisterOnLinePresenterImpl, which reports back through
 * the v_ callbacks of SellerRegisterOnLineView. The region lists are parsed from the city.xml
 * asset on a worker thread and handed to the main thread through mHandler before the three-level
 * picker opens. Photos come back from ImageGridActivity in onActivityResult, where picFrom, set
 * when an image view is tapped, decides which picFiles slot receives the saved copy. After a
 * successful submit the form is swapped for a success panel and the external compress folder is
 * deleted.
 */
package so.shanku.cloudbusiness.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.adapter.ChildSortAdapter;
import so.shanku.cloudbusiness.adapter.SortPrimaryAdapter;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.imagepick.ImagePicker;
import so.shanku.cloudbusiness.imagepick.bean.ImageItemT;
import so.shanku.cloudbusiness.imagepick.ui.ImageGridActivity;
import so.shanku.cloudbusiness.imagepick.util.GlideImageLoader;
import so.shanku.cloudbusiness.presenter.SellerRegisterOnLinePresenterImpl;
import so.shanku.cloudbusiness.utils.ButtonUtils;
import so.shanku.cloudbusiness.utils.ImageUtils;
import so.shanku.cloudbusiness.utils.MD5Utils;
import so.shanku.cloudbusiness.utils.TextUtil;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.CityModel;
import so.shanku.cloudbusiness.values.DistrictModel;
import so.shanku.cloudbusiness.values.ProvinceModel;
import so.shanku.cloudbusiness.values.SortPrimary;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.SellerRegisterOnLineView;
import so.shanku.cloudbusiness.widget.NotScrollGridView;
import so.shanku.cloudbusiness.widget.XmlParserHandler;

public class SellerRegisterOnLineActivity extends BaseActivity implements View.OnClickListener, SellerRegisterOnLineView {

    private ImageView btnLeft;
    private TextView btnRight;
    private TextView tvTitle;
    private LinearLayout layoutSelectArea;
    private TextView btnGetCode;
    /**
     * Countdown that locks the get-code button for 60 seconds; it is kept in a field so onDestroy
     * can cancel it.
     */
    private MyCount myCount;
    private LinearLayout layoutSortName;
    private ImageView imgIdCardFace;
    private ImageView imgIdCardBack;
    private ImageView imgBusinessCard;
    /**
     * Zip code of the picked district, sent as the address argument on submit; it stays empty when
     * the picked city has no districts.
     */
    private String address = "";
    private TextView tvSelectArea;
    private TextView tvSortName;
    private EditText edShopName;
    private EditText edTrueName;
    private EditText edMobile;
    private EditText edCode;
    private EditText edLoginEmail;
    private LinearLayout status_succeed;
    private Button confirm_bt_succeed;
    private EditText edLoginPsw;
    private EditText edAgentLoginEmail;
    private EditText edContactEmail;
    private String areaName;
    private String shopName;
    private String trueName;
    private String mobile;
    private String code;
    private String loginEmail;
    private String loginPsw;
    private String agentEmail;
    /**
     * Read from the launch extra "type", 0 when absent; the value 2 selects the business-licence
     * variant of the form.
     */
    private int type;
    private LinearLayout layoutBusinessCard;
    private NotScrollGridView gvChildSort;
    private SellerRegisterOnLinePresenterImpl sellerRegisterOnLinePresenter;
    private Dialog mDialog;
    private View view;
    private List<SortPrimary> sortDataList = new ArrayList<>();
    private List<SortPrimary> childSortDataList = new ArrayList<>();
    private LinearLayout linearlayout_content;
    /**
     * Sent to the presenter on submit: 0 when type is 2 and 1 otherwise, set in initViews together
     * with the size of picFiles.
     */
    private int is_person;
    /**
     * Photo slots: index 0 ID card front, 1 ID card back, 2 business licence, which is only
     * allocated when type is 2. A null slot fails validation on submit.
     */
    private File[] picFiles;
    /**
     * Ids of the chosen category; being static, the list is shared by every instance of this
     * activity and replaced on each pick in the category dialog.
     */
    public static List<String> sortIdList;
    private ImagePicker imagePicker;
    /**
     * Last gallery result; only its first item is used.
     */
    private ArrayList<ImageItemT> images = new ArrayList<>();
    /**
     * Last camera result, which is also handed to the gallery screen as its preselected images.
     */
    private ArrayList<ImageItemT> imageAll = new ArrayList<>();
    /**
     * Target slot for the pending picker result: 1 front, 2 back, 3 licence. It is set before the
     * chooser opens and read in onActivityResult.
     */
    private int picFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seller_register_on_line);
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setMultiMode(true);  //设置是否多选
        imagePicker.setCrop(false);        //是否允许裁剪（单选才有效）
        imagePicker.setShowCamera(false);  //是否显示拍照按钮
        // type must be read before initViews, which uses it to size picFiles and to show or hide
        // the licence row.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                type = bundle.getInt("type", 0);
            }
        }
        initViews();
        setListener();
        intdate();
    }

    /**
     * Creates the presenter with this activity as its view; onClick and submitData call it for
     * every network request.
     */
    private void intdate() {
        sellerRegisterOnLinePresenter = new SellerRegisterOnLinePresenterImpl(this);
    }

    private void initViews() {
        status_succeed = (LinearLayout) findViewById(R.id.status_succeed);
        linearlayout_content = (LinearLayout) findViewById(R.id.linearlayout_content);
        confirm_bt_succeed = (Button) findViewById(R.id.confirm_bt_succeed);
        btnLeft= (ImageView) findViewById(R.id.img_back);
        btnRight= (TextView) findViewById(R.id.btn_next);
        btnRight.setText("提交");
        tvTitle= (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("商户在线申请");
        tvSelectArea= (TextView) findViewById(R.id.tv_selected_area);
        btnGetCode= (TextView) findViewById(R.id.btn_get_code);
        tvSortName= (TextView) findViewById(R.id.tv_sort_name);
        edShopName= (EditText) findViewById(R.id.ed_shop_name);
        edTrueName= (EditText) findViewById(R.id.ed_true_name);
        edMobile= (EditText) findViewById(R.id.ed_mobile);
        edCode= (EditText) findViewById(R.id.ed_code);
        edLoginEmail= (EditText) findViewById(R.id.ed_login_email);
        edLoginPsw= (EditText) findViewById(R.id.ed_login_psw);
        edAgentLoginEmail= (EditText) findViewById(R.id.ed_agent_login_email);
        edContactEmail= (EditText) findViewById(R.id.ed_contact_email);
        gvChildSort= (NotScrollGridView) findViewById(R.id.gv_child_sort);
        imgIdCardFace= (ImageView) findViewById(R.id.img_id_card_face);
        imgIdCardBack= (ImageView) findViewById(R.id.img_id_card_back);
        imgBusinessCard= (ImageView) findViewById(R.id.img_business_card);
        layoutSelectArea= (LinearLayout) findViewById(R.id.layout_select_area);
        layoutSortName= (LinearLayout) findViewById(R.id.layout_sort_name);
        layoutBusinessCard= (LinearLayout) findViewById(R.id.layout_business_card);
        // Type 2 is the business applicant: three photo slots and a visible licence row. Any other
        // type gets two slots and the row hidden.
        if (type == 2) {
            is_person = 0;
            picFiles = new File[3];
            layoutBusinessCard.setVisibility(View.VISIBLE);
        } else {
            is_person = 1;
            picFiles = new File[2];
            layoutBusinessCard.setVisibility(View.GONE);
        }
    }

    /**
     * Every clickable view routes to onClick, which switches on the view id.
     */
    private void setListener() {
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        layoutSelectArea.setOnClickListener(this);
        btnGetCode.setOnClickListener(this);
        layoutSortName.setOnClickListener(this);
        imgIdCardFace.setOnClickListener(this);
        imgIdCardBack.setOnClickListener(this);
        imgBusinessCard.setOnClickListener(this);
        confirm_bt_succeed.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.img_back:
                Utils.hideKeyBord(this);
                finish();
                break;
            case R.id.btn_next:
                // All fields are read again at submit time, so the latest edits are both validated
                // and sent.
                areaName = tvSelectArea.getText().toString().trim();
                shopName = edShopName.getText().toString().trim();
                trueName = edTrueName.getText().toString().trim();
                mobile = edMobile.getText().toString().trim();
                code = edCode.getText().toString().trim();
                loginEmail = edLoginEmail.getText().toString().trim();
                loginPsw = edLoginPsw.getText().toString().trim();
                agentEmail = edAgentLoginEmail.getText().toString().trim();
                sortName = tvSortName.getText().toString().trim();
                Utils.hideKeyBord(this);
                // Checks run in form order and stop at the first failure with a toast. For
                // example, with a valid area and an empty shop name only the shop-name message
                // appears and nothing is sent. The mobile check tests format through
                // TextUtil.isMobile rather than emptiness.
                if (TextUtils.isEmpty(areaName)) {
                    ToastUtils.toastText("所在地区不能为空!");
                    return;
                } else if (TextUtils.isEmpty(shopName)) {
                    ToastUtils.toastText("店铺名称不能为空!");
                    return;
                } else if (TextUtils.isEmpty(trueName)) {
                    ToastUtils.toastText("商户姓名不能为空!");
                    return;
                } else if (!TextUtil.isMobile(mobile)) {
                    ToastUtils.toastText("联系电话格式不正确!");
                    return;
                } else if (TextUtils.isEmpty(code)) {
                    ToastUtils.toastText("验证码不能为空!");
                    return;
                } else if (TextUtils.isEmpty(loginEmail)) {
                    ToastUtils.toastText("登录邮箱不能为空!");
                    return;
                } else if (TextUtils.isEmpty(loginPsw)) {
                    ToastUtils.toastText("商户密码不能为空!");
                    return;
                } else if (TextUtils.isEmpty(sortName)) {
                    ToastUtils.toastText("经营类目不能为空!");
                    return;
                } else if (picFiles[0] == null) {
                    ToastUtils.toastText("身份证正面照片不能为空!");
                    return;
                } else if (picFiles[1] == null) {
                    ToastUtils.toastText("身份证背面照片不能为空!");
                    return;
                } else if (type == 2) {
                    if (picFiles[2] == null) {
                        ToastUtils.toastText("营业执照照片不能为空!");
                        return;
                    }
                    submitData();
                } else {
                    submitData();
                }
                break;
            case R.id.layout_select_area:
                // Region data is loaded on the first tap; the handler decides whether to start
                // loading or to show the picker.
                mHandler.sendEmptyMessage(MSG_LOAD_DATA);
                break;
            case R.id.layout_sort_name:
                // Debounced through ButtonUtils. The category list is fetched only while
                // sortDataList is empty; after that the cached list is shown, and on the first
                // fetch the success callback opens the dialog.
                if (!ButtonUtils.isFastDoubleClick(R.id.layout_sort_name)) {
                    if (sortDataList.size() == 0) {
                        sellerRegisterOnLinePresenter.onGetSellerJoinInSort();
                    } else {
                        showSortDialog();
                    }
                }
                break;
            case R.id.img_id_card_face:
                // picFrom records the target slot before the chooser opens, because the picker
                // result later arrives in onActivityResult without that information.
                picFrom = 1;
                new PopupWindows(SellerRegisterOnLineActivity.this,imgIdCardFace );
                break;
            case R.id.img_id_card_back:
                picFrom = 2;
                new PopupWindows(SellerRegisterOnLineActivity.this,imgIdCardBack );
                break;
            case R.id.img_business_card:
                picFrom =3;
                new PopupWindows(SellerRegisterOnLineActivity.this,imgBusinessCard );
                break;
            case R.id.btn_get_code:
                mobile = edMobile.getText().toString().trim();
                if (!TextUtil.isMobile(mobile)) {
                    ToastUtils.toastText("联系电话格式不正确!");
                } else {
                    // The listener is removed so no new code can be requested until
                    // MyCount.onFinish restores it after 60 seconds.
                    btnGetCode.setOnClickListener(null);
                    myCount = new MyCount(60 * 1000, 1000);
                    myCount.start();
                    sellerRegisterOnLinePresenter.onGetSellerJoinInCode(mobile);
                }
                break;
            // Leaves from the success panel that is shown after a successful submit.
            case R.id.confirm_bt_succeed:
                finish();
                break;
        }
    }

    private void submitData() {
        showFullScreenDialog("资料提交中...");
        // sortIdList holds the id set by the last category pick and is copied into a String array
        // for the presenter.
        String[] idList = new String[sortIdList.size()];
        sortIdList.toArray(idList);
        // The password is passed through MD5Utils.get_AES_cbc_encrypt and prefixed with the
        // literal "$base64aes$" before sending; address carries the district zip code, not the
        // displayed area text.
        sellerRegisterOnLinePresenter.onPostSellerJoinIn(picFiles, is_person, address, shopName, trueName, mobile, code, loginEmail, "$base64aes$" + MD5Utils.get_AES_cbc_encrypt(loginPsw), agentEmail, idList);
    }

    /**
     * 在子线程中加载城市数据
     */
    private void initProvinceDatas() {
        // Runs on the worker thread started by mHandler. It fills the three picker lists and then
        // posts MSG_LOAD_SUCCESS so the picker is shown on the main thread.
        AssetManager asset = getAssets();
        try {
            InputStream input = asset.open("city.xml");
            // 创建一个解析xml的工厂对象
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // 解析xml
            SAXParser parser = spf.newSAXParser();
            XmlParserHandler handler = new XmlParserHandler();
            parser.parse(input, handler);
            input.close();
            // 获取解析出来的数据
            lisdata = handler.getDataList();
            // Builds three parallel lists that share one indexing: options1Items[i] is a province
            // name, options2Items[i][c] the city names of that province, options3Items[i][c][k]
            // the district names of that city. For example, the second district of the first city
            // of the third province is options3Items.get(2).get(0).get(1).
            for (int i = 0; i < lisdata.size(); i++) {
                options1Items.add(lisdata.get(i).getName());
                ArrayList<String> options2Items_01 = new ArrayList<>();
                ArrayList<ArrayList<String>> options3Items_01 = new ArrayList<>();
                for (int c = 0; c < lisdata.get(i).getCityList().size(); c++) {
                    options2Items_01.add(((CityModel) lisdata.get(i).getCityList().get(c)).getName());
                    ArrayList<String> options3Items_01_01 = new ArrayList<>();
                    // A city with no districts gets a single empty entry, so the third picker
                    // column still has an item at index 0 for the selection callback to read.
                    if (((CityModel) lisdata.get(i).getCityList().get(c)).getDistrictList() == null || ((CityModel) lisdata.get(i).getCityList().get(c)).getDistrictList().size() == 0) {
                        options3Items_01_01.add("");
                    } else {
                        for (int k = 0; k < ((CityModel) lisdata.get(i).getCityList().get(c)).getDistrictList().size(); k++) {
                            options3Items_01_01.add(((DistrictModel) ((CityModel) lisdata.get(i).getCityList().get(c)).getDistrictList().get(k)).getName());
                        }
                    }
                    options3Items_01.add(options3Items_01_01);
                }
                options2Items.add(options2Items_01);
                options3Items.add(options3Items_01);
            }
            // Reached only when parsing succeeds. On an exception the stack trace is printed and
            // no message is posted, so the picker does not open for that tap.
            mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Message codes for mHandler; MSG_LOAD_FAILED has an empty case.
     */
    private static final int MSG_LOAD_DATA = 0x0001;
    private static final int MSG_LOAD_SUCCESS = 0x0002;
    private static final int MSG_LOAD_FAILED = 0x0003;

    /**
     * Worker that parses city.xml. It is created once and never reset, so the lists are built at
     * most once per activity.
     */
    private Thread thread;
    /**
     * Parsed province tree, kept so the picker callback can look up the zip code of the chosen
     * district.
     */
    private List<ProvinceModel> lisdata;
    private String sortName;
    /**
     * Created with the default constructor during construction of the activity on the main thread,
     * so its messages run on that thread and may touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_DATA:
                    // The first tap starts the loader, a tap while it is still running does
                    // nothing, and a tap after it has finished shows the picker from the lists
                    // already built.
                    if (thread == null) {
                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                initProvinceDatas();
                            }
                        });
                        thread.start();
                    } else if (!thread.isAlive()) {
                        ShowPickerView();
                    }
                    break;

                case MSG_LOAD_SUCCESS:
                    ShowPickerView();
                    break;

                case MSG_LOAD_FAILED:

                    break;
            }
        }
    };
    /**
     * 选择类别第一级list
     */
    private ArrayList<String> options1Items = new ArrayList<>();
    /**
     * 省下级城市
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    /**
     * 市下级区域
     */
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    private void ShowPickerView() {// 弹出选择器
        // The three selection indexes follow the parallel lists. For example, options1=0,
        // option2=1 and options3=2 show province 0, its city 1 and that city's district 2, joined
        // by single spaces. For a city without districts the third part is the empty placeholder,
        // leaving a trailing space.
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx;
                tx = options1Items.get(options1)
                        + " " + options2Items.get(options1).get(option2)
                        + " " + options3Items.get(options1).get(option2).get(options3);
                tvSelectArea.setText(tx);
                // The zip code comes from the parsed model because the string lists keep only
                // names; a city with no districts sets address to empty instead of indexing the
                // placeholder.
                List<?> districtList = ((CityModel) lisdata.get(options1).getCityList().get(option2)).getDistrictList();
                address = (districtList == null || districtList.isEmpty()) ? "" : ((DistrictModel) districtList.get(options3)).getZipcode();
            }
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();
        // The lists must stay index-aligned with lisdata, or the callback above would resolve a
        // different city and district than the one shown.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }


    /**
     * 照片选择
     */
    public class PopupWindows extends PopupWindow {
        /**
         * Full-screen chooser anchored at the bottom of the tapped image view. It shows itself
         * from the constructor, so creating it is enough. Camera and gallery both open
         * ImageGridActivity, with request codes 101 and 100 that onActivityResult uses to tell the
         * sources apart; the cancel button and the backdrop view only dismiss it.
         */
        @SuppressWarnings("deprecation")
        public PopupWindows(final Context mContext, View view) {
            View contentView = View.inflate(mContext, R.layout.dialog_picture, null);
            contentView.startAnimation(AnimationUtils.loadAnimation(mContext,
                    R.anim.fade_ins));
            LinearLayout ll_popup = (LinearLayout) contentView
                    .findViewById(R.id.layout_bottom);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
                    R.anim.push_bottom_in_2));
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // Not focusable, so key events such as Back are not delivered to it; it closes through
            // its buttons or the backdrop view.
            setFocusable(false);
            setOutsideTouchable(false);
            setContentView(contentView);
            showAtLocation(view, Gravity.BOTTOM, 0, 0);
            update();

            Button bt1 = (Button) contentView
                    .findViewById(R.id.dialog_modif_1);
            Button bt2 = (Button) contentView
                    .findViewById(R.id.dialog_modif_2);
            Button bt3 = (Button) contentView
                    .findViewById(R.id.dialog_modif_3);
            View backView = (View) contentView.findViewById(R.id.back_view);
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });

            bt1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //相机拍照
                    Intent intent = new Intent(SellerRegisterOnLineActivity.this, ImageGridActivity.class);
                    intent.putExtra("TAKE", true); // 是否是直接打开相机
                    startActivityForResult(intent, 101);
                    dismiss();
                }

            });

            bt2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //打开文件管理器
                    Intent  intent = new Intent(SellerRegisterOnLineActivity.this, ImageGridActivity.class);
                    // 默认选择
                    intent.putExtra("IMAGES",imageAll);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both request codes accept only resultCode 1004 together with the "extra_result_items"
        // list. Only the first picked image is used: it is copied through ImageUtils.saveBitmap,
        // stored in slot picFrom minus one, and previewed with Glide.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:   //文件管理器
                // Any other result code, such as a cancelled picker, leaves the slot and its
                // preview unchanged.
                if (resultCode == 1004) {   // 如果返回数据
                    if (data != null) {
                        images = (ArrayList<ImageItemT>) data.getSerializableExtra("extra_result_items");  // 得到传递的图片
                        File file = new File(images.get(0).path);
                        switch (picFrom) {
                            case 1:
                                picFiles[0] = new File(ImageUtils.saveBitmap(this, images.get(0).path));
                                Glide.with(this).load(picFiles[0].getPath()).asBitmap().placeholder(R.mipmap.icon_load_default).into(imgIdCardFace);
                                break;
                            case 2:
                                picFiles[1] = new File(ImageUtils.saveBitmap(this, images.get(0).path));
                                Glide.with(this).load(picFiles[1].getPath()).asBitmap().placeholder(R.mipmap.icon_load_default).into(imgIdCardBack);
                                break;
                            case 3:
                                picFiles[2] = new File(ImageUtils.saveBitmap(this, images.get(0).path));
                                Glide.with(this).load(picFiles[2].getPath()).asBitmap().placeholder(R.mipmap.icon_load_default).into(imgBusinessCard);
                                break;
                        }
                    } else {
                        ToastUtils.toastText("没有数据");
                    }
                }
                break;
            case 101:   //拍照
                if (resultCode == 1004) {   // 如果返回数据
                    if (data != null) {
                        // The camera result replaces imageAll, which the gallery button then
                        // passes as its preselected images.
                        imageAll = (ArrayList<ImageItemT>) data.getSerializableExtra("extra_result_items");  // 得到传递的图片
                        String path = imageAll.get(0).path;
                        switch (picFrom) {
                            case 1:
                                picFiles[0] = new File(ImageUtils.saveBitmap(this, imageAll.get(0).path));
                                Glide.with(this).load(picFiles[0].getPath()).asBitmap().placeholder(R.mipmap.icon_load_default).into(imgIdCardFace);
                                break;
                            case 2:
                                picFiles[1] = new File(ImageUtils.saveBitmap(this, imageAll.get(0).path));
                                Glide.with(this).load(picFiles[1].getPath()).asBitmap().placeholder(R.mipmap.icon_load_default).into(imgIdCardBack);
                                break;
                            case 3:
                                picFiles[2] = new File(ImageUtils.saveBitmap(this, imageAll.get(0).path));
                                Glide.with(this).load(picFiles[2].getPath()).asBitmap().placeholder(R.mipmap.icon_load_default).into(imgBusinessCard);
                                break;
                        }
                    } else {
                        ToastUtils.toastText("没有数据");
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so onTick and onFinish no longer touch the views of a destroyed
        // activity.
        if (myCount != null) {
            myCount.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void v_onGetSellerRegisterOnLineCodeSuccess() {
        // Only reports success; the button stays locked by the countdown started in onClick.
        ToastUtils.toastText("验证码已发送");
    }

    @Override
    public void v_onGetSellerRegisterOnLineCodeFail(StatusValues values) {
        ToastUtils.toastText(values.getError_message());
    }

    @Override
    public void v_onGetSellerRegisterOnLineSortSuccess(ArrayList<SortPrimary> broadCastGroups) {
        // Cached, so later taps on the category row open the dialog without fetching again.
        this.sortDataList = broadCastGroups;
        showSortDialog();
    }

    @Override
    public void v_onGetSellerRegisterOnLineSortFail(StatusValues values) {
        ToastUtils.toastText(values.getError_message());
    }

    private void showSortDialog() {
        // A new Dialog and view are built on every call; the window fills the width, wraps its
        // height and is centred.
        mDialog = new Dialog(this, R.style.Translucent_NoTitle);
        view = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.dialog_sort, null);
        final ListView dialog_list = (ListView) view.findViewById(R.id.list_sort);
        dialog_list.setDividerHeight(1);
        dialog_list.setAdapter(new SortPrimaryAdapter(this, sortDataList));
        // 将布局设置给Dialog
        mDialog.setContentView(view);
        mDialog.show();
        Window window = mDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        // 设置Dialog的宽高
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        // A new list is made each time a category is picked, so only the primary category picked
        // last remains. The item click below adds its id.
        dialog_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView,
                                    int position, long itemId) {
                mDialog.dismiss();
                // Shown before the child-category request starts; the view's hideLoadingBar closes
                // it.
                showLoadingBar();
                // An empty name keeps the previous label, but the id below is still replaced.
                if (!TextUtils.isEmpty(sortDataList.get(position).getName())) {
                    tvSortName.setText(sortDataList.get(position).getName());
                }
                sortIdList = new ArrayList<>();
                sortIdList.add(sortDataList.get(position).getId());
                // The category id is a String parsed to int for the child request, so a
                // non-numeric id throws NumberFormatException.
                sellerRegisterOnLinePresenter.onGetSellerJoinInChildSort(Integer.parseInt(sortDataList.get(position).getId()));
            }
        });
        layoutSortName.setOnClickListener(this);
    }

    @Override
    public void v_onGetSellerRegisterOnLineChildSortSuccess(ArrayList<SortPrimary> broadCastGroups) {
        // The list is cleared even when the result is empty. Only a non-empty result installs a
        // new adapter over childSortDataList; an empty one removes the old adapter.
        childSortDataList.clear();
        if (broadCastGroups != null && broadCastGroups.size() > 0) {
            childSortDataList.addAll(broadCastGroups);
            ChildSortAdapter adapter = new ChildSortAdapter(this, childSortDataList);
            gvChildSort.setAdapter(adapter);
        } else {
            gvChildSort.setAdapter(null);
        }
    }

    @Override
    public void v_onGetSellerRegisterOnLineChildSortFail(StatusValues values) {
        ToastUtils.toastText(values.getError_message());
    }

    @Override
    public void v_onSellerRegisterOnLineSuccess() {
        // Closes the full-screen dialog opened in submitData before switching to the success
        // panel.
        dialogDismiss();
        // CooperateActivity.instance is finished when it is not null, so leaving this screen does
        // not return to it.
        if (CooperateActivity.instance != null) {
            CooperateActivity.instance.finish();
        }
        ToastUtils.toastText("信息提交成功");
        // Removes the compress folder under external storage together with everything inside it.
        deleteDir();
        // The form and the submit button are hidden and the success panel, whose button finishes
        // this activity, is shown.
        linearlayout_content.setVisibility(View.GONE);
        status_succeed.setVisibility(View.VISIBLE);
        btnRight.setVisibility(View.GONE);
    }

    @Override
    public void v_onSellerRegisterOnLineFail(StatusValues values) {
        dialogDismiss();
        // The try block catches the NullPointerException raised when values or its error message
        // is null.
        try {
            ToastUtils.toastText(values.getError_message().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showLoadingBar() {
        // Used by the category dialog while child categories load; it opens the base activity's
        // full-screen dialog.
        showFullScreenDialog();
    }

    @Override
    public void hideLoadingBar() {
        dialogDismiss();
    }

    /**
     * Drives the get-code button during the 60-second lock started in onClick. Each one-second
     * tick shows the whole seconds left, so 42500 ms remaining shows 42秒 because of integer
     * division. On finish the label and the click listener are restored.
     */
    class MyCount extends CountDownTimer {

        //millisInFuture 倒计时总时间 单位是毫秒
        //countDownInterval 倒计时间隔 单位是毫秒
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        //倒计时正在运行调用一次 参数是剩余时间
        public void onTick(long millisUntilFinished) {
            btnGetCode.setText((millisUntilFinished / 1000) + "秒");
        }

        //倒计时结束会调用
        public void onFinish() {

            btnGetCode.setText("获取验证码");
            btnGetCode.setOnClickListener(SellerRegisterOnLineActivity.this);
        }
    }

    /**
     * 删除目录
     */
    public static void deleteDir() {
        // The path is the external storage root followed by /compress.
        deleteDir(new File(Environment.getExternalStorageDirectory() + "/" + "compress"));
    }

    /**
     * Depth-first: files are deleted and subfolders handled recursively before the folder itself,
     * because File.delete removes a directory only once it is empty. A missing path or a plain
     * file returns at once, and a null result from listFiles goes straight to deleting the folder.
     */
    private static void deleteDir(File dir) {
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return;

        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile())
                    file.delete(); // 删除所有文件
                else if (file.isDirectory())
                    deleteDir(file); // 递规的方式删除文件夹
            }
        }
        dir.delete();// 删除目录本身
    }
}
