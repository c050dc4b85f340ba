/*
 * Dialog shown after a red packet is claimed. The constructor inflates the content, shows the
 * amount, and wires the close, share, go and my-red-packets actions, each of which dismisses the
 * dialog. Touching outside does not close it.
 */
package so.shanku.cloudbusiness.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.activity.RedPacketListActivity;
import so.shanku.cloudbusiness.utils.CommonUtils;
import so.shanku.cloudbusiness.utils.GoodsUtils;
import so.shanku.cloudbusiness.values.UserRedPacketValue;

public class RedPacketReceivedSuccessDialog extends Dialog {

    private Context mContext;
    private UserRedPacketValue redPacketValue;

    public RedPacketReceivedSuccessDialog(Context context, UserRedPacketValue redPacketValue) {
        super(context, R.style.Translucent_NoTitle);
        this.mContext = context;
        this.redPacketValue = redPacketValue;
        initView();
    }

    private void initView() {

        // Inflates with the dialog's own themed context from getContext, while the later actions
        // use the context passed in.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_red,null);
        TextView numText = (TextView) view.findViewById(R.id.dialog_text_num);
        TextView numDesText = (TextView) view.findViewById(R.id.dialog_text_num_des);

        TextView redNameTv=view.findViewById(R.id.tv_red_name);

        TextView shareTv=view.findViewById(R.id.text_share);
        TextView goTv=view.findViewById(R.id.text_go);

        ImageView closeImg = (ImageView) view.findViewById(R.id.dialog_imgclose);
        TextView myRedPacketTv=view.findViewById(R.id.my_red_Packet_tv);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Shows the raw float, e.g. 5.0 prints as 5.0, while the headline below goes through
        // GoodsUtils.getFloatStr.
        numText.setText(""+redPacketValue.getMoney() +"");

        redNameTv.setText("恭喜您获得"+ GoodsUtils.getFloatStr(redPacketValue.getMoney())+"元红包");

        shareTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the app name and fixed text with empty strings for the last two
                // arguments, then closes.
                CommonUtils.showShare(mContext,mContext.getResources().getString(R.string.app_name),"云商姐姐","","");
                dismiss();
            }
        });

        goTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        myRedPacketTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then opens the red packet list with the context passed in.
                dismiss();
                Intent intent = new Intent(mContext, RedPacketListActivity.class);
                mContext.startActivity(intent);
            }
        });

        // Sets goTv's listener again; it replaces the earlier listener and also only dismisses.
        goTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        setCanceledOnTouchOutside(false);
        setContentView(view);
    }
}
