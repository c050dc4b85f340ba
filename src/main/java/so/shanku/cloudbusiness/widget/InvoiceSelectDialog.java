/*
 * Shows the invoice titles loaded by the presenter and lets the user pick, add or edit one.
 * onCreate builds the views, wires an adapter over invoiceList and requests the list.
 * getInvoiceListSuccess refills it through setData, and a failure closes the dialog. Adding and
 * editing open an InvoiceEditDialog whose delegate updates invoiceList in place, refreshes the
 * adapter and passes selections and deletions to this dialog's InvoiceDelegate. Callers must call
 * setDialogTitle before the first show, because the title is only applied in initView.
 */
package so.shanku.cloudbusiness.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.adapter.InvoiceHeardListAdapter;
import so.shanku.cloudbusiness.presenter.InvoicePresenterImpl;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.values.InvoiceValue;
import so.shanku.cloudbusiness.values.StatusValues;
import so.shanku.cloudbusiness.view.InvoiceView;

/**
 * 抬头列表弹框
 */
public class InvoiceSelectDialog extends Dialog implements InvoiceView {

    private Context mContext;

    private TextView tvTitle;
    private TextView tv_Nodata;
    private TextView tv_Add;
    private TextView btnRight;

    private ListView dialog_Listview;

    /**
     * Read only in initView. A title set after the first show does not change the view.
     */
    private String stringDialogTitle = "";

    private InvoiceHeardListAdapter adapter;
    /**
     * setData and the edit callbacks change this list in place and never reassign it.
     */
    private List<InvoiceValue> invoiceList = new ArrayList<>();

    private InvoicePresenterImpl presenter;

    public InvoiceSelectDialog(Context context) {
        super(context, R.style.dialog_style);
        this.mContext = context;
        // Built in the constructor so it exists when initView calls getInvoiceList.
        presenter= new InvoicePresenterImpl(this);
    }

    private InvoiceDelegate delegate;

    public void setDelegate(InvoiceDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_invoice_heard);
        initView();
        initListener();
    }

    private void initView(){
        tvTitle = (TextView) findViewById(R.id.tv_dialog_title);
        // An empty or null title hides the title view entirely.
        tvTitle.setText(TextUtils.isEmpty(stringDialogTitle) ? "" : stringDialogTitle);
        tvTitle.setVisibility(TextUtils.isEmpty(stringDialogTitle) ? View.GONE : View.VISIBLE);
        tv_Nodata = (TextView) findViewById(R.id.tv_nodata);
        tv_Add=(TextView)findViewById(R.id.tv_dialog_add);
        dialog_Listview = (ListView) findViewById(R.id.dialog_listview);
        btnRight = (TextView) findViewById(R.id.btn_dialog_right);
        adapter = new InvoiceHeardListAdapter(getContext(), invoiceList);
        adapter.setDeleget(new InvoiceHeardListAdapter.InvoiceAdapterDeleget() {
            @Override
            public void onEdit(InvoiceValue invoiceValue) {
                showInvoiceEditDialog(invoiceValue);
            }
        });
        dialog_Listview.setAdapter(adapter);
        // The list is requested each time onCreate runs, that is, on the first show.
        presenter.getInvoiceList();

        dialog_Listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (null != delegate) {
                    // The position indexes invoiceList directly. The delegate is optional here.
                    delegate.selectInvoice(invoiceList.get(position));
                }
            }
        });

    }

    private void initListener(){
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tv_Add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing null opens a blank editor that creates a new company title.
                showInvoiceEditDialog(null);
            }
        });
    }

    /**
     * 设置列表数据
     *
     * @param list
     */
    public void setData(List<InvoiceValue> list) {
        // The list passed in must not be null, since addAll would fail. An empty list hides the
        // ListView and shows the no-data text.
        invoiceList.clear();
        invoiceList.addAll(list);
        adapter.notifyDataSetChanged();
        if (invoiceList.size() <= 0) {
            dialog_Listview.setVisibility(View.GONE);
            tv_Nodata.setVisibility(View.VISIBLE);
        } else {
            dialog_Listview.setVisibility(View.VISIBLE);
            tv_Nodata.setVisibility(View.GONE);
        }
    }

    /**
     * 设置标题
     *
     * @param string
     * @return
     */
    public InvoiceSelectDialog setDialogTitle(String string) {
        // Returns this so calls can chain, for example new
        // InvoiceSelectDialog(ctx).setDialogTitle(t).show().
        stringDialogTitle = string;
        return this;
    }

    /**
     * 获取发票列表成功
     *
     * @param data
     */
    @Override
    public void getInvoiceListSuccess(List<InvoiceValue> data) {
        setData(data);
    }

    /**
     * 获取发票列表失败
     *
     * @param statusValues
     */
    @Override
    public void getInvoiceListFailed(StatusValues statusValues) {
        ToastUtils.toastText(statusValues.getError_message());
        // A failed load shows the error and closes the whole dialog.
        dismiss();
    }

    private void showInvoiceEditDialog(InvoiceValue invoiceValue){
        final InvoiceEditDialog editDialog = new InvoiceEditDialog(mContext);
        // show() must come before setData, because the editor binds its views in onCreate.
        editDialog.show();
        editDialog.setData(invoiceValue);
        editDialog.setDelegate(new InvoiceEditDialog.InvoiceEditDelegate() {
            @Override
            public void onInvoiceAdd(boolean add, InvoiceValue mInvoiceValue) {
                if (add) {
                    // New titles are appended to the end of the list.
                    invoiceList.add(mInvoiceValue);
                } else {
                    // An edited title is removed and added again, which moves it to the end.
                    // contains and remove depend on InvoiceValue equality.
                    if (invoiceList.contains(mInvoiceValue)) {
                        invoiceList.remove(mInvoiceValue);
                    }
                    invoiceList.add(mInvoiceValue);
                }
                adapter.notifyDataSetChanged();
                if (invoiceList.size() <= 0) {
                    dialog_Listview.setVisibility(View.GONE);
                    tv_Nodata.setVisibility(View.VISIBLE);
                } else {
                    dialog_Listview.setVisibility(View.VISIBLE);
                    tv_Nodata.setVisibility(View.GONE);
                }
                // Selects the saved title right away. This call has no null check, so a delegate
                // must be set before editing.
                delegate.selectInvoice(mInvoiceValue);
                editDialog.dismiss();
            }

            @Override
            public void onInvoiceDelete(int id) {
                // A fresh object carrying only the id stands for the deleted title. remove finds
                // the list entry only if InvoiceValue equality matches on id alone.
                InvoiceValue delete=new InvoiceValue();
                delete.setId(id);
                if (null!=delegate){
                    delegate.deleteInvoice(delete);
                }
                invoiceList.remove(delete);
                if (invoiceList.size() <= 0) {
                    dialog_Listview.setVisibility(View.GONE);
                    tv_Nodata.setVisibility(View.VISIBLE);
                } else {
                    dialog_Listview.setVisibility(View.VISIBLE);
                    tv_Nodata.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
                editDialog.dismiss();
            }
        });
    }

    /**
     * The owner receives the chosen title through selectInvoice and each deleted id through
     * deleteInvoice.
     */
    public interface InvoiceDelegate {
        void deleteInvoice(InvoiceValue delete);

        void selectInvoice(InvoiceValue selectInvoice);
    }

}
