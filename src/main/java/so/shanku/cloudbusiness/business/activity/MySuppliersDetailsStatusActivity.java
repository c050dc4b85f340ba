/*
 * Shows one supplier's review status, details and license pictures for the id passed as the "id"
 * extra. onCreate wires the views and then starts two requests at once: supplier details through
 * SuppliersDetailsPresenterImpl and the service phone number through CustomCenterPresenterImpl.
 * The details callback fills the texts, loads the factory picture, builds the license grid, and
 * picks the title, banner and bottom button from the status code. The bottom button's label, set
 * from that status, later decides whether a tap dials the stored phone number or opens
 * SupplierAddActivity with the saved details.
 */
package so.shanku.cloudbusiness.business.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import so.shanku.cloudbusiness.Constant;
import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.business.adapter.SuppliersPicAdapter;
import so.shanku.cloudbusiness.business.presenter.CustomCenterPresenterImpl;
import so.shanku.cloudbusiness.business.presenter.SuppliersDetailsPresenterImpl;
import so.shanku.cloudbusiness.business.values.SuppliersCardValues;
import so.shanku.cloudbusiness.business.values.SuppliersDetailsValues;
import so.shanku.cloudbusiness.business.view.CustomCenterView;
import so.shanku.cloudbusiness.business.view.SuppliersDetailsStatusView;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.widget.NotScrollGridView;
import so.shanku.cloudbusiness.widget.svprogress.SVProgressHUD;

public class MySuppliersDetailsStatusActivity extends BaseActivity implements View.OnClickListener,CustomCenterView,SuppliersDetailsStatusView {

    //头部
    private ImageView btnLeft;
    private TextView btnRight;
    private TextView tvTitle;
    private SVProgressHUD mSVProgressHUD;

    private SuppliersDetailsPresenterImpl presenter;
    private CustomCenterPresenterImpl customCenterPresenter;

    /**
     * Supplier id sent with the details request; it stays "" only when there is no intent, and
     * becomes null if the intent lacks the extra.
     */
    private String sid = "";
    /**
     * License cards for the grid, filled by the details callback; the grid click reads it back to
     * build the preview list.
     */
    private List<SuppliersCardValues> dataList = new ArrayList<SuppliersCardValues>();
    private SuppliersCardValues suppliersCardValues;
    private SuppliersPicAdapter suppliersPicAdapter;
    /**
     * Null until details arrive; the factory picture click and the re-certify button both read it,
     * and the picture click returns early while it is null.
     */
    private SuppliersDetailsValues suppliersDetailsValues;

    private RelativeLayout layout_status;
    private TextView tv_status;
    private TextView tv_status_des;
    private TextView tv_comp_name;
    private TextView tv_comp_mobile;
    private TextView btn_submit;
    private NotScrollGridView gv_data;
    private ImageView img_status;
    private ImageView img_factory;

    private ImageView img_food_card;
    private ImageView img_sanitation_card;
    private ImageView img_business_card;

    /**
     * Empty until getCustomTelSucceed runs; the contact button checks for empty before dialing.
     */
    private String serviceTel = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_supplier_details_status);
        mSVProgressHUD = new SVProgressHUD(this);
        //接受传入的参数
        if (getIntent() != null){
            sid = getIntent().getStringExtra("id");
        }
        // Views must exist before setListener attaches to btn_submit and before any callback
        // writes into them, hence this order.
        initViews();//初始化控件
        setListener();//设置点击事件
        intdate();//初始化数据
    }

    private void intdate() {
        //发起请求，附带参数
        mSVProgressHUD.showWithStatus("加载中...");
        // Both presenters take this activity as their view and run independently; the HUD is
        // dismissed by either details callback or by the phone failure, but not by the phone
        // success.
        presenter = new SuppliersDetailsPresenterImpl(this);
        customCenterPresenter = new CustomCenterPresenterImpl(this);
        presenter.post_SuppliersDetails(Utils.getUid(),sid);
        customCenterPresenter.getCustomTelInfo();
    }

    private void initViews() {
        btnLeft = (ImageView) this.findViewById(R.id.img_back);
        btnRight = (TextView) this.findViewById(R.id.btn_next);
        btnRight.setText("确定");
        btnRight.setVisibility(View.GONE);
        tvTitle = (TextView) this.findViewById(R.id.tv_title);
        layout_status = (RelativeLayout) this.findViewById(R.id.layout_status);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_status_des = (TextView) findViewById(R.id.tv_status_des);
        tv_comp_name = (TextView) findViewById(R.id.tv_comp_name);
        tv_comp_mobile = (TextView) findViewById(R.id.tv_comp_mobile);
        btn_submit = (TextView) findViewById(R.id.btn_submit);
        gv_data = (NotScrollGridView) findViewById(R.id.gv_data);
        img_status = (ImageView) findViewById(R.id.img_status);
        img_factory = (ImageView) findViewById(R.id.img_factory);
        //监听图片点击事件
        gv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rebuilds the URL list from dataList in grid order, so position indexes the same
                // picture in the preview.
                ArrayList<String> data = new ArrayList<>();
                for (SuppliersCardValues item : dataList){
                    data.add(item.getImg());
                }
                Utils.previewPicture(position, data);
            }
        });
        //监听厂房点击事件
        img_factory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap before the details load does nothing.
                if (suppliersDetailsValues == null){
                    return;
                }
                ArrayList<String> data = new ArrayList<>();
                data.add(suppliersDetailsValues.getCompany_image());
                Utils.previewPicture(0, data);
            }
        });
    }

    private void setListener() {
        btnLeft.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                MySuppliersDetailsStatusActivity.this.finish();
                break;
            case R.id.btn_submit:
                // The label set in the status switch selects the action: "联系客服" is set only for
                // status 3, and the other visible label (status 9) leads to the edit screen.
                String str_status = btn_submit.getText().toString().trim();
                if (TextUtils.equals(str_status,"联系客服")){
                    if (!TextUtils.isEmpty(serviceTel)){
                        // ACTION_DIAL only opens the dialer with the number filled in; it does not
                        // place the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+serviceTel));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }else {
                        ToastUtils.toastText("获取电话失败");
                    }
                }else {
                    // Passes the loaded details so the edit screen can start from them;
                    // suppliersDetailsValues is set before the button is ever made visible.
                    startActivity(new Intent(mContext,SupplierAddActivity.class)
                            .putExtra("suppliersDetailsValues",suppliersDetailsValues));
                }

                break;
        }
    }

    /**
     * 数据获取成功
     */
    @Override
    public void post_SuppliersDetailsStatusSuccess(SuppliersDetailsValues value) {
        mSVProgressHUD.dismiss();
        this.suppliersDetailsValues = value;//保存对象

        tv_comp_name.setText(value.getCompany_name());//供货商名称
        tv_comp_mobile.setText(value.getContact_tel());//供货商电话


        // This first switch only sets the description line; statuses 1 and 4 leave it as the
        // layout had it.
        int status = value.getStatus();//1-审核中 2-待审核 3-待缴保证金 4-审核通过 9-未通过
        switch (status){
            case 9://未通过
                tv_status_des.setText("未通过原因："+value.getValidate_info());
                break;
            case 2://待审核
                tv_status_des.setText("供货商信息已成功提交，审核结果会以短信方式通知您。此过程大约需1-3个工作日");
                break;
            case 3://初步审核通过
                tv_status_des.setText("供货商已初步通过平台审核，请督促供货商及时缴纳保证金，以便商品顺利上架");
                break;
        }

        // The same placeholder image is shown while loading and when the load fails.
        Glide.with(mContext)
                .load(value.getCompany_image())
                .asBitmap()
                .placeholder(R.mipmap.icon_load_default)//占位符 也就是加载过程中显示的图片
                .error(R.mipmap.icon_load_default)//显示错误的图片
                .into(img_factory);//显示图片的ImageView
        //添加图集数据 拼接数据
        for (int i = 0; i < value.getLicense_image_list().size(); i++) {
            // A new card object is made for every index, including the empty ones that are then
            // skipped.
            suppliersCardValues = new SuppliersCardValues();
            // Empty URLs are skipped, but the label still uses index i, so names stay tied to
            // their slot: for ["a", "", "c"] two cards are added, labelled with datumstrs[0] and
            // datumstrs[2]. The list must not be longer than Constant.datumstrs, or the lookup
            // throws.
            if (!TextUtils.isEmpty(value.getLicense_image_list().get(i))){
                suppliersCardValues.setImg(value.getLicense_image_list().get(i));//图片数据
                suppliersCardValues.setName("("+ Constant.datumstrs[i]+")");//图片名称
                // Cards are appended to the existing dataList, which is not cleared first.
                dataList.add(suppliersCardValues);
            }

        }
        //绑定适配器
        suppliersPicAdapter= new SuppliersPicAdapter(mContext,dataList);
        // A new adapter is created on each success rather than notifying an existing one.
        gv_data.setAdapter(suppliersPicAdapter);


        // The second switch on the same status sets title, banner, icon and button; status 4 hides
        // the banner and keeps the layout's icon.
        int status_Audit = value.getStatus();
        switch (status_Audit){
            case 1://审核中
                tv_status.setText("审核中");
                img_status.setImageResource(R.mipmap.img_supplier_check);
                btn_submit.setVisibility(View.GONE);
                tvTitle.setText("审核中");
                layout_status.setVisibility(View.VISIBLE);
                break;
            case 2://待审核
                tv_status.setText("待审核");
                img_status.setImageResource(R.mipmap.img_supplier_check);
                btn_submit.setVisibility(View.GONE);
                tvTitle.setText("审核中");
                layout_status.setVisibility(View.VISIBLE);
                break;
            case 4://审核通过
                tv_status.setText("审核通过");
                tvTitle.setText("供货商详情");
                btn_submit.setVisibility(View.GONE);
                layout_status.setVisibility(View.GONE);
                break;
            case 3://待缴纳保证金
                tv_status.setText("待缴保证金");
                tvTitle.setText("待缴保证金");
                img_status.setImageResource(R.mipmap.img_supplier_no_pay);
                // Only statuses 3 and 9 show the bottom button, which is what makes the btn_submit
                // branch of onClick reachable.
                btn_submit.setVisibility(View.VISIBLE);
                btn_submit.setText("联系客服");
                layout_status.setVisibility(View.VISIBLE);
                break;
            case 9://审核未通过
                tv_status.setText("认证未通过");
                tvTitle.setText("认证未通过");
                layout_status.setVisibility(View.VISIBLE);
                img_status.setImageResource(R.mipmap.img_supplier_fail);
                btn_submit.setVisibility(View.VISIBLE);
                btn_submit.setText("更改信息，重新认证");
                break;
        }
    }

    @Override
    public void post_SuppliersDetailsStatusFail(StatusValues statusValues) {
        mSVProgressHUD.dismiss();
        // An exception while reading the message is only printed; the HUD has already been
        // dismissed either way.
        try {
            ToastUtils.toastText(statusValues.getError_message().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取客服电话
     */
    @Override
    public void getCustomTelSucceed(JSONObject jsonObject) {
        // optString yields "" when "value" is absent, which sends the contact button to the
        // phone-failure toast.
        serviceTel = jsonObject.optString("value");
    }

    @Override
    public void getCustomTelFailure(StatusValues statusValues) {
        // Dismissing here can close the HUD while the details request is still pending.
        mSVProgressHUD.dismiss();
        try {
            ToastUtils.toastText(statusValues.getError_message().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
