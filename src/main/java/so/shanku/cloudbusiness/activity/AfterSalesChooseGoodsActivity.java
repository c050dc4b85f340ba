/*
 * Lets the user pick which goods of one order go into an after-sales request of a given type.
 * onCreate reads the order number, type and paid amount from the intent and asks the presenter for
 * the order's items; the success callback keeps items with a nonzero optional number and shows
 * them in a single expandable group. Selection arrives through the adapter's check and count
 * callbacks, which require all chosen items to share one supplier and recompute the total. The
 * next button passes the chosen items, type and total on to RefundAndRejectInputInfoActivity and
 * closes this screen.
 */
package so.shanku.cloudbusiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnLeftClickL;
import com.flyco.dialog.listener.OnBtnRightClickL;
import com.flyco.dialog.widget.MaterialDialog;

import java.util.ArrayList;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.adapter.AfterSalesChooseGoodsAdapter;
import so.shanku.cloudbusiness.base.BaseActivity;
import so.shanku.cloudbusiness.presenter.RefundAndRejectPresenterImpl;
import so.shanku.cloudbusiness.utils.GoodsUtils;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.values.RefundAndRejectValues;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.RefundAndRejectedView;

public class AfterSalesChooseGoodsActivity extends BaseActivity implements View.OnClickListener, AfterSalesChooseGoodsAdapter.CheckInterface, AfterSalesChooseGoodsAdapter.ModifyCountInterface, RefundAndRejectedView {

    private String order_no;
    /**
     * Items shown in the list, each carrying its own chosen flag and selected count.
     */
    private ArrayList<RefundAndRejectValues> mData = new ArrayList<>();
    /**
     * Scratch list rebuilt on each check event to hold the items counted as chosen.
     */
    private ArrayList<RefundAndRejectValues> checkedData = new ArrayList<>();

    private ImageView img_back;
    private TextView tv_title;
    private ExpandableListView listView;
    private CheckBox allCheckBox;
    private TextView total_price_tv;
    private AfterSalesChooseGoodsAdapter adapter;
    private RefundAndRejectPresenterImpl refundAndRejectPresenter;
    private int type;
    private float orderPayMoney;
    /**
     * Supplier of the first chosen item; checkChild sets it to 0 while nothing is chosen.
     */
    private int supplierId;
    /**
     * Last computed sum over chosen items, sent on as the payment amount.
     */
    private float totalPrice;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_sales_choose_goods);
        Intent intent = getIntent();
        if (intent != null) {
            order_no = intent.getStringExtra("order_no");
            // type defaults to 1 and orderPayMoney to 0 when the extras are absent.
            type = intent.getIntExtra("type", 1);
            orderPayMoney = intent.getFloatExtra("orderPayMoney", 0);
        }
        initView();
        refundAndRejectPresenter = new RefundAndRejectPresenterImpl(this);
        refundAndRejectPresenter.getRefundAndRejectList(order_no);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        img_back = (ImageView) findViewById(R.id.img_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        listView = findViewById(R.id.listView);
        allCheckBox = findViewById(R.id.all_checkBox);
        total_price_tv = findViewById(R.id.total_price_tv);
        tv_title.setText("选择商品");
        img_back.setOnClickListener(this);
        listView.setGroupIndicator(null);
        allCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select-all is refused when the items come from more than one supplier: the box
                // is unchecked again and a notice is shown.
                checkedData.clear();
                if (mData != null && mData.size() > 0) {
                    for (int i = 0; i < mData.size(); i++) {
                        // The reference supplier is always the first item, read again on each
                        // pass.
                        supplierId = mData.get(0).getSupplier_id();
                        if (supplierId != mData.get(i).getSupplier_id()) {
                            //售后提示
                            showMaterialDialog();
                            allCheckBox.setChecked(false);
                            return;
                        } else {
                            checkedData.add(mData.get(i));
                        }
                    }

                    // Reached only when no supplier differed, so every item was collected; the
                    // box's new state is then applied to all items.
                    if (checkedData.size() == mData.size()){
                        allSelected(allCheckBox.isChecked());
                    }
                }
            }
        });
        findViewById(R.id.tv_next).setOnClickListener(this);
    }

    /**
     * 提示
     */
    private void showMaterialDialog() {
        final MaterialDialog materialDialog = new MaterialDialog(this);
        materialDialog.isTitleShow(true).title("提示").content("此订单含有厂家直发商品，如需申请售\n后，请按商品单独申请售后服务").btnText("", "好的").show();
        materialDialog.setOnBtnLeftClickL(new OnBtnLeftClickL() {
            @Override
            public void onBtnLeftClick() {
                materialDialog.dismiss();
            }
        });

        materialDialog.setOnBtnRightClickL(new OnBtnRightClickL() {
            @Override
            public void onBtnRightClick() {
                materialDialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_next:
                //选中的商品记录
                ArrayList<RefundAndRejectValues> chooseGoodsData = new ArrayList<>();
                for (int i = 0; i < mData.size(); i++) {
                    // An item counts only when it is chosen and its selected count is not zero.
                    if (mData.get(i).isChoosed() && mData.get(i).getSelected_num() != 0) {
                        chooseGoodsData.add(mData.get(i));
                    }
                }
                if (chooseGoodsData.size() > 0) {
                    //跳转到下一个页面
                    Intent intent = new Intent(mContext, RefundAndRejectInputInfoActivity.class);
                    intent.putExtra("refundAndRejectValues", chooseGoodsData);
                    intent.putExtra("order_no", order_no);
                    intent.putExtra("type", type);
                    // Sends the computed total of chosen items, not orderPayMoney, under the key
                    // orderPayMoeny as it is spelled.
                    intent.putExtra("orderPayMoeny", totalPrice);
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtils.toastText("请选择一件商品进行操作");
                }

                break;
        }

    }

    @Override
    public void checkGroup(int groupPosition, boolean isChecked) {

    }

    @Override
    public void v_onGetRefundAndRejectedListSuccess(ArrayList<RefundAndRejectValues> successData) {
        mData.clear();
        if (successData != null && successData.size() > 0) {
            for (RefundAndRejectValues refundAndRejectValues : successData) {
                // Items whose optional number is 0 are left out of the list.
                if (refundAndRejectValues.getOptionalNumber() != 0) {
                    mData.add(refundAndRejectValues);
                }
            }
        }

        adapter = new AfterSalesChooseGoodsAdapter(mContext, mData);
        adapter.setModifyCountInterface(this);
        adapter.setCheckInterface(this);
        listView.setAdapter(adapter);
        // All items sit in group 0, which is expanded so they show at once.
        listView.expandGroup(0);
    }

    @Override
    public void v_onGetRefundAndRejectedListFail(StatusValues values) {

    }

    @Override
    public void checkChild(int groupPosition, int childPosition, boolean isChecked) {
        //判断每一个商品的供应商是否一致在选中点击过程中
        checkedData.clear();
        // Walks the items in order; the first chosen one fixes supplierId, and the first later
        // chosen item with a different supplier triggers the notice.
        for (int i = 0; i < mData.size(); i++) {
            //选中项替换
            if (!mData.get(i).isChoosed()) {
                checkedData.remove(mData.get(i));
                if (checkedData.size() == 0) {
                    supplierId = 0;
                }
            } else {
                checkedData.add(mData.get(i));
                if (checkedData != null && checkedData.size() == 1) {
                    supplierId = checkedData.get(0).getSupplier_id();
                }
                if (supplierId != mData.get(i).getSupplier_id()) {
                    //售后提示
                    showMaterialDialog();
                    // Unchecks the item at childPosition, the one just tapped, then stops the
                    // scan.
                    mData.get(childPosition).setChoosed(false);
                    checkedData.remove(mData.get(childPosition));
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
        // The select-all box follows whether every item ended up in checkedData.
        if (checkedData.size() == mData.size()) {
            allCheckBox.setChecked(true);
        } else {
            allCheckBox.setChecked(false);
        }
        totalPrice();
    }

    @Override
    public void doIncrease(int groupPosition, int childPosition, int countNum, boolean isChecked) {

        // Count changes only reprice; the increase and decrease handlers share the same recompute.
        totalPrice();
    }

    @Override
    public void doDecrease(int groupPosition, int childPosition, int countNum, boolean isChecked) {

        totalPrice();
    }


    private void allSelected(boolean isChecked) {
        if (mData == null || mData.size() == 0) {
            return;
        }
        for (int i = 0; i < mData.size(); i++) {
            mData.get(i).setChoosed(isChecked);
        }
        adapter.notifyDataSetChanged();

        // Collapsing and re-expanding group 0 refreshes its visible children after the flags
        // change.
        listView.collapseGroup(0);
        listView.expandGroup(0);
        totalPrice();
    }


    private void totalPrice() {
        float total = 0;
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).isChoosed()) {
                // e.g. two chosen items at 12.5 x 2 and 3.0 x 1 give 28.0; unchosen items add
                // nothing.
                float totalItem = mData.get(i).getD_price() * mData.get(i).getSelected_num();
                total += totalItem;
            }
        }
        totalPrice = total;
        total_price_tv.setText("总计：" + GoodsUtils.getAmountStr(total));
    }

}
