/*
 * Dialog that shows the given rule text, with an OK button that dismisses it. The constructor
 * inflates the layout and fills in the text at once, so the rule string is fixed at creation. The
 * width is set to the screen width minus 20dp.
 */
package so.shanku.cloudbusiness.score.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.utils.Utils;

/**
 *  积分规则对话框
 *
 */

public class ScoreRuleDialog extends Dialog implements View.OnClickListener{

    private Context mContext;
    private String ruleStr;
    private TextView ruleTv;

    public ScoreRuleDialog(Context context,String ruleStr) {
        super(context,R.style.dialog_style);
        mContext = context;
        this.ruleStr = ruleStr;

        initView();
    }

    /**
     * Looks up tv_title on the content view, which the constructor has already set, so this works
     * right after construction.
     */
    public void setTitleText(String titleStr){
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(titleStr);
    }

    private void initView() {

        int width = mContext.getResources().getDisplayMetrics().widthPixels;
        View view = LayoutInflater.from(mContext).inflate(R.layout.sc_dialog_score_rule,null);
        this.setContentView(view);

        view.findViewById(R.id.tv_ok).setOnClickListener(this);
        ruleTv = (TextView) view.findViewById(R.id.tv_score_rule);
        ruleTv.setText(ruleStr);

        // This runs after setContentView, which gives the inflated view its layout params.
        // Inflated with a null parent, the view has no params before that.
        view.getLayoutParams().width = width - Utils.dip2px(mContext,20);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.tv_ok:
                dismiss();
                break;
        }

    }
}
