/*
 * Backs an expandable list whose groups are pay TV packages, each showing its name, price and an
 * up or down arrow. A group's children are that package's channel names. Counts and items are read
 * directly from packageList and each package's detail list, and every id is a plain position.
 * Group rows and child rows each use their own layout and holder.
 */
package com.weltevik.wtv.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.weltevik.wtv.R;
import com.weltevik.wtv.request.model.PayTvPackageInfo;
import com.weltevik.wtv.request.model.PayTvPackageUserInfo;

import java.util.List;

public class ChargePackageExListViewAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<PayTvPackageInfo> packageList;
    private List<PayTvPackageUserInfo> userPackageList;

    /**
     * The raw List is stored as a list of PayTvPackageInfo, so the caller must pass such items or
     * reads will fail with a cast error.
     */
    public ChargePackageExListViewAdapter(Context context, List packageList) {
        this.context = context;
        this.packageList = packageList;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.packageList.get(groupPosition).getPayPackageDetailList().get(childPosition);
    }

    @Override
    public int getGroupCount() {
        // Unlike the other adapters, there is no null check here, so packageList must be non-null.
        return this.packageList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this.packageList.get(groupPosition).getPayPackageDetailList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.packageList.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in each group. With hasStableIds returning false, the list does
        // not rely on them being unique.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_charge_package_group, null);
            groupViewHolder = new GroupViewHolder(convertView);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        // The arrow is set on every call because group views are recycled and rebound when a group
        // expands or collapses.
        if (isExpanded) {
            groupViewHolder.groupArrow.setImageResource(R.mipmap.package_icon_up);
        } else {
            groupViewHolder.groupArrow.setImageResource(R.mipmap.package_icon_down);
        }

        PayTvPackageInfo info = packageList.get(groupPosition);
        groupViewHolder.nameTextView.setText(info.getPackageName());
        groupViewHolder.priceTextView.setText("￥" + info.getPackagePrice());

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            // Inflated with View.inflate and no parent, giving each child row its own holder
            // stored in the tag.
            convertView = View.inflate(context, R.layout.list_item_charge_package_child, null);
            childViewHolder = new ChildViewHolder(convertView);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        childViewHolder.nameTextView.setText(packageList.get(groupPosition).getPayPackageDetailList().get(childPosition).getChannelName());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false makes the list treat channel rows as disabled, so they react to no
        // clicks.
        return false;
    }

    /**
     * Holds the group row's three views, with groupArrow left public.
     */
    public static class GroupViewHolder {
        @Bind(R.id.nameTextView)
        TextView nameTextView;
        @Bind(R.id.priceTextView)
        TextView priceTextView;
        @Bind(R.id.group_arrow)
        public ImageView groupArrow;

        GroupViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class ChildViewHolder {
        @Bind(R.id.packageName)
        TextView nameTextView;

        ChildViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
