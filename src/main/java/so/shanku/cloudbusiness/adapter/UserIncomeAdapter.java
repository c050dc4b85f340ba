/*
 * Feeds a RecyclerView two view types, an optional header and commission rows, and keeps positions
 * and list indexes in step through the headerView field. getItemViewType, onBindViewHolder and
 * getItemCount all test that field the same way, so a header shifts every entry down by one. The
 * list is held by reference, and the header's content is filled by the screen, never bound here.
 */
package so.shanku.cloudbusiness.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.utils.Utils;
import so.shanku.cloudbusiness.values.CommissionListValues;

/**
 * Commission entries of the income screen under a header (the screen's title bar and totals),
 * which scrolls with them. Position 0 is the header once setHeaderView is called; the entries
 * follow, position n showing list entry n - 1.
 */
public class UserIncomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and read back in onCreateViewHolder.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    private Activity mContext;
    private List<CommissionListValues> mList;
    /**
     * Null until setHeaderView is called; while it is null, no header position exists.
     */
    private View headerView;

    public UserIncomeAdapter(Activity context, List<CommissionListValues> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // Announces a new item at the top, so the RecyclerView shifts the existing rows down
        // instead of reloading them all.
        notifyItemInserted(0);
    }

    @Override
    public int getItemViewType(int position) {
        // Both tests are needed, because without a header position 0 is an ordinary entry.
        if (position == 0 && headerView != null) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // The header is inflated without a parent, so it is given the full width here.
            if (headerView.getLayoutParams() == null) {
                headerView.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new HeaderHolder(headerView);
        }
        // Inflated against the parent with attachToRoot set to false, so the row gets RecyclerView
        // layout params and the RecyclerView attaches it itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_user_income, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            // The header view belongs to the screen and is filled by it, so there is nothing to
            // bind here.
            return;
        }
        // Example: with a header, position 3 reads mList.get(2); without one, position 3 reads
        // mList.get(3).
        CommissionListValues values = mList.get(headerView == null ? position : position - 1);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvTitle.setText(values.getTitle());
        // A create_time of 0 blanks the time text but keeps the view in place.
        viewHolder.tvTime.setText(values.getCreate_time() == 0 ? "" : Utils.getDateTime(values.getCreate_time()));
        // An empty amount shows as "+0.00", as the screen does for its totals.
        viewHolder.tvMoney.setText("+" + (TextUtils.isEmpty(values.getCommission()) ? "0.00" : values.getCommission()));
    }

    @Override
    public int getItemCount() {
        // Example: 5 entries give 6 items with a header and 5 without. An empty list with a header
        // shows the header alone.
        return headerView == null ? mList.size() : mList.size() + 1;
    }

    public class HeaderHolder extends RecyclerView.ViewHolder {
        public HeaderHolder(View itemView) {
            super(itemView);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvTime, tvMoney;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_income_title);
            tvTime = (TextView) itemView.findViewById(R.id.tv_income_time);
            tvMoney = (TextView) itemView.findViewById(R.id.tv_income_money);
        }
    }
}
