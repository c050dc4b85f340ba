/*
 * Shows a dialog whose agreement links and two buttons all run click handlers supplied by the
 * caller. The constructor only stores the four listeners and the context; onCreate sets the
 * layout, sizes the window and attaches the listeners. So the views and their handlers exist only
 * after the dialog is first created, for example by show().
 */
package so.shanku.cloudbusiness.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.utils.Utils;

/**
 * 启动协议对话框
 */
public class StartAgreementDialog extends Dialog {
    private TextView ok_tv2, ok_tv3, txt_count, txt_user_agreement, txt_privacy_agreement;
    Context context;

    View.OnClickListener userAgreementListener;
    View.OnClickListener privacyAgreementListener;
    View.OnClickListener okTv2Listener;
    View.OnClickListener okTv3Listener;

    public StartAgreementDialog(@NonNull Context context, int themeResId,
                                View.OnClickListener userAgreementListener,
                                View.OnClickListener privacyAgreementListener,
                                View.OnClickListener okTv2Listener,
                                View.OnClickListener okTv3Listener) {
        super(context, themeResId);

        this.userAgreementListener = userAgreementListener;
        this.privacyAgreementListener = privacyAgreementListener;
        this.okTv2Listener = okTv2Listener;
        this.okTv3Listener = okTv3Listener;

        // Kept for the Utils.dip2px sizing done in onCreate.
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_start_the_agreement);

        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // Window width is the screen width less Utils.dip2px(context, 80); for a 1080-pixel screen
        // and a result of 240, the dialog is 840 pixels wide.
        lp.width = dm.widthPixels - Utils.dip2px(context, 80);
        this.getWindow().setAttributes(lp);

        ok_tv2 = (TextView) findViewById(R.id.ok_tv2);
        ok_tv3 = (TextView) findViewById(R.id.ok_tv3);
        txt_count = (TextView) findViewById(R.id.txt_count);
        txt_user_agreement = (TextView) findViewById(R.id.txt_user_agreement);
        txt_privacy_agreement = (TextView) findViewById(R.id.txt_privacy_agreement);

        // Capping the height and adding a scrolling movement method lets long text scroll inside
        // this TextView instead of stretching the dialog.
        txt_count.setMaxHeight(Utils.dip2px(context, 300));
        txt_count.setMovementMethod(ScrollingMovementMethod.getInstance());

        // A null listener here leaves that view without a click handler.
        txt_user_agreement.setOnClickListener(userAgreementListener);
        txt_privacy_agreement.setOnClickListener(privacyAgreementListener);
        ok_tv2.setOnClickListener(okTv2Listener);
        ok_tv3.setOnClickListener(okTv3Listener);
    }
}
