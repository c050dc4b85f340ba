/*
 * Shows the user's saved delivery addresses and lets them add, edit, delete or set a default
 * address through AddressListPresenterImpl, whose results arrive through the v_ callbacks of
 * AddressListView. The list is fetched again on every onResume, so changes made in
 * UserAddNewAddressActivity appear on return. Row actions come from the adapter delegate and
 * record the row index in selectPosition; the delete success callback later uses that index to
 * drop the row locally. When the caller passes tag "goodsdetail" or "confirmorder", tapping a row
 * returns that address as the result. Leaving through the back button or back key returns the
 * first address whenever the list is non-empty.
 */
package so.shanku.cloudbusiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnLeftClickL;
import com.flyco.dialog.listener.OnBtnRightClickL;
import com.flyco.dialog.widget.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.adapter.UserAddressAdapter;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.presenter.AddressListPresenterImpl;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.values.UserAddress;
import so.shanku.cloudbusiness.view.AddressListView;

public class UserAddressListActivity extends BaseActivity implements UserAddressAdapter.UserAddressAdapterDelegate, View.OnClickListener, AdapterView.OnItemClickListener, AddressListView {
    private ImageView btnLeft;
    private TextView btnRight;
    private TextView tvTitle;
    private TextView btnAddNewAddress;
    private ListView mListView;
    /**
     * The list object from each fetch is also handed to the adapter, and every index-based handler
     * reads from it, so positions here must line up with the rows on screen.
     */
    private List<UserAddress> dataList = new ArrayList<>();
    private UserAddress userAddress;
    private UserAddressAdapter userAddressAdapter;
    private AddressListPresenterImpl addressListPresenter;
    /**
     * Index of the row last chosen for delete or set-default. It is stored before the request is
     * sent so that v_deleteAddressSuccess knows which row to remove.
     */
    private int selectPosition;
    /**
     * Stays empty unless the caller put a "tag" extra; it decides whether rows can be picked and
     * returned.
     */
    private String tag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_address_list);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // The "" default keeps tag non-null, so the later equals calls need no null check.
                tag = bundle.getString("tag", "");
            }
        }
        initViews();
        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new presenter is built and the list requested on every resume, including the first one
        // after onCreate.
        initDate();
    }

    private void initDate() {
        addressListPresenter = new AddressListPresenterImpl(this);
        addressListPresenter.getAddressList();
    }

    private void initViews() {
        btnLeft = (ImageView) findViewById(R.id.img_back);
        btnRight = (TextView) findViewById(R.id.btn_next);
        btnRight.setText("保存");
        btnRight.setVisibility(View.GONE);

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("收货地址");

        btnAddNewAddress = (TextView) findViewById(R.id.btn_add_new_address);
        mListView = (ListView) findViewById(R.id.list_address);
        // For any other tag no item listener is set, so tapping a row does nothing and the
        // adapter's own buttons are the only row actions.
        if (tag.equals("goodsdetail") || tag.equals("confirmorder")) {
            mListView.setOnItemClickListener(this);
        }
    }

    private void setListener() {
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        btnAddNewAddress.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                // With an empty list no result is set, so the caller receives RESULT_CANCELED;
                // otherwise dataList.get(0) is returned under the key "userAddress".
                if (dataList != null && dataList.size() > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("userAddress", dataList.get(0));
                    setResult(RESULT_OK, intent);
                }
                finish();
                break;
            case R.id.btn_add_new_address://新增地址
                Intent intent = new Intent(this, UserAddNewAddressActivity.class);
                startActivity(intent);
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Replaces dataList with 31 sample addresses numbered 0 to 30 and reuses the userAddress field
     * for each one.
     */
    private List<UserAddress> getData() {
        dataList = new ArrayList<>();
        for (int i = 0; i < 31; i++) {
            userAddress = new UserAddress();
            userAddress.setName("姓名" + i);
            userAddress.setMobile("手机号码" + i);
            userAddress.setAddress("详细街道地址" + i);
            dataList.add(userAddress);
        }
        return dataList;
    }

    /**
     * 设置默认
     *
     * @param position
     */
    @Override
    public void setDefaultAddress(int position) {
        selectPosition = position;
        // The default is set by address id. On success the whole list is fetched again, so
        // selectPosition is not read on this path.
        addressListPresenter.postSetDefaultAddress(dataList.get(position).getId());
    }

    /**
     * 删除地址
     *
     * @param position
     */
    @Override
    public void deleteUserAddress(final int position) {
        selectPosition = position;
        final MaterialDialog dialog = new MaterialDialog(mContext);
        dialog.isTitleShow(false)
                .content("是否确认删除地址?")
                .btnText("取消", "确定")
                .show();
        // The left button ("取消") only closes the dialog; the request is sent only from the right
        // button.
        dialog.setOnBtnLeftClickL(new OnBtnLeftClickL() {
            @Override
            public void onBtnLeftClick() {
                dialog.dismiss();
            }
        });
        dialog.setOnBtnRightClickL(new OnBtnRightClickL() {
            @Override
            public void onBtnRightClick() {
                dialog.dismiss();
                // The id is looked up when the user confirms, using the position captured when the
                // dialog opened. The row stays on screen until v_deleteAddressSuccess.
                addressListPresenter.postDeleteAddress(dataList.get(position).getId());
            }
        });

    }

    /**
     * 更新地址
     *
     * @param position
     */
    @Override
    public void editUserAddress(int position) {
        Intent intent = new Intent(this, UserAddNewAddressActivity.class);
        Bundle bundle = new Bundle();
        // The address is passed as a Serializable under "userAddress", the same key this screen
        // uses for its results.
        bundle.putSerializable("userAddress", dataList.get(position));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void v_getAddressListSuccess(ArrayList<UserAddress> dataList) {
        this.dataList = dataList;
        //只有一个地址且非默认时，设为默认
        if (this.dataList.size() == 1 && this.dataList.get(0).getIs_default() == 0) {
            // After a successful request, v_setAddressDefaultSuccess fetches the list again and a
            // fresh adapter is built.
            addressListPresenter.postSetDefaultAddress(this.dataList.get(0).getId());
        }
        // A new adapter is created on each successful fetch instead of refreshing the old one.
        userAddressAdapter = new UserAddressAdapter(this, dataList);
        userAddressAdapter.setUserAddressAdapterDelegate(this);
        mListView.setAdapter(userAddressAdapter);
    }

    @Override
    public void v_getAddressListFail(StatusValues statusValues) {
        ToastUtils.toastText(statusValues.getError_message());
    }

    @Override
    public void v_deleteAddressSuccess() {
        // Removes by the recorded index: deleting row 2 of 5 leaves 4 rows, and the rows that were
        // 3 and 4 move up to 2 and 3.
        dataList.remove(selectPosition);
        userAddressAdapter.notifyDataSetChanged();
        ToastUtils.toastText("删除成功");
    }

    @Override
    public void v_deleteAddressFail(StatusValues statusValues) {
        ToastUtils.toastText(statusValues.getError_message());
    }

    @Override
    public void v_setAddressDefaultSuccess() {
        //设置默认地址之后重新更新列表
        addressListPresenter.getAddressList();
        ToastUtils.toastText("设置成功");
    }

    @Override
    public void v_setAddressDefaultFail(StatusValues statusValues) {
        ToastUtils.toastText(statusValues.getError_message());
    }

    /**
     * 选中地址
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tag is checked again here, although the listener is only attached for these same two
        // tags.
        if (tag.equals("confirmorder") || tag.equals("goodsdetail")) {
            Intent intent = new Intent();
            intent.putExtra("userAddress", dataList.get(position));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the img_back branch. The method returns false for every key, including the back
        // key after finish() has been called.
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            if (dataList != null && dataList.size() > 0) {
                Intent intent = new Intent();
                intent.putExtra("userAddress", dataList.get(0));
                setResult(RESULT_OK, intent);
            }
            finish();
        }
        return false;
    }
}
