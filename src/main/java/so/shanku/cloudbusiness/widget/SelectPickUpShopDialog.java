/*
 * Lets the user pick one pickup shop from a list in a centered dialog and returns the chosen index
 * through SelectPickUpShopListener when OK is pressed. onCreate marks the shop whose id equals
 * pick_up_sid as selected and hands the list to DiscountsInfoAdapter; each item tap moves the
 * selected flag and remembers the index in location. The ShopListBean objects belong to the list
 * the caller passed in, so their selected flags stay changed even if the dialog is cancelled.
 */
package so.shanku.cloudbusiness.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.adapter.DiscountsInfoAdapter;
import so.shanku.cloudbusiness.values.ShopListBean;

public class SelectPickUpShopDialog extends Dialog {


    private Context mContext;

    private SelectPickUpShopListener listener;

    private int pick_up_sid;
    private List<ShopListBean> pickUpShopList;
    private DiscountsInfoAdapter adapter;

    /**
     * Index into pickUpShopList reported on OK; it keeps its default 0 when no shop id matches
     * pick_up_sid and nothing is tapped, including for an empty list.
     */
    private int location;

    public interface SelectPickUpShopListener {
        void selectListener(int location);
    }

    public SelectPickUpShopDialog(@NonNull Context context, List<ShopListBean> pickUpShopList, int pick_up_sid, SelectPickUpShopListener listener) {
        super(context, R.style.BottomDialog);
        this.mContext = context;
        this.pickUpShopList = pickUpShopList;
        this.listener = listener;
        this.pick_up_sid = pick_up_sid;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_select_pick_up_shop_dialog, null);
        setContentView(view);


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


        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);


        // Clears each flag and sets it again only on a match, so a flag left from an earlier
        // dialog does not survive; if two shops share the id, both are flagged and location ends
        // at the later one.
        for (int i = 0; i < pickUpShopList.size(); i++) {
            pickUpShopList.get(i).setSelected(false);
            if (pickUpShopList.get(i).getId() == pick_up_sid) {
                pickUpShopList.get(i).setSelected(true);
                location = i;
            }
        }
        adapter = new DiscountsInfoAdapter(mContext, pickUpShopList, new DiscountsInfoAdapter.ItemListener() {
            @Override
            public void OnClick(int location) {
                // Writes the outer field because the parameter shadows it; the loop then clears
                // all flags so only the tapped row stays selected before the adapter redraws the
                // whole list.
                SelectPickUpShopDialog.this.location = location;
                for (int i = 0; i < pickUpShopList.size(); i++) {
                    pickUpShopList.get(i).setSelected(false);
                }

                pickUpShopList.get(location).setSelected(true);
                adapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(adapter);

        findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        findViewById(R.id.ok_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports only the index, so it is meaningful only against the same list that was
                // passed to the constructor.
                listener.selectListener(location);
                dismiss();
            }
        });
    }
}
