/*
 * Lets the user type how many points to spend, up to a given maximum. A TextWatcher on the input
 * keeps the text a plain number no larger than maxDiscountScore and shows its money value at 100
 * points per yuan. The left button only closes the dialog. The right button closes it and hands
 * the final text to ClickInterface.
 */
package so.shanku.cloudbusiness.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.business.util.SystemUtils;
import so.shanku.cloudbusiness.utils.GoodsUtils;
import so.shanku.cloudbusiness.utils.ToastUtils;

/**
 * 功能: 输入兑换的积分
 */
public class IntegralInputDialog extends Dialog {

    private int userScore = 0;
    private TextView describe_tv;
    private EditText edittext;
    private TextView money_tv;
    private TextView btn_left,btn_right;

    private ClickInterface listener;
    /**
     * Upper limit for the input; any larger entry is reset to this value.
     */
    private int maxDiscountScore;
    private int discountScore;
    /**
     * Money value of discountScore at 100 points per yuan, so 250 points give 2.5.
     */
    private float  scoreDiscountMoney;
    private Context mContext;

    public IntegralInputDialog(@NonNull Context context, int maxdiscountScore, int discountScore, int userScore, ClickInterface clickInterface) {
        super(context, R.style.dialog_style);
        this.maxDiscountScore = maxdiscountScore;
        this.discountScore = discountScore;
        this.userScore = userScore;
        listener = clickInterface;
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_integral_input);
        initView();
    }

    private void initView() {
        describe_tv = (TextView) findViewById(R.id.describe_tv);
        edittext = (EditText) findViewById(R.id.edittext);
        money_tv = (TextView) findViewById(R.id.money_tv);
        btn_left = (TextView) findViewById(R.id.btn_left);
        btn_right = (TextView) findViewById(R.id.btn_right);

        describe_tv.setText("您共有"+userScore+"积分，可使用"+maxDiscountScore+"积分抵扣"+ GoodsUtils.getAmountStr2(maxDiscountScore*1.0F/100.0F)+"元");
        edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each correction below rewrites the text and returns. setText fires this watcher
                // again, and that nested call processes the corrected text.
                if (TextUtils.isEmpty(s)){
                    edittext.setText("0");
                    return;
                }
                // Strips one leading zero, so 05 becomes 5. This also removes the 0 put in for an
                // emptied field as soon as a digit is typed after it.
                if (s.length()>1&&s.toString().startsWith("0")){
                    edittext.setText(""+ s.toString().subSequence(1,s.toString().length()));
                    return;
                }
                int inputDiscountScore;
                try {
                    inputDiscountScore = Integer.parseInt(s.toString());
                } catch (NumberFormatException e) {
                    // Text that fails to parse, such as a number too large for int, is treated as
                    // the largest int, so the limit check below clamps it.
                    inputDiscountScore = Integer.MAX_VALUE;
                }
                // With a maximum of 500, typing 800 shows a toast and resets the field to 500,
                // which then passes on the next watcher call.
                if (inputDiscountScore>maxDiscountScore){
                    ToastUtils.toastText("最多可用"+maxDiscountScore+"积分");
                    edittext.setText(""+maxDiscountScore);
                    return;
                }
                // Keeps the cursor at the end after the text has been replaced.
                edittext.setSelection(edittext.getText().length());
                discountScore=inputDiscountScore;
                scoreDiscountMoney=discountScore*1.0F/100.0F;
                money_tv.setText(GoodsUtils.getAmountStr2(scoreDiscountMoney));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Set after the watcher is attached, so the starting value goes through the same checks
        // and fills the money label.
        edittext.setText(""+discountScore);
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemUtils.hideInputmethod(edittext);
                IntegralInputDialog.this.dismiss();
            }
        });
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemUtils.hideInputmethod(edittext);
                dismiss();
                // Dismisses before calling back. The listener must be non-null, and it receives
                // the field text rather than discountScore.
                listener.rightClick(edittext.getText().toString());
            }
        });
    }

    public interface ClickInterface{
        void rightClick(String number);
    }
}
