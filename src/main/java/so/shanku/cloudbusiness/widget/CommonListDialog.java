/*
 * Shows a centered dialog holding a vertical RecyclerView driven by the adapter passed in at
 * construction, with a title and a button that closes it. Because the view is inflated in the
 * constructor, setTitleText works before show.
 */
package so.shanku.cloudbusiness.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.utils.Utils;

/**
 * 自定义列表dialog
 */
public class CommonListDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private TextView titleTv;

    public CommonListDialog(Context context, RecyclerView.Adapter madapter) {
        super(context, R.style.dialog_style);
        mContext = context;
        mAdapter = madapter;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_common_list, null);
        setContentView(view);
        view.findViewById(R.id.tv_ok).setOnClickListener(this);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        getWindow().setGravity(Gravity.CENTER);
        DisplayMetrics display = mContext.getResources().getDisplayMetrics();
        // The width is the screen width minus what Utils.dip2px returns for 40, which leaves a
        // margin. It relies on the layout params that setContentView attached, so it must follow
        // that call.
        view.getLayoutParams().width = display.widthPixels - Utils.dip2px(mContext, 40);

        titleTv = (TextView) view.findViewById(R.id.tv_title);
    }

    public void setTitleText(String str) {
        titleTv.setText(str);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The confirm button only dismisses and reports nothing back to the caller.
            case R.id.tv_ok:
                dismiss();
                break;

        }
    }
}
