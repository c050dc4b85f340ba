/*
 * Restricts an EditText to unsigned decimal input and normalizes the typed number, then reports
 * each settled value to an EndListening. After setListener has run, each text change is posted as
 * a message to a Handler. The Handler rewrites the text if needed and then calls onEndListening.
 * The shared flag stays false while the Handler rewrites the text, so the change events raised by
 * its own setText post no further message.
 */
package so.shanku.cloudbusiness.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 *  监听是否有效
 */
public class AvalidEditText extends EditText {

    public interface EndListening{
        void onEndListening(String string);
    }

    private EndListening listening;

    public void setListening(EndListening listening) {
        this.listening = listening;
    }

    public AvalidEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * True while user edits should be processed. The Handler sets it false around its own setText
     * calls and back to true afterwards, including on the early return for empty text.
     */
    boolean flag = true;

    /**
     * Created with no Looper argument, so it runs on the thread that constructs the view. Messages
     * are handled after afterTextChanged has returned, not inside it.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1){
                flag = false;
                String string = (String) msg.obj;
                if (string.contains(".")){
                    int index  = string.indexOf(".");
                    if (index == 0){
                        // 若以"."开头，则自动替换为"0."
                        setText("0.");
                        setSelection(2);
                        if (listening != null)
                            listening.onEndListening("0.");
                    }
                    else if (string.length() - index > 3){
                        // "."后的字数大于2个，则舍去最后一个字符
                        string = string.substring(0,string.length()-1);
                        // Reached when more than two characters follow the point. For "1.234",
                        // length 5 minus index 1 is 4, which is above 3, so the last character is
                        // dropped, giving "1.23".
                        setText(string);
                        setSelection(string.length());
                        if (listening != null)
                            listening.onEndListening(string);
                    }else {
                        if (listening != null)
                            listening.onEndListening(string);
                    }
                }else {
                    if (TextUtils.isEmpty(string)){
                        flag = true;
                        if (listening != null)
                            listening.onEndListening("");
                        return;
                    }
                    // Text without a point is passed through Double, so "12" becomes "12.0" and
                    // "007" becomes "7.0".
                    string = Double.parseDouble(string) + "";
                    setText(string);
                    setSelection(string.length());
                    if (listening != null)
                        listening.onEndListening(string);
                }
                flag = true;
            }
        }
    };


    //设置监听
    public void setListener(){
        // DigitsKeyListener(false, true) rejects a sign and allows a decimal point.
        setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
        setKeyListener(new DigitsKeyListener(false,true));
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (! flag){
                    return;
                }
                Message msg = Message.obtain();
                msg.obj = s.toString();
                msg.what = 1;
                handler.sendMessage(msg);
            }
        });
    }
}
