/*
 * Shows the user's saved addresses in a list, where each row can open an editor, delete its
 * address after a confirmation dialog, or become the default through a server call. getView
 * inflates a row once and attaches three listeners that read the row position from the touched
 * view's tag. On every call it rebinds the text and refreshes those tags. The two server calls
 * change the shared list only after a successful response, then call notifyDataSetChanged so every
 * row redraws from the list.
 */
package com.weltevik.wtv.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.weltevik.wtv.R;
import com.weltevik.wtv.request.ApiUtil;
import com.weltevik.wtv.request.CommonCallBack;
import com.weltevik.wtv.request.model.AddrInfo;
import com.weltevik.wtv.request.model.Result;
import com.weltevik.wtv.ui.activity.EditAddrActivity;
import com.weltevik.wtv.ui.view.TipDialog;
import com.weltevik.wtv.utils.AppUtil;
import com.weltevik.wtv.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Response;

public class AddrAdapter extends BaseAdapter {

    private Context context;
    /**
     * Holds the caller's list reference as given. Deletions and default changes are made in place
     * on that same list.
     */
    private ArrayList<AddrInfo> list;

    public AddrAdapter(Context context, ArrayList<AddrInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as an empty list, so the adapter can be created before any data has
        // arrived.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever a row is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Listeners are attached only when a row is inflated, and a recycled row keeps them. That
        // is why they read the position from view tags instead of capturing this call's position.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_addr, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            holder.infoLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag set in the binding step below holds the position this view currently
                    // shows.
                    int pos = (int) v.getTag();
                    Intent intent = new Intent(context, EditAddrActivity.class);
                    intent.putExtra(EditAddrActivity.PARAMETER_ADDR, list.get(pos));
                    context.startActivity(intent);
                }
            });

            holder.clearBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // pos is final so the dialog's confirm callback can capture it. Deletion
                    // starts only on confirm; cancel does nothing.
                    final int pos = (int) v.getTag();
                    TipDialog dialog = new TipDialog(context);
                    dialog.setTipText(context.getString(R.string.text_addr_delete));
                    dialog.setCustomListener(new TipDialog.CustomListener() {
                        @Override
                        public void onConfirm() {
                            deleteMemberAddr(pos);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    dialog.show();
                }
            });

            // On ACTION_UP the listener consumes the event, so the box never toggles by itself.
            // Its checked state changes only when a successful server reply redraws the list.
            // Other actions return false, so the press still reaches the check box.
            holder.defaultCB.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        Log.e("tag", "((CheckBox)v).isChecked()===" + ((CheckBox) v).isChecked());
                        // Only an unchecked box starts a request; touching the current default's
                        // box sends nothing.
                        if (!((CheckBox) v).isChecked()) {
                            int pos = (int) v.getTag();
                            modifyMemberAddr(pos);
                        }
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AddrInfo info = list.get(position);
        holder.nameTextView.setText(info.linkName + "\t\t\t" + info.linkMobile);
        holder.addrTextView.setText(info.linkProvince + info.linkCity + info.linkDistrict + info.linkDetail);
        // Tags are rewritten on every bind because a recycled view moves between positions, and
        // all three listeners depend on them.
        holder.defaultCB.setTag(position);
        holder.infoLL.setTag(position);
        holder.clearBtn.setTag(position);
        // Both states are set explicitly because a recycled check box keeps whatever state it last
        // showed.
        if (info.linkDefault) {
            holder.defaultCB.setChecked(true);
        } else {
            holder.defaultCB.setChecked(false);
        }
        return convertView;
    }

    /**
     * Holds the five row views, found once through ButterKnife, so later binds skip the layout
     * search.
     */
    static class ViewHolder {
        @Bind(R.id.infoLL)
        LinearLayout infoLL;
        @Bind(R.id.nameTextView)
        TextView nameTextView;
        @Bind(R.id.addrTextView)
        TextView addrTextView;
        @Bind(R.id.defaultCB)
        CheckBox defaultCB;
        @Bind(R.id.clearBtn)
        ImageView clearBtn;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Resends every field of the chosen address with linkDefault set to "1". Each value is turned
     * into text with + "", so a null field is sent as the text null.
     */
    private void modifyMemberAddr(final int pos) {
        final AddrInfo info = list.get(pos);
        HashMap<String, String> params = new HashMap<>();
        // Reads the token from stored values, falling back to an empty string, and passes the map
        // through AppUtil.setBaseParams before the request.
        params.put("token", AppUtil.getString("userToken", ""));
        params.put("addrId", info.addrId + "");
        params.put("linkName", info.linkName + "");
        params.put("linkMobile", info.linkMobile + "");
        params.put("linkProvince", info.linkProvince + "");
        params.put("linkCity", info.linkCity + "");
        params.put("linkDistrict", info.linkDistrict + "");
        params.put("linkDetail", info.linkDetail + "");
        params.put("linkDefault", "1");
        AppUtil.setBaseParams(context, params);
        Log.e("tag", "param=====praise" + params.keySet());
        ApiUtil.modifyMemberAddr(context, params).enqueue(new CommonCallBack<Result>(context) {
            @Override
            public void commonResponseOK(Response<Result> response) {
                // Clear the flag on every row first so only one row carries it, then redraw every
                // check box.
                for (AddrInfo addr : list) {
                    addr.linkDefault = false;
                }
                list.get(pos).linkDefault = true;
                notifyDataSetChanged();
            }

            @Override
            public boolean commonResponseError(Response<Result> response) {
                // A server error and a transport failure show the same toast, and the list is left
                // as it was.
                AppUtil.showToastInfo(context, context.getString(R.string.text_addr_modify_default_error_info));
                return true;
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                AppUtil.showToastInfo(context, context.getString(R.string.text_addr_modify_default_error_info));
            }
        });
    }

    /**
     * Sends only the token and addrId. On success it removes the row at pos and redraws. On
     * failure it prints the trace and shows a network error toast. For example, deleting pos 1 of
     * three addresses leaves two, and the row that was at position 2 is bound as position 1 on the
     * redraw.
     */
    private void deleteMemberAddr(final int pos) {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", AppUtil.getString("userToken", ""));
        params.put("addrId", list.get(pos).addrId + "");
        AppUtil.setBaseParams(context, params);
        Log.e("tag", "param=====praise" + params.keySet());
        ApiUtil.deleteMemberAddr(context, params).enqueue(new CommonCallBack<Result>(context) {
            @Override
            public void commonResponseOK(Response<Result> response) {
                AppUtil.showToastAlone(context, context.getString(R.string.text_addr_delete_ok));
                list.remove(pos);
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                t.printStackTrace();
                AppUtil.showToastAlone(context, context.getString(R.string.text_error_network_connection));
            }
        });
    }
}
