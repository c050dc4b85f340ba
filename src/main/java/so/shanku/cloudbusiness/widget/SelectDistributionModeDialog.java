/*
 * Shows a centered dialog offering up to three delivery choices and reports the pick through
 * DistributionModeSelectListener as an int code: the express row gives 4, the pick-up row gives 1
 * and the home-delivery row gives 2. The constructor only stores the flags, the current type and
 * the listener. onCreate reads them to decide which rows are visible and which checkbox starts
 * checked, then wires each row to call the listener and dismiss. Cancel dismisses without calling
 * the listener.
 */
package so.shanku.cloudbusiness.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import so.shanku.cloudbusiness.R;

public class SelectDistributionModeDialog extends Dialog {


    private Context mContext;
    private LinearLayout express_layout;
    private LinearLayout pick_up_layout;
    private LinearLayout distribution_home_layout;

    /**
     * Current code from the caller; only 4, 1 and 2 check a box, and any other value leaves all
     * three unchecked.
     */
    private int type;

    /**
     * The initializer is always overwritten by the constructor, so the shown rows depend only on
     * what the caller passes.
     */
    private boolean pickUpBool = true;
    private boolean distributionHomeBool;

    private DistributionModeSelectListener listener;

    private CheckBox checkbox1;
    private CheckBox checkbox2;
    private CheckBox checkbox3;


    /**
     * Receives 4, 1 or 2 just before the dialog dismisses; the row clicks call the listener
     * without a null check, so one must be supplied.
     */
    public interface DistributionModeSelectListener {
        void selectListener(int type);
    }

    public SelectDistributionModeDialog(@NonNull Context context, int type, boolean distributionHomeBool, boolean pickUpBool, DistributionModeSelectListener listener) {
        super(context, R.style.BottomDialog);
        this.mContext = context;
        this.type = type;
        this.listener = listener;
        this.distributionHomeBool = distributionHomeBool;
        this.pickUpBool = pickUpBool;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflating with a null parent drops the layout root's own size attributes, which is why
        // the width is set by hand below.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_select_distribution_mode, null);
        setContentView(view);


        // After setContentView the view carries the params its window parent assigned, so they can
        // be edited here; on a 1080-pixel-wide screen the width becomes (int)(1080 * 0.8) = 864
        // pixels.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.8);
        view.setLayoutParams(layoutParams);


        //获得window窗口的属性
        Window window = getWindow();
        //设置窗口居中
        window.setGravity(Gravity.CENTER);

        //设置点击外部可取消
        setCanceledOnTouchOutside(true);
        //设置弹出动画
        window.setWindowAnimations(R.style.BottomDialog_Animation);


        checkbox1 = (CheckBox) findViewById(R.id.checkbox1);
        checkbox2 = (CheckBox) findViewById(R.id.checkbox2);
        checkbox3 = (CheckBox) findViewById(R.id.checkbox3);

        express_layout = (LinearLayout) findViewById(R.id.express_layout);
        pick_up_layout = (LinearLayout) findViewById(R.id.pick_up_layout);
        distribution_home_layout = (LinearLayout) findViewById(R.id.distribution_home_layout);

        if (distributionHomeBool) {
            distribution_home_layout.setVisibility(View.VISIBLE);
        } else {
            distribution_home_layout.setVisibility(View.GONE);
        }

        // Express and pick-up are exclusive: exactly one of the two rows is visible, chosen by
        // pickUpBool, while the home-delivery row is shown or hidden on its own flag.
        if (pickUpBool) {
            express_layout.setVisibility(View.GONE);
            pick_up_layout.setVisibility(View.VISIBLE);
        } else {
            express_layout.setVisibility(View.VISIBLE);
            pick_up_layout.setVisibility(View.GONE);
        }

        // Preselects by the same codes the rows report, so a type of 1 from an earlier pick-up
        // choice checks checkbox2; the boxes are only set here and never read back.
        if (type == 4) {
            checkbox1.setChecked(true);
        } else if (type == 1) {
            checkbox2.setChecked(true);
        } else if (type == 2) {
            checkbox3.setChecked(true);
        }


        // Each row reports its fixed code first and only then dismisses, so the listener runs
        // while the dialog is still showing.
        express_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.selectListener(4);
                dismiss();
            }
        });
        pick_up_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.selectListener(1);
                dismiss();
            }
        });
        distribution_home_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.selectListener(2);
                dismiss();
            }
        });



        findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
