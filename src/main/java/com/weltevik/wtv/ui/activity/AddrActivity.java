/*
 * Lists the member's delivery addresses and opens EditAddrActivity from the add row.
 * initAllMembersView attaches an AddrAdapter built on the list field. Every onResume then calls
 * getMemberAddrList, which sends the stored userToken; on success it refills that list and calls
 * notifyDataSetChanged so the ListView redraws.
 */
package com.weltevik.wtv.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;

import com.weltevik.wtv.R;
import com.weltevik.wtv.base.BaseFragmentActivity;
import com.weltevik.wtv.request.ApiUtil;
import com.weltevik.wtv.request.CommonCallBack;
import com.weltevik.wtv.request.model.AddrInfo;
import com.weltevik.wtv.request.model.Page;
import com.weltevik.wtv.request.model.Result;
import com.weltevik.wtv.ui.adapter.AddrAdapter;
import com.weltevik.wtv.ui.view.GlobalTitleBarView;
import com.weltevik.wtv.utils.AppUtil;
import com.weltevik.wtv.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class AddrActivity extends BaseFragmentActivity {
    @Override
    public int getContentViewId() {
        return R.layout.activity_addr;
    }

    @Bind(R.id.title_bar)
    GlobalTitleBarView titleBar;
    @Bind(R.id.addLL)
    LinearLayout addLL;
    @Bind(R.id.listView)
    ListView listView;

    AddrAdapter adapter;
    ArrayList<AddrInfo> list = new ArrayList<>();

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        AppUtil.setTransparentStatusTitle(this);
        AppUtil.setTransparentStatusTitleH(titleBar, context, 0);
        adapter = new AddrAdapter(this, list);
        listView.setAdapter(adapter);
        addLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, EditAddrActivity.class));

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading in onResume rather than once at creation means an address saved in
        // EditAddrActivity shows up when this screen comes back to the front.
        getMemberAddrList();
    }


    /**
     * 获取收货列表
     */
    private void getMemberAddrList() {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", AppUtil.getString("userToken", ""));
        ApiUtil.getMemberAddrList(context, params).enqueue(new CommonCallBack<Result<Page<List<AddrInfo>>>>(context) {

            @Override
            public void onFailure(Call<Result<Page<List<AddrInfo>>>> call, Throwable e) {
                // A failed request leaves the current rows as they are and passes the error to the
                // base onError.
                AddrActivity.this.onError(e);
                Log.e("tag", "获取收货列表失败" + e.getMessage());
            }


            @Override
            public void commonResponseOK(Response<Result<Page<List<AddrInfo>>>> response) {
                // Clearing before addAll makes each reload replace the rows instead of appending
                // duplicates; the two getT calls unwrap Result and then Page to reach the List of
                // AddrInfo.
                list.clear();
                list.addAll(response.body().getT().getT());
                adapter.notifyDataSetChanged();
            }
        });
    }


}
