/*
 * Drop-down of group-buy order filters, with one row per status. The constructor first inflates
 * the popup and finds its container in initView. initData then adds one row per name, pairing each
 * name with its type by index into a GroupBuyTypeValue stored as the row's tag. Tapping a row
 * marks only that row as selected and passes its value to the listener. Tapping the view outside
 * the rows closes the popup.
 */
package so.shanku.cloudbusiness.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.GroupBuyTypeValue;

/**
 * 功能: 团购订单状态选择
 */
public class GroupBuyTypePop extends PopupWindow implements View.OnClickListener{
    private Context mContext;
    /**
     * names and type are read by the same index, so both must keep the same length and order; for
     * example 待发货 maps to 7.
     */
    private String[] names={"全部订单","待发货","待收货","已完成","已失效"};
    private int[] type={5,7,8,6,9};

    private List<GroupBuyTypeValue> mList= new ArrayList<>();

    private LinearLayout containerLayout;

    GroupTypeSelectListener groupTypeSelectListener;

    public GroupBuyTypePop(Context context) {
        super(context);
        mContext=context;
        initView();
        // initView must come first, because initData adds rows into containerLayout, which
        // initView looks up.
        initData();

    }

    private void initData(){
        for (int i=0;i<names.length;i++){
            GroupBuyTypeValue buyTypeValue = new GroupBuyTypeValue();
            buyTypeValue.setName(names[i]);
            buyTypeValue.setType(type[i]);
            mList.add(buyTypeValue);

            View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_group_buy_type, null);
            containerLayout.addView(inflate,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Walks every row and selects only the one tapped, so exactly one filter
                    // appears selected.
                    int childCount = containerLayout.getChildCount();
                    for(int j=0;j<childCount;j++){
                        View childAt = containerLayout.getChildAt(j);
                        if (childAt.equals(v)){
                            childAt.setSelected(true);
                        }else{
                            childAt.setSelected(false);
                        }
                    }
                    // The listener is optional; without one, the row still changes its selected
                    // state.
                    if (groupTypeSelectListener!=null)groupTypeSelectListener.typeSelected((GroupBuyTypeValue) v.getTag());
                }
            });
            ((TextView)inflate.findViewById(R.id.tv_name)).setText(names[i]);
            // The click handler casts this tag back and hands it to the listener.
            inflate.setTag(buyTypeValue);
            // The first entry, all orders, starts selected.
            if (i==0)inflate.setSelected(true);
        }
    }

    private void initView(){
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.pop_group_buy_type, null);
        inflate.findViewById(R.id.view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        containerLayout = (LinearLayout) inflate.findViewById(R.id.layout_container);

        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setWidth(Utils.getScreenWidth(mContext));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(null);
        setContentView(inflate);
    }

    @Override
    public void onClick(View v) {

    }

    public void setGroupTypeSelectListener(GroupTypeSelectListener groupTypeSelectListener) {
        this.groupTypeSelectListener = groupTypeSelectListener;
    }

    public interface GroupTypeSelectListener{
        /**选择了状态*/
        void typeSelected(GroupBuyTypeValue value);
    }
}
