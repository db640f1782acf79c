/*
 * Shows one category's paged list of VodInfo items with pull-to-refresh and load-more, using the
 * category id and name from the fragment arguments. Category "1" gets a banner header and a
 * RecommendAdapter; other ids get list spacing and a VodChildListAdapter. Both adapters are backed
 * by the shared vodInfoList. Category "1" loads through getBannerList, which always goes on to
 * getVodList. Refresh resets the page counter, load-more advances it, and a failed load-more steps
 * it back. XRefreshView's mPullRefreshing and mPullLoading flags decide whether a reply replaces
 * the list or extends it.
 */
package com.weltevik.wtv.ui.fragment;

import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import butterknife.Bind;

import com.andview.refreshview.XRefreshView;
import com.bumptech.glide.Glide;
import com.weltevik.wtv.R;
import com.weltevik.wtv.base.BaseFragment;
import com.weltevik.wtv.request.ApiUtil;
import com.weltevik.wtv.request.model.BannerInfo;
import com.weltevik.wtv.request.model.Page;
import com.weltevik.wtv.request.model.Result;
import com.weltevik.wtv.request.model.VodInfo;
import com.weltevik.wtv.ui.adapter.RecommendAdapter;
import com.weltevik.wtv.ui.adapter.VodChildListAdapter;
import com.weltevik.wtv.ui.view.SlideView;
import com.weltevik.wtv.utils.AppUtil;
import com.weltevik.wtv.utils.Log;
import com.weltevik.wtv.utils.VideoPlayerUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*************************************************
 * Description : 点播子类Fragment
 **************************************************/

public class VodChildFragment extends BaseFragment {
    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.xRefreshView)
    XRefreshView xRefreshView;
    /*********************************轮播图********************************/
    private SlideView slideView;
    private RecommendAdapter recommendAdapter;
    /*********************************列表********************************/
    private int page = 1;
    /**
     * The same list instance is handed to the adapter, so changing its contents and calling
     * notifyDataSetChanged is how new items reach the screen.
     */
    private List<VodInfo> vodInfoList = new ArrayList<>();
    /**
     * Holds whichever of the two adapters was chosen, so getVodList can notify it without knowing
     * which one it is.
     */
    private BaseAdapter adapter;
    private VodChildListAdapter vodAdapter;
    private String cid, cName;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_vod_child;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        // Without arguments cid stays null, and the non-"1" branches run.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            cid = bundle.getString("cid");
            cName = bundle.getString("cName");
        }
        // Putting the literal first keeps the comparison valid when cid is null.
        if ("1".equals(cid)) {
            //推荐频道，添加轮播图
            slideView = new SlideView(context);
            // A ListView header needs AbsListView layout params; the banner is 115dp high across
            // the full width.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams
                    (AbsListView.LayoutParams.MATCH_PARENT, VideoPlayerUtil.dip2px(context, 115));
            slideView.setLayoutParams(params);
            slideView.setShowTitleOrIndicator(true, true);
            // The header is added before setAdapter below, which older ListView versions require
            // for header views.
            listView.addHeaderView(slideView);
            recommendAdapter = new RecommendAdapter(context, Glide.with(this), vodInfoList, cName);
            adapter = recommendAdapter;
        } else {
            listView.setDividerHeight(VideoPlayerUtil.dip2px(context, 10));
            vodAdapter = new VodChildListAdapter(context, Glide.with(this), vodInfoList, cName);
            adapter = vodAdapter;
        }
        listView.setAdapter(adapter);
        initRefreshListener();
        if ("1".equals(cid)) {
            getBannerList();
        } else {
            getVodList();
        }
    }

    /**
     * 设置下拉刷新的监听，并且实现下拉刷新，上拉加载的事件处理
     */
    private void initRefreshListener() {
        xRefreshView.setPullRefreshEnable(true);
        //设置是否可以上拉加载
        xRefreshView.setPullLoadEnable(true);
        //设置是否可以左右滑动
        xRefreshView.setMoveForHorizontal(false);
        //设置刷新完成以后headerview固定的时间
        xRefreshView.setPinnedTime(1000);
        // Auto refresh is off, so the first load comes only from the explicit calls at the end of
        // initAllMembersView.
        xRefreshView.setAutoRefresh(false);
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                // Refresh goes back to page 1 and clears any earlier "load complete" state, so
                // load-more works again afterwards.
                page = 1;
                xRefreshView.setLoadComplete(false);
                if ("1".equals(cid)) {
                    getBannerList();
                } else {
                    getVodList();
                }
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // The page is advanced before the request; every failure path in getVodList steps
                // it back while a load-more is active.
                page++;
                getVodList();
            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }
        });
    }

    /**
     * 当加载完成时，该方法被调用
     */
    protected void onRefreshComplete() {
        if (xRefreshView != null) {
            // Stops whichever gesture is running; after a load with no gesture, such as the first
            // one, nothing needs stopping.
            if (xRefreshView.mPullRefreshing) {
                xRefreshView.stopRefresh();
            } else if (xRefreshView.mPullLoading) {
                xRefreshView.stopLoadMore();
            }
        }
    }

    /**
     * 获取点播列表
     */
    private void getVodList() {
        HashMap<String, String> params = new HashMap<>();
        params.put("catId", cid);
        params.put("currPage", page + "");
        ApiUtil.getVodList(context, params).enqueue(new Callback<Result<Page<List<VodInfo>>>>() {
            @Override
            public void onResponse(Call<Result<Page<List<VodInfo>>>> call, Response<Result<Page<List<VodInfo>>>> response) {
                // A null xRefreshView means the views were unbound, so a late reply is ignored
                // entirely.
                if (xRefreshView != null) {
                    if (response != null && response.body() != null && response.isSuccessful()) {
                        switch (response.body().getCode()) {
                            case 1:
                                // Non-empty results replace the list during a refresh and are
                                // appended otherwise. For example, a load-more of page 2 returning
                                // 10 items adds them after the page-1 items.
                                if (response.body().getT().getT().size() > 0) {
                                    Log.e("tag",response.body().getT().getT()+"=======getVodList======");
                                    if (xRefreshView.mPullRefreshing) {
                                       vodInfoList.clear();
                                    }
                                   vodInfoList.addAll(response.body().getT().getT());
                                } else {
                                    // An empty page during load-more marks loading as complete, so
                                    // no further pages are requested. The page counter keeps its
                                    // advanced value until the next refresh resets it.
                                    if (xRefreshView.mPullLoading) {
                                        xRefreshView.setLoadComplete(true);
                                    }
                                }
                                adapter.notifyDataSetChanged();
                                break;
                            default:
                                // Stepping back keeps a failed page retryable: for example, if
                                // page 3 fails, page drops to 2 and the next load-more asks for 3
                                // again.
                                if (xRefreshView.mPullLoading)
                                    page--;
                                AppUtil.showToastAlone(context, response.body().getMsg());
                                break;
                        }
                    } else {
                        if (xRefreshView.mPullLoading)
                            page--;
                        AppUtil.showToastAlone(context, getString(R.string.text_server_down));
                    }
                    // Every reply that finds the views still bound ends the active gesture,
                    // whatever its code.
                    onRefreshComplete();
                }
            }

            @Override
            public void onFailure(Call<Result<Page<List<VodInfo>>>> call, Throwable e) {
                if (xRefreshView != null) {
                    onError(e);
                    if (xRefreshView.mPullLoading) {
                        page--;
                    }
                    onRefreshComplete();
                    Log.d("vod", getString(R.string.text_get_vod_list_fail) + e.getMessage());
                }
            }
        });
    }

    /**
     * 获取子频道轮播图
     */
    private void getBannerList() {
        HashMap<String, String> params = new HashMap<>();
        // The banner request sends no parameters.
        ApiUtil.getBannerList(context, params).enqueue(new Callback<Result<Page<List<BannerInfo>>>>() {
            @Override
            public void onResponse(Call<Result<Page<List<BannerInfo>>>> call, Response<Result<Page<List<BannerInfo>>>> response) {
                // A null listView means the views were unbound, so a late response is ignored.
                if (listView == null) {
                    return;
                }
                // The header is changed only when the body and its page are present; otherwise it
                // stays as it was.
                if (response != null && response.body() != null && response.body().getT() != null) {
                    List<BannerInfo> bannerInfoList = response.body().getT().getT();
                    // Banners fill the slide view, and an empty or missing list removes the header
                    // so no empty space stays above the items.
                    if (bannerInfoList != null && bannerInfoList.size() > 0) {
                        slideView.setSlideViewAdapter(getChildFragmentManager(), bannerInfoList);
                    } else {
                        listView.removeHeaderView(slideView);
                    }
                }
                // The list loads after the banner reply whether the banners came back or not, and
                // the failure path below does the same.
                getVodList();
            }

            @Override
            public void onFailure(Call<Result<Page<List<BannerInfo>>>> call, Throwable t) {
                getVodList();
            }
        });
    }

}
