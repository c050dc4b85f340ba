/*
 * Limits an EditText to unsigned decimal amounts with at most two fractional digits and no
 * redundant leading zero. Nothing takes effect until setListener is called, because the
 * constructor installs nothing.
 */
package so.shanku.cloudbusiness.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 金额输入框，最多保留两位小数
 */
public class MoneyEditText extends EditText {

    public MoneyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener() {
        this.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL); //设置输入类型
        //  设置数字精度
        setKeyListener(new DigitsKeyListener(false, true));
        addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    // Cuts the text two digits after the point. For "12.345", indexOf is 2 and
                    // 6-1-2 = 3 > 2, so it keeps subSequence(0, 5) = "12.34".
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        setText(s);
                        setSelection(s.length());
                    }
                }
                if (s.toString().trim().substring(0).equals(".")) {
                    // A lone "." becomes "0." with the cursor after the point. The later check
                    // then sees "0." and leaves it alone.
                    s = "0" + s;
                    setText(s);
                    setSelection(2);
                }
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    // A leading zero not followed by a point collapses to "0". For example, "05"
                    // becomes "0", while "0.5" is kept.
                    if (!s.toString().substring(1, 2).equals(".")) {
                        setText(s.subSequence(0, 1));
                        setSelection(1);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
    }

}
