/*
 * Shows on-demand content as swipeable tabs, one per category fetched from the server. Setup
 * requests the category list. A successful reply fills vodCategoryList, gives the ViewPager an
 * adapter building one VodChildFragment per category, and links the tab strip to it, while a
 * failure shows a tappable tip layout that reruns the request. Whenever the fragment becomes
 * visible and a network is available, locally stored play history is uploaded, and it is cleared
 * locally once the server accepts it.
 */
package com.weltevik.wtv.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.weltevik.wtv.R;
import com.weltevik.wtv.base.BaseFragment;
import com.weltevik.wtv.database.PrgHistoryDao;
import com.weltevik.wtv.request.ApiUtil;
import com.weltevik.wtv.request.model.Page;
import com.weltevik.wtv.request.model.PrgHistoryInfo;
import com.weltevik.wtv.request.model.Result;
import com.weltevik.wtv.request.model.VodCategory;
import com.weltevik.wtv.ui.view.PagerSlidingTabStrip;
import com.weltevik.wtv.utils.AppUtil;
import com.weltevik.wtv.utils.Log;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VodFragment extends BaseFragment {

    @Bind(R.id.topView)
    RelativeLayout topView;
    @Bind(R.id.indicator)
    PagerSlidingTabStrip indicator;
    @Bind(R.id.viewPager)
    ViewPager viewPager;
    @Bind(R.id.tip_layout)
    LinearLayout tipLayout;
    @Bind(R.id.tip_textView)
    TextView tipTextView;

    /**
     * Null until the first successful category reply; the adapter reads it for page count, titles
     * and child arguments.
     */
    private List<VodCategory> vodCategoryList;
    /**
     * Created in initAllMembersView; sendPlayLog relies on that setup having run.
     */
    private PrgHistoryDao prgHistoryDao;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_vod;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        AppUtil.setTransparentStatusTitleH(topView, context, 0);

        prgHistoryDao = new PrgHistoryDao(context);

        getVodCategory();

        tipTextView.setText(getString(R.string.text_error_show));
    }


    /**
     * 获取节目分类数据接口
     */
    private void getVodCategory() {
        HashMap<String, String> params = new HashMap<>();
        ApiUtil.getVodCategory(context, params).enqueue(new Callback<Result<Page<List<VodCategory>>>>() {
            @Override
            public void onResponse(Call<Result<Page<List<VodCategory>>>> call, Response<Result<Page<List<VodCategory>>>> response) {
                // A null tipLayout means the views were unbound, so a late response is ignored.
                if (tipLayout == null) {
                    return;
                }
                // A missing reply, empty body or non-success HTTP status is treated as the server
                // being down, and the tip layout is shown so the user can tap to retry.
                if (response == null || response.body() == null || !response.isSuccessful()) {
                    AppUtil.showToastAlone(context, getString(R.string.text_server_down));
                    tipLayout.setVisibility(View.VISIBLE);
                } else {
                    // Code 1 marks success. Any other code only shows the server's message and
                    // leaves the tip layout's visibility unchanged.
                    switch (response.body().getCode()) {
                        case 1:
                            vodCategoryList = response.body().getT().getT();
                            viewPager.setAdapter(new VodTabsFragmentAdapter(getChildFragmentManager()));
                            // Setting the limit to the category count keeps every tab's page
                            // alive. With 5 categories the limit is 5, which covers pages 0
                            // through 4 from any position.
                            viewPager.setOffscreenPageLimit(vodCategoryList.size());
                            indicator.setViewPager(viewPager);
                            tipLayout.setVisibility(View.GONE);
                            break;
                        default:
                            AppUtil.showToastAlone(context, response.body().getMsg());
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Call<Result<Page<List<VodCategory>>>> call, Throwable t) {
                if (tipLayout == null) {
                    return;
                }
                // After the same unbound-view guard as onResponse, the error goes to onError and
                // the retry tip is shown.
                onError(t);
                tipLayout.setVisibility(View.VISIBLE);
                Log.d("vod", "获取点播分类异常" + t.getMessage());
            }
        });
    }


    @OnClick(R.id.tip_layout)
    public void onClick(View view) {
        // Only the tip layout is handled; tapping it repeats the category request.
        switch (view.getId()) {
            case R.id.tip_layout:
                getVodCategory();
                break;
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Without a network the upload is skipped; it is tried again the next time the
            // fragment becomes visible.
            if (!AppUtil.isNetworkAvailable(context)) {     //没有网络不做处理
                return;
            }
            sendPlayLog();
        }
    }

    /**
     * 同步播放记录
     */
    private void sendPlayLog() {
        // Every stored record goes out in one request: the whole list is serialized to JSON, but
        // the signature is built from the first record only. An empty store sends nothing.
        List<PrgHistoryInfo> prgHistoryInfoList = prgHistoryDao.selectAll();
        if (prgHistoryInfoList.size() > 0) {
            Log.d("playLog", "vod 可见同步");
            HashMap<String, String> params = new HashMap<>();
            params.put("jsonData", new Gson().toJson(prgHistoryInfoList));
            params.put("sign", AppUtil.getPlayLogSign(prgHistoryInfoList.get(0)));
            ApiUtil.playLog(context, params).enqueue(new Callback<Result<Map<String, String>>>() {
                @Override
                public void onResponse(Call<Result<Map<String, String>>> call, Response<Result<Map<String, String>>> response) {
                    if (response == null || response.body() == null || response.body().getCode() != 1) {
                        if (response != null && response.body() != null) {
                            Log.d("playLog", "同步播放记录失败--" + response.body().getMsg());
                        } else {
                            Log.d("playLog", "同步播放记录失败");
                        }
                    } else {
                        Log.d("playLog", "同步播放记录成功！");
                        // After a confirmed upload the store is cleared. If a fresh read still
                        // finds records, another upload round starts.
                        prgHistoryDao.deleteAll();
                        if (prgHistoryDao.selectAll().size() > 0) {
                            sendPlayLog();
                        }
                    }
                }

                @Override
                public void onFailure(Call<Result<Map<String, String>>> call, Throwable t) {
                    // On transport failure the records stay stored and are sent with a later sync.
                    Log.d("playLog", "同步播放记录失败\n" + t.getMessage());
                }
            });
        }
    }

    /**
     * Builds a new VodChildFragment for each requested position, passing that category's id and
     * name as the string arguments "cid" and "cName".
     */
    private class VodTabsFragmentAdapter extends FragmentStatePagerAdapter {
        public VodTabsFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            android.support.v4.app.Fragment fragment = new VodChildFragment();
            Bundle bundle = new Bundle();
            bundle.putString("cid", vodCategoryList.get(position).getId() + "");
            bundle.putString("cName", vodCategoryList.get(position).getName());
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            // Before categories arrive the adapter reports zero pages, so no item or title is
            // requested while the list is null.
            return vodCategoryList == null ? 0 : vodCategoryList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return vodCategoryList.get(position).getName();
        }
    }
}
