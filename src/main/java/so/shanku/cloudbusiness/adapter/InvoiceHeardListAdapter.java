/*
 * Lists saved invoice headers: a personal header shows the user name, and a company header shows
 * the company name plus a tax number masked by StringReplaceUtil. Cells reuse a ViewHolder kept in
 * the view tag. Tapping a row's edit icon passes that row's InvoiceValue to the delegate given
 * through setDeleget, which has to be set before any edit icon is tapped.
 */
package so.shanku.cloudbusiness.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.utils.StringReplaceUtil;
import so.shanku.cloudbusiness.values.InvoiceValue;

public class InvoiceHeardListAdapter extends BaseAdapter {

    private Context mContext;
    private List<InvoiceValue> list;
    /**
     * Receives edit requests; it stays null until setDeleget is called.
     */
    private InvoiceAdapterDeleget deleget;

    public InvoiceHeardListAdapter(Context context, List<InvoiceValue> list) {
        mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * A single shared field, overwritten on every getView call, so it only refers to the cell
     * currently being bound.
     */
    private ViewHolder viewHolder;

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_invoicestyle,
                    null);
            viewHolder.texttitle = (TextView) view
                    .findViewById(R.id.tv_name);
            viewHolder.imageitem = (ImageView) view.findViewById(R.id.img);
            viewHolder.imageedit = (ImageView)view.findViewById(R.id.tv_edit);
            viewHolder.textnum = (TextView) view.findViewById(R.id.tv_num);
            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Final so the click listener below can capture this row's item.
        final InvoiceValue values = list.get(i);

        // A title_type of 1 selects the personal layout; every other value, including 0, is shown
        // as a company header.
        if (values.getTitle_type() == 1) {
            viewHolder.imageitem.setImageResource(R.mipmap.icon_invoice_private);
            viewHolder.texttitle.setText(values.getUser_name());
            // The tax number row is hidden here and shown again in the other branch, because a
            // recycled cell may still be in either state.
            viewHolder.textnum.setVisibility(View.GONE);
        } else {
            viewHolder.textnum.setVisibility(View.VISIBLE);
            viewHolder.imageitem.setImageResource(R.mipmap.icon_invoice_company);
            viewHolder.texttitle.setText(values.getCompany_name());
            viewHolder.textnum.setText(StringReplaceUtil.invoiceNumReplaceWithStar(values.getCompany_tax_no()));
        }

        // A fresh listener replaces the one from the cell's previous item on each bind, so a tap
        // reports the item now on screen.
        viewHolder.imageedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleget.onEdit(values);
            }
        });
        return view;
    }

    class ViewHolder {
        private TextView texttitle, textnum;
        private ImageView imageitem, imageedit;
    }

    public interface InvoiceAdapterDeleget{
       void onEdit(InvoiceValue i);
    }

    public void setDeleget(InvoiceAdapterDeleget deleget){
        this.deleget = deleget;
    }
}
