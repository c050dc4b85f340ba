/*
 * Bottom-sheet dialog that lets the user pick one payment mode from a list and hands the chosen
 * type to a PaymentModeListener. The constructor seeds payType from the preselected beans, and the
 * adapter's item callback overwrites it on each tap. The confirm button reads it: while it is
 * still -1 it only shows a prompt, otherwise it calls the listener and closes. The views exist
 * only after onCreate, because initView looks them up in the dialog's content.
 */
package so.shanku.cloudbusiness.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.adapter.PaymentModeAdapter;
import so.shanku.cloudbusiness.utils.GoodsUtils;
import so.shanku.cloudbusiness.utils.ToastUtils;

public class PaymentModeDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private ImageView img_back;
    private TextView price_tv;
    private RecyclerView recycler_view;
    private PaymentModeAdapter adapter;
    private Button confirm_bt;
    private float payPrice;
    /**
     * -1 means no mode is chosen, and confirm will not proceed while it holds.
     */
    private int payType=-1;

    private List<PaymentModeAdapter.PaymentModeBean> datas;

    private PaymentModeListener listener;

    public PaymentModeDialog(@NonNull Context context, List<PaymentModeAdapter.PaymentModeBean> datas, PaymentModeListener listener,float payPrice) {
        super(context, R.style.BottomDialog);
        this.mContext = context;
        this.listener=listener;
        this.datas = datas;
        this.payPrice = payPrice;
        // The loop does not stop at the first match, so the last bean flagged by isBool wins.
        // Flags false, true (type 2) and true (type 3) leave payType at 3.
        for (int i=0;i<datas.size();i++){
            if(datas.get(i).isBool()){
                payType=datas.get(i).getPaytype();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_payment_mode, null);

        setContentView(view);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Width is forced to the full screen width in pixels, so the sheet spans the bottom edge.
        layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);

        getWindow().setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
        getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        // Runs after setContentView because initView finds its views in the dialog's content.
        initView();
    }

    private void initView() {
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(RecyclerView.VERTICAL);

        recycler_view = findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(manager);
        adapter = new PaymentModeAdapter(mContext, datas, new PaymentModeAdapter.ItemClickListener() {
            @Override
            public void itemClick(int type) {
                // Only records the selection; nothing reaches the listener until confirm is
                // pressed.
                payType=type;
            }
        });
        recycler_view.setAdapter(adapter);

        confirm_bt=findViewById(R.id.confirm_bt);
        confirm_bt.setOnClickListener(this);

        price_tv=findViewById(R.id.price_tv);
        // The amount passed at construction is formatted once here and is not updated later.
        price_tv.setText(GoodsUtils.getAmountStr(payPrice));
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                dismiss();
                break;
            case R.id.confirm_bt:
                if(payType==-1){
                    ToastUtils.toastText("请选择支付方式");
                }else {
                    // The listener is called before dismiss, with the type last set either by the
                    // constructor or by a tap.
                    listener.OnSelected(payType);
                    dismiss();
                }
                break;
        }

    }

    public  interface PaymentModeListener{
        void OnSelected(int payType);//支付类型

    }

}
