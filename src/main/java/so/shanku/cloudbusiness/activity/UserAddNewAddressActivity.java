/*
 * Form for adding or editing a delivery address. An optional serialized UserAddress in the Intent
 * switches the screen to edit mode and pre-fills the fields. Tapping the area button posts to
 * mHandler, which parses the asset city.xml once on a background thread into three nested option
 * lists and then opens a three-level picker. Picking an entry sets the visible area text and
 * stores the chosen district's zipcode in address. Save validates the inputs and sends address
 * with the trimmed text to the presenter, whose callbacks toast and finish.
 */
package so.shanku.cloudbusiness.activity;

import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.presenter.EditAddressPresenterImpl;
import so.shanku.cloudbusiness.utils.StringUtil;
import so.shanku.cloudbusiness.utils.TextUtil;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.CityModel;
import so.shanku.cloudbusiness.values.DistrictModel;
import so.shanku.cloudbusiness.values.ProvinceModel;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.values.UserAddress;
import so.shanku.cloudbusiness.view.EditAddressView;
import so.shanku.cloudbusiness.widget.XmlParserHandler;

public class UserAddNewAddressActivity extends BaseActivity implements View.OnClickListener, EditAddressView {

    /**
     * Null means add mode; when set it pre-fills the form and supplies the id passed to
     * onEditAddress.
     */
    private UserAddress userAddress;

    /**
     * 返回按钮
     */
    private ImageView btnLeft;
    /**
     * 保存按钮
     */
    private TextView btnRight;
    /**
     * 标题
     */
    private TextView tvTitle;
    /**
     * 选择地址
     */
    private TextView btnReceiverArea;
    /**
     * 收货人
     */
    private EditText edReceiverName;
    /**
     * 收货人联系方式
     */
    private EditText edReceiverMobile;
    /**
     * 详细地址
     */
    private EditText edReceiverDetailsAddress;

    /**
     * Created in intdate with this activity as its EditAddressView, so results come back through
     * v_onEditAddressSuccess and v_onEditAddressFail.
     */
    private EditAddressPresenterImpl editAddressPresenter;

    private String receiverName;
    private String receiverMobile;
    private String receiverArea;
    private String receiverDetailsAddress;

    //1-->添加   2--编辑
    private int type;


    /**
     * Stays non-null after its first start, so mHandler treats it as a load-once flag and checks
     * isAlive to learn whether parsing has finished.
     */
    private Thread thread;
    /**
     * Codes for mHandler: LOAD_DATA asks for the picker, and LOAD_SUCCESS is sent by the parse
     * thread once the option lists are filled.
     */
    private static final int MSG_LOAD_DATA = 0x0001;
    private static final int MSG_LOAD_SUCCESS = 0x0002;
    private static final int MSG_LOAD_FAILED = 0x0003;
    /**
     * Holds the code sent to the presenter, not the visible area text. It is the stored area in
     * edit mode, or the picked district's zipcode, or "" when the picked city has no districts.
     */
    private String address = "";
    /**
     * Parsed province tree, kept so the picker callback can map the selected indices back to a
     * DistrictModel.
     */
    private List<ProvinceModel> lisdata;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_add_new_address);
        if (getIntent() != null) {
            userAddress = (UserAddress) getIntent().getSerializableExtra("userAddress");
        }
        initViews();
        setListener();
        intdate();
    }

    private void intdate() {
        editAddressPresenter = new EditAddressPresenterImpl(this);
    }


    private void initViews() {
        btnLeft = (ImageView) findViewById(R.id.img_back);
        btnRight = (TextView) findViewById(R.id.btn_next);
        btnRight.setText("保存");
        tvTitle = (TextView) findViewById(R.id.tv_title);


        btnReceiverArea = (TextView) findViewById(R.id.btn_select_address);
        edReceiverName = (EditText) findViewById(R.id.ed_receiver_name);
        edReceiverMobile = (EditText) findViewById(R.id.ed_receiver_mobile);
        edReceiverDetailsAddress = (EditText) findViewById(R.id.ed_receiver_details_address);

        if (userAddress != null) {
            type = 2;
            tvTitle.setText("修改地址");
            String[] city = userAddress.getCity();
            StringBuffer cities = new StringBuffer();
            // Segments are joined with no separator, so {"A","B","C"} is shown as "ABC"; the
            // picker joins its levels with spaces instead.
            for (int i = 0; i < city.length; i++) {
                cities.append(city[i]);
            }
            String citiesStr = cities.toString();

            btnReceiverArea.setText(citiesStr);
            edReceiverName.setText(userAddress.getName());
            edReceiverMobile.setText(userAddress.getMobile());
            edReceiverDetailsAddress.setText(userAddress.getAddress());
            // Lets the user save an edit without reopening the picker and still send the stored
            // area code.
            address = userAddress.getArea();
        } else {
            type = 1;
            tvTitle.setText("添加地址");
        }
    }

    private void setListener() {
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        btnReceiverArea.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // All four inputs are read and trimmed on every click, including back and area taps, so
        // the save branch always sees current values.
        receiverName = edReceiverName.getText().toString().trim();
        receiverMobile = edReceiverMobile.getText().toString().trim();
        receiverArea = btnReceiverArea.getText().toString().trim();
        receiverDetailsAddress = edReceiverDetailsAddress.getText().toString().trim();
        switch (v.getId()) {

            case R.id.btn_next:
                // Checks run in order and the first failure toasts and breaks out of the switch,
                // so the presenter is only called when every field passes.
                if (StringUtil.isEmpty(receiverName)) {
                    ToastUtils.toastText("收货人不能为空!");
                    break;
                }

                if (!TextUtil.isMobile(receiverMobile)) {
                    ToastUtils.toastText("收货人联系方式格式不正确!");
                    break;
                }

                // Only the displayed text is checked here, so address can still be "" when the
                // picked city has no districts.
                if (StringUtil.isEmpty(receiverArea)) {
                    ToastUtils.toastText("所在地区不能为空!");
                    break;
                }

                if (StringUtil.isEmpty(receiverDetailsAddress)) {
                    ToastUtils.toastText("详细地址不能为空!");
                    break;
                }
                // type was fixed in initViews: 1 creates a new address and 2 updates the one with
                // userAddress's id.
                if (type == 1) {
                    editAddressPresenter.onEditNewAddress(address, receiverDetailsAddress, receiverName, receiverMobile);
                } else if (type == 2) {
                    editAddressPresenter.onEditAddress(userAddress.getId(), address, receiverDetailsAddress, receiverName, receiverMobile);
                }
                break;
            case R.id.img_back:
                Utils.hideKeyBord(this);
                finish();
                break;
            case R.id.btn_select_address:
                Utils.hideKeyBord(this);
                // Goes through mHandler rather than calling ShowPickerView directly, so the first
                // tap can start the background parse.
                mHandler.sendEmptyMessage(MSG_LOAD_DATA);
                break;
            default:
                break;
        }
    }


    @Override
    public void v_onEditAddressSuccess() {
        // Closes the keyboard before finishing, so it does not stay over the previous screen.
        Utils.hideKeyBord(this);
        ToastUtils.toastText("保存成功");
        finish();
    }

    @Override
    public void v_onEditAddressFail(StatusValues statusValues) {
        ToastUtils.toastText(statusValues.getError_message());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Created during activity construction on the main thread, so the parse thread's
     * MSG_LOAD_SUCCESS is handled there, where the picker and views may be touched.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_DATA:
                    // The first tap starts parsing, and the picker then opens from
                    // MSG_LOAD_SUCCESS. Later taps open it directly once the thread has ended,
                    // while taps during parsing are ignored.
                    if(thread == null){//如果已创建就不再重新创建子线程了

                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // 写子线程中的操作,解析省市区数据
                                initProvinceDatas();
                            }
                        });
                        thread.start();
                    }else if(!thread.isAlive()){
                        ShowPickerView();
                    }
                    break;
                case MSG_LOAD_SUCCESS:
                    ShowPickerView();
                    break;

                default:
                    break;
            }
        }
    };


    /**
     * Runs on the background thread and fills options1Items, options2Items and options3Items,
     * which the picker reads later on the main thread.
     */
    private void initProvinceDatas() {
        AssetManager assetManager = getAssets();
        try {
            InputStream inputStream=assetManager.open("city.xml");
            //创建一个解析xml的工厂对象
            SAXParserFactory spf = SAXParserFactory.newInstance();
            //解析xml
            SAXParser parser = spf.newSAXParser();
            XmlParserHandler handler = new XmlParserHandler();
            parser.parse(inputStream, handler);
            // The stream is closed only after a successful parse.
            inputStream.close();
            lisdata=handler.getDataList();//获得集合数据
            // Builds parallel lists: options2Items.get(i) holds the cities of province i, and
            // options3Items.get(i).get(j) holds the districts of city j in that province.
            for(int i=0;i<lisdata.size();i++){
                options1Items.add(lisdata.get(i).getName());//添加{省份}一级数据
                ArrayList<String> options2Items_1=new ArrayList<>();
                ArrayList<ArrayList<String>> options3Items_0=new ArrayList<ArrayList<String>>();
                for(int j=0;j<lisdata.get(i).getCityList().size();j++){
                    CityModel cityModel = (CityModel) lisdata.get(i).getCityList().get(j);
                    options2Items_1.add(cityModel.getName()); //添加{城市}二级数据
                    ArrayList<String> options3Items_1=new ArrayList<String>();
                    // A city with no districts gets [""], so the third column still has index 0
                    // for the picker and its callback.
                    if (cityModel.getDistrictList() == null
                            || cityModel.getDistrictList().size() == 0) {
                        options3Items_1.add("");
                    } else {
                        for(int k=0;k<cityModel.getDistrictList().size();k++){
                            options3Items_1.add(((DistrictModel) cityModel.getDistrictList().get(k)).getName());//添加{地区}三级数据
                        }
                    }
                    options3Items_0.add(options3Items_1);
                }
                options2Items.add(options2Items_1);
                options3Items.add(options3Items_0);

            }

            // Posted only when every province has been added, so a failed parse never opens the
            // picker from this thread.
            mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);

        } catch (final RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Filled once by initProvinceDatas, guarded by the thread check, so repeated taps do not
     * append duplicate provinces.
     */
    private ArrayList<String> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    private void ShowPickerView() {// 弹出地点选择器

        OptionsPickerView pvOptions = new OptionsPickerView.Builder(UserAddNewAddressActivity.this,
                new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        String tx = options1Items.get(options1)
                                + " " + options2Items.get(options1).get(option2)
                                + " " + options3Items.get(options1).get(option2).get(options3);

                        btnReceiverArea.setText(tx);
                        // Resolves the same indices against lisdata, because only the models carry
                        // the zipcode. An empty or null district list maps to "", since the
                        // placeholder has no model.
                        List<?> districts = ((CityModel) lisdata.get(options1).getCityList().get(option2))
                                .getDistrictList();
                        address = (districts == null || districts.isEmpty()) ? ""
                                : ((DistrictModel) districts.get(options3)).getZipcode();
                    }
                })

                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();

        // The three lists must line up index for index, as built in initProvinceDatas, for the
        // linked columns to show matching entries.
        pvOptions.setPicker(options1Items, options2Items,options3Items);//三级选择器
        pvOptions.show();
    }
}
