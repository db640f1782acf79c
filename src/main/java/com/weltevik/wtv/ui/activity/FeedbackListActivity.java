/*
 * Shows the user's feedback history as a paged list with pull to refresh and pull to load more.
 * feedbackInfoList is the same list the adapter displays, so responses change it in place and then
 * notify the adapter. page holds the page number to request: a refresh resets it to 1, load more
 * raises it first, and a failed load more lowers it again. Responses stop whichever pull animation
 * is running through onRefreshComplete.
 */
package com.weltevik.wtv.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;

import com.andview.refreshview.XRefreshView;
import com.weltevik.wtv.R;
import com.weltevik.wtv.base.BaseFragmentActivity;
import com.weltevik.wtv.request.ApiUtil;
import com.weltevik.wtv.request.CommonCallBack;
import com.weltevik.wtv.request.model.FeedbackInfo;
import com.weltevik.wtv.request.model.Page;
import com.weltevik.wtv.request.model.Result;
import com.weltevik.wtv.ui.adapter.FeedbackListAdapter;
import com.weltevik.wtv.utils.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 反馈历史
 */
public class FeedbackListActivity extends BaseFragmentActivity {
    @Bind(R.id.title_bar)
    View titleBar;

    @Bind(R.id.listView)
    ListView listView;

    @Bind(R.id.xRefreshView)
    XRefreshView xRefreshView;

    private FeedbackListAdapter feedbackListAdapter;

    /**
     * 1-based page number, sent as currPage.
     */
    private int page = 1;
    /**
     * Shared with the adapter by reference, so it is only ever mutated, never replaced.
     */
    private List<FeedbackInfo> feedbackInfoList = new ArrayList<>();

    @Override
    public int getContentViewId() {
        return R.layout.activity_feedback_list;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        AppUtil.setTransparentStatusTitle(this);
        AppUtil.setTransparentStatusTitleH(titleBar, context, 0);
        feedbackListAdapter = new FeedbackListAdapter(this, feedbackInfoList);
        listView.setAdapter(feedbackListAdapter);

        initRefreshListener();
        // The first load runs with neither pull flag set, so its rows are simply appended to the
        // empty list.
        getFeedbackList();
    }

    private void initRefreshListener() {
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setMoveForHorizontal(false);
        xRefreshView.setPinnedTime(1000);
        xRefreshView.setAutoRefresh(false); //不自动刷新
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                // Clears an earlier end-of-data mark so load more works again after a refresh.
                xRefreshView.setLoadComplete(false);
                getFeedbackList();
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                // Raised before the request; onFailure lowers it again if the load fails.
                page++;
                getFeedbackList();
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
     * Stops the refresh animation while pulling down, otherwise the load-more animation while
     * pulling up, based on the view's own public state flags.
     */
    protected void onRefreshComplete() {
        if (xRefreshView != null) {
            if (xRefreshView.mPullRefreshing) {
                xRefreshView.stopRefresh();
            } else if (xRefreshView.mPullLoading) {
                xRefreshView.stopLoadMore();
            }
        }
    }

    private void getFeedbackList() {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", AppUtil.getString("userToken", "")); // 用户Token
        params.put("currPage", page + ""); // 当前页数
        AppUtil.setBaseParams(context, params);

        ApiUtil.feedBackHistory(context, params).enqueue(new CommonCallBack<Result<Page<List<FeedbackInfo>>>>(context) {
            @Override
            public void commonResponseOK(Response<Result<Page<List<FeedbackInfo>>>> response) {
                if (xRefreshView != null) {
                    // Rows are cleared only for a pull refresh, so load more appends. For example,
                    // a refresh returning 10 items replaces the list, and the next page of 10
                    // makes 20. An empty page during load more marks loading as complete.
                    if (response.body().getT().getT().size() > 0) {
                        if (xRefreshView.mPullRefreshing) {
                            feedbackInfoList.clear();
                        }
                        feedbackInfoList.addAll(response.body().getT().getT());
                    } else {
                        if (xRefreshView.mPullLoading) {
                            xRefreshView.setLoadComplete(true);
                        }
                    }

                    feedbackListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterCommonResponse(Response<Result<Page<List<FeedbackInfo>>>> response) {
                onRefreshComplete();
            }

            @Override
            public void onFailure(Call<Result<Page<List<FeedbackInfo>>>> call, Throwable t) {
                AppUtil.showToastInfo(FeedbackListActivity.this.context, getString(R.string.text_get_feedback_list_fail)); // 获取反馈历史失败
                if (xRefreshView != null) {
                    if (xRefreshView.mPullLoading) {
                        // Stepped back only during load more and never below 1. For example, a
                        // failed fetch of page 3 returns page to 2, so the next pull up asks for 3
                        // again.
                        if (page > 1) {
                            page--;
                        }
                    }
                    onRefreshComplete();
                }
            }
        });
    }
}
