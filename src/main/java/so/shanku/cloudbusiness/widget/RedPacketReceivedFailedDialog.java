/*
 * Dialog shown when claiming a red packet fails. The constructor builds its content from a
 * StatusValues, showing the server message by default and replacing the headline and tip for four
 * known error codes. The close icon and the go button both only dismiss it.
 */
package so.shanku.cloudbusiness.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.values.StatusValues;

public class RedPacketReceivedFailedDialog extends Dialog {

    private Context mContext;
    private StatusValues status;

    public RedPacketReceivedFailedDialog(Context context, StatusValues status) {
        super(context, R.style.Translucent_NoTitle);
        this.mContext = context;
        this.status = status;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_no_red,null);
        ImageView closeImg = (ImageView) view.findViewById(R.id.dialog_imgclose);
        TextView textTishi = (TextView) view.findViewById(R.id.dialog_texttishi);
        // The server message is set first so that unknown codes keep it; in that case the tip
        // keeps the text from the layout.
        textTishi.setText(status.getError_message());

        TextView tvTip= view.findViewById(R.id.tv_tip);

        // getError must not be null, since a switch on a null String throws NullPointerException.
        switch (status.getError()){
            case "RED_USER_LIMIT":
                textTishi.setText("领取已达上限");
                tvTip.setText("您已经领过了，不要贪心哦~");
                break;
            case "RED_PROVIDE_TIME":
                textTishi.setText("红包已经过期");
                tvTip.setText("下次早点来哦~");
                break;
            // The money limit and the amount limit show the same text.
            case "RED_MONEY_LIMIT":
                textTishi.setText("红包已被领完");
                tvTip.setText("下次早点来哦~");
                break;
            case "RED_AMOUNT_LIMIT":
                textTishi.setText("红包已被领完");
                tvTip.setText("下次早点来哦~");
                break;
            default:
                break;

        }

        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        view.findViewById(R.id.text_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });



        setContentView(view);
    }
}
