/*
 * Centered dialog listing the members of a group buy, with a title saying how many more people are
 * needed. onCreate inflates the layout and looks up the list and title in initView. It then fills
 * them in initData and stretches the dialog to full screen width. Only the close icon has a click
 * handler.
 */
package so.shanku.cloudbusiness.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.adapter.GroupBuyUserAdapter;
import so.shanku.cloudbusiness.values.GroupBuyUserValue;

/**
 * 功能: 拼团会员
 */
public class GroupBuyUserListDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private List<GroupBuyUserValue> mData;
    /**
     * Number of people still missing from the group; only a positive value changes the title.
     */
    private int leftAmount;

    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private GroupBuyUserAdapter mAdapter;
    private TextView titleTv;

    public GroupBuyUserListDialog(@NonNull Context context, List<GroupBuyUserValue> list, int leftAmount) {
        super(context, R.style.BottomDialog);
        this.mContext = context;
        this.mData = list;
        this.leftAmount = leftAmount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_spell_group_members, null);
        setContentView(inflate);
        initView();
        // initView must run first, because initData uses the list and title views it finds.
        initData();
        // Read after setContentView because the view was inflated with a null parent and has no
        // layout params before it is attached.
        ViewGroup.LayoutParams params = inflate.getLayoutParams();
        params.width = mContext.getResources().getDisplayMetrics().widthPixels;
        inflate.setLayoutParams(params);
        getWindow().setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(true);
        getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
    }

    private void initData() {
        mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new GroupBuyUserAdapter(mContext, mData);
        mRecyclerView.setAdapter(mAdapter);
        // For leftAmount 3 the title reads 我的拼团 还差3人 with the 3 in red. When no one is missing,
        // the layout's own title is kept.
        if(leftAmount > 0){
            titleTv.setText(Html.fromHtml( "我的拼团" + " 还差<font color='#FF0A0A'>" + leftAmount + "</font>人" ));
        }
    }

    private void initView() {
        findViewById(R.id.img_del).setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        titleTv = (TextView) findViewById(R.id.tv_title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_del:
                dismiss();
                break;
        }

    }
}
