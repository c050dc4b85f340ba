/*
 * Lists the user's saved addresses, each row showing name, mobile, address, a default-address
 * radio button, and edit and delete areas. The adapter never changes the list itself. Taps are
 * handed by row position to a UserAddressAdapterDelegate set through
 * setUserAddressAdapterDelegate, and the caller changes the data and refreshes. Until a delegate
 * is set, those taps do nothing.
 */
package so.shanku.cloudbusiness.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;

import so.shanku.cloudbusiness.R;
import so.shanku.cloudbusiness.utils.ToastUtils;
import so.shanku.cloudbusiness.values.UserAddress;

public class UserAddressAdapter extends BaseAdapter {
    List<UserAddress> dataList;
    LayoutInflater mLayoutInflater;
    Context context;
    private String tag;
    UserAddressAdapterDelegate userAddressAdapterDelegate;

    public UserAddressAdapter(Context context, List<UserAddress> userAddresses) {
        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        // The caller's list is kept by reference, so changes the caller makes to it show after
        // notifyDataSetChanged. It must not be null, since getCount reads its size.
        this.dataList = userAddresses;

    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public UserAddress getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_address, null);
            holder.userName = (TextView) convertView.findViewById(R.id.tv_user_name);
            holder.userMobile = (TextView) convertView.findViewById(R.id.tv_user_mobile);
            holder.userAddress = (TextView) convertView.findViewById(R.id.tv_user_address);
            holder.layoutDefault = (LinearLayout) convertView.findViewById(R.id.layout_default);
            holder.rbDefault = (RadioButton) convertView.findViewById(R.id.rb_default);
            holder.layoutEdit = (LinearLayout) convertView.findViewById(R.id.layout_edit);
            holder.layoutDelete = (LinearLayout) convertView.findViewById(R.id.layout_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final UserAddress userAddress = dataList.get(position);
        // The checked state is set on every bind because a recycled row keeps the check of the
        // address it showed before. Only an is_default of exactly 1 counts as default.
        if (userAddress.getIs_default() == 1) {
            holder.rbDefault.setChecked(true);
        } else {
            holder.rbDefault.setChecked(false);
        }

        holder.userName.setText(userAddress.getName());
        holder.userMobile.setText(userAddress.getMobile());
        holder.userAddress.setText(userAddress.getAddress());

        //设置为默认地址
        holder.rbDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An address that is already the default only shows a toast, so the delegate is
                // asked to change the default just for other rows.
                if (userAddress.getIs_default() == 1) {
                    ToastUtils.toastText("已经是默认地址了");
                } else {
                    if (userAddressAdapterDelegate != null) {
                        // The position is the index captured when this row was bound, so it points
                        // into dataList as it was at that moment.
                        userAddressAdapterDelegate.setDefaultAddress(position);
                    }
                }

            }
        });
        //编辑
        holder.layoutEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (userAddressAdapterDelegate != null) {
                    userAddressAdapterDelegate.editUserAddress(position);
                }
            }
        });

        //删除
        holder.layoutDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (userAddressAdapterDelegate != null) {
                    userAddressAdapterDelegate.deleteUserAddress(position);
                }
            }
        });

        return convertView;
    }

    class ViewHolder {
        public TextView userName;
        public TextView userMobile;
        public TextView userAddress;
        public LinearLayout layoutEdit;
        public LinearLayout layoutDelete;
        public LinearLayout layoutDefault;
        public RadioButton rbDefault;
    }

    public void setUserAddressAdapterDelegate(UserAddressAdapterDelegate userAddressAdapterDelegate) {
        this.userAddressAdapterDelegate = userAddressAdapterDelegate;
    }

    /**
     * Each method gets the tapped row's index in the adapter's list. The adapter does not remove,
     * edit or re-mark entries itself, so the implementation must update the data and call
     * notifyDataSetChanged.
     */
    public interface UserAddressAdapterDelegate {
        void deleteUserAddress(int position);

        void editUserAddress(int position);

        void setDefaultAddress(int position);
    }
}
