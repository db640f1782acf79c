/*
 * Shows shop products two to a row. getCount reports the number of rows, and getView fills row n
 * with products 2n and 2n+1, hiding the right half when no second product exists. Each half's tag
 * here is the product's index in infoList, not the product itself. A click on either half passes
 * that index to goToShopDetail, which fetches the ShopInfo and opens ShopDetailActivity with it.
 * Images are loaded with Glide bound to the adapter's context.
 */
package com.weltevik.wtv.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.weltevik.wtv.R;
import com.weltevik.wtv.request.model.ShopInfo;
import com.weltevik.wtv.ui.activity.ShopDetailActivity;

import java.util.List;

public class ShopListAdapter extends BaseAdapter {
    private Context context;
    private List<ShopInfo> infoList;


    public ShopListAdapter(Context context, List<ShopInfo> infoList) {
        this.context = context;
        this.infoList = infoList;
    }

    @Override
    public int getCount() {
        // two items per row
        int len = 0;
        // Rounds the half up so an odd last product gets its own row: 7 products give 7/2+1 = 4
        // rows, 6 give 3, and a null list gives 0.
        if (infoList != null) {
            if (infoList.size() % 2 != 0) {
                len = infoList.size() / 2 + 1;
            } else {
                len = infoList.size() / 2;
            }
        }
        return len;
    }

    @Override
    public Object getItem(int position) {
        return infoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        @Bind(R.id.image1)
        ImageView image1;
        @Bind(R.id.name1TextView)
        TextView name1TextView;
        @Bind(R.id.priceTextView)
        TextView priceTextView;
        @Bind(R.id.image)
        ImageView image;
        @Bind(R.id.nameTextView)
        TextView nameTextView;
        @Bind(R.id.price1TextView)
        TextView price1TextView;
        @Bind(R.id.item1LL)
        View item1LL;
        @Bind(R.id.itemLL)
        View itemLL;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
    /**
     * The tag must be the Integer index set in getView; it is unboxed and used to fetch the
     * product, so it has to lie within infoList.
     */
    private void goToShopDetail(View view) {
        int position = (int) view.getTag();
        Intent intent = new Intent(context, ShopDetailActivity.class);
        intent.putExtra("ShopInfo",infoList.get(position));
        context.startActivity(intent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Listeners are attached only on inflation; they read the tag at click time, so a recycled
        // row opens whatever product it now shows.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_shop, null);
            holder = new ViewHolder(convertView);
            holder.itemLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToShopDetail(v);
                }
            });
           holder. item1LL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToShopDetail(v);
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Hidden first so a recycled row never keeps a right-hand product from its previous
        // position.
        holder.item1LL.setVisibility(View.INVISIBLE);
        // Stores the list index, not the row: row 1 tags its left half 2 and its right half 3.
        holder.itemLL.setTag(position*2);
        ShopInfo info = infoList.get(position * 2);
        Glide.with(context).load(info.getProductHead()).placeholder(R.mipmap.image_list_vod_info_default)
                .into(holder.image);
        holder.nameTextView.setText(info.getProductName());
        // The price is shown as the ￥ sign followed by whatever getProductPrice returns.
        holder.priceTextView.setText("￥"+info.getProductPrice());


        // Checks that index 2n+1 exists: with 7 products, row 3 needs index 7 but the last index
        // is 6, so only the left half shows.
        if(infoList.size()-1 >= position * 2 +1){
            holder.item1LL.setVisibility(View.VISIBLE);
            holder.item1LL.setTag(position * 2 +1);
            ShopInfo info1 = infoList.get(position*2+1);
            Glide.with(context).load(info1.getProductHead()).placeholder(R.mipmap.image_list_vod_info_default)
                    .into(holder.image1);
            holder.name1TextView.setText(info1.getProductName());
            holder.price1TextView.setText("￥"+info1.getProductPrice());
        }

        return convertView;
    }
}
