/*
 * Simple centered notice with a title, a message and an OK button that closes it. It builds its
 * content in the constructor instead of onCreate, so both texts are set before show is called.
 */
package so.shanku.cloudbusiness.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.utils.Utils;

/**
 * 功能: 先知弹窗提示窗口
 */
public class HintDialog extends Dialog implements View.OnClickListener{

    private String titlestr;
    private String text;

    private TextView titleTv;
    private TextView textview;
    private Context mContext;

    public HintDialog(Context context , String title, String hint) {
        super(context, R.style.dialog_style);
        this.mContext = context;
        this.titlestr = title;
        this.text = hint;
        initView();
    }

    private void initView() {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_hint_layout, null);
        setContentView(inflate);
        inflate.findViewById(R.id.tv_ok).setOnClickListener(this);
        getWindow().setGravity(Gravity.CENTER);
        // Makes the dialog 40 dp narrower than the screen. This can only be set here because
        // setContentView has already given the view its layout params.
        inflate.getLayoutParams().width = mContext.getResources().getDisplayMetrics().widthPixels-Utils.dip2px(mContext,40.0F);
        titleTv = (TextView) inflate.findViewById(R.id.tv_title);
        textview = (TextView) inflate.findViewById(R.id.textview);
        titleTv.setText(titlestr);
        textview.setText(text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // OK is the only button; it closes the dialog without any callback.
            case R.id.tv_ok:
                dismiss();
                break;
        }

    }
}
