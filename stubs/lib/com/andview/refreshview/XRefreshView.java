// Stand-in for the XRefreshView pull-to-refresh library, written for this project from its
// callers (the activities and VodChildFragment). Not the library's code: only the members the app
// calls.
package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;

/**
 * A vertical LinearLayout whose first child is the content (a ListView). Dragging down while the
 * content is at its top starts a refresh; the last item coming into view while the list is
 * scrolled, or dragging up at the end, starts a load-more. startRefresh() works without a gesture.
 */
public class XRefreshView extends LinearLayout implements AbsListView.OnScrollListener {

    public interface XRefreshViewListener {
        void onRefresh();

        void onLoadMore(boolean isSilence);

        void onRelease(float direction);

        void onHeaderMove(double headerMovePercent, int offsetY);
    }

    /** True from the start of a refresh until stopRefresh(). */
    public boolean mPullRefreshing;
    /** True from the start of a load-more until stopLoadMore(). */
    public boolean mPullLoading;

    private XRefreshViewListener listener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = true;
    private boolean loadComplete;
    private boolean autoRefresh;
    private int pinnedTime;
    private final int touchSlop;
    private final int triggerDistance;
    private float downX, downY;
    private boolean dragging;
    private int dragDir; // 1 pulling down at the top, -1 pulling up at the end
    private float offset;
    private int lastFirst = -1, lastTop;

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (60 * getResources().getDisplayMetrics().density);
    }

    public void setXRefreshViewListener(XRefreshViewListener l) {
        listener = l;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    /** true: no more data, so reaching the end no longer asks for more. */
    public void setLoadComplete(boolean complete) {
        loadComplete = complete;
    }

    /** true: a refresh starts by itself once the view is attached. */
    public void setAutoRefresh(boolean auto) {
        autoRefresh = auto;
    }

    /** The content stays pulled down for this long (ms) after stopRefresh. */
    public void setPinnedTime(int ms) {
        pinnedTime = ms;
    }

    /** Mostly horizontal drags are always left to the content here, so there is nothing to switch. */
    public void setMoveForHorizontal(boolean move) {
    }

    public void startRefresh() {
        if (!pullRefreshEnable || mPullRefreshing) {
            return;
        }
        mPullRefreshing = true;
        if (listener != null) {
            listener.onRefresh();
        }
    }

    public void stopRefresh() {
        mPullRefreshing = false;
        View content = getContent();
        if (content != null) {
            content.animate().translationY(0).setStartDelay(pinnedTime).setDuration(200).start();
        }
    }

    public void stopLoadMore() {
        mPullLoading = false;
        View content = getContent();
        if (content != null) {
            content.animate().translationY(0).setStartDelay(0).setDuration(200).start();
        }
    }

    private void startLoadMore() {
        if (!pullLoadEnable || loadComplete || mPullLoading || mPullRefreshing) {
            return;
        }
        mPullLoading = true;
        if (listener != null) {
            listener.onLoadMore(false);
        }
    }

    private View getContent() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private void hookList() {
        View content = getContent();
        if (content instanceof AbsListView) {
            ((AbsListView) content).setOnScrollListener(this);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        hookList();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        hookList();
        if (autoRefresh) {
            post(new Runnable() {
                @Override
                public void run() {
                    startRefresh();
                }
            });
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * The end is reached when the list has moved and now shows its last item while scrolled off its
     * top. A list that did not move (a relayout after a failed load) does not ask again.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int top = view.getChildCount() > 0 ? view.getChildAt(0).getTop() : 0;
        boolean moved = firstVisibleItem != lastFirst || top != lastTop;
        lastFirst = firstVisibleItem;
        lastTop = top;
        if (moved && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                && view.canScrollVertically(-1)) {
            startLoadMore();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = getContent();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                float dx = ev.getX() - downX;
                if (content == null || Math.abs(dy) < touchSlop || Math.abs(dx) > Math.abs(dy)) {
                    break;
                }
                if (dy > 0 && pullRefreshEnable && !mPullRefreshing && !content.canScrollVertically(-1)) {
                    dragDir = 1;
                } else if (dy < 0 && pullLoadEnable && !loadComplete && !mPullLoading
                        && !content.canScrollVertically(1)) {
                    dragDir = -1;
                } else {
                    break;
                }
                dragging = true;
                downY = ev.getY();
                content.animate().cancel();
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getContent();
        if (content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    return false;
                }
                offset = (ev.getY() - downY) / 2;
                offset = dragDir > 0 ? Math.max(0, offset) : Math.min(0, offset);
                content.setTranslationY(offset);
                if (offset > 0 && listener != null) {
                    listener.onHeaderMove(Math.min(1.0, offset / triggerDistance), (int) offset);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                dragging = false;
                if (listener != null) {
                    listener.onRelease(offset);
                }
                boolean up = ev.getActionMasked() == MotionEvent.ACTION_UP;
                float rest = 0;
                if (up && offset >= triggerDistance && !mPullRefreshing) {
                    startRefresh();
                    rest = mPullRefreshing ? triggerDistance : 0;
                } else if (up && offset <= -triggerDistance / 2 && !mPullLoading) {
                    startLoadMore();
                    rest = mPullLoading ? -triggerDistance / 2 : 0;
                }
                // Held pulled while the refresh or load it started runs; stop* brings it back.
                content.animate().translationY(rest).setStartDelay(0).setDuration(200).start();
                offset = 0;
                return true;
        }
        return false;
    }
}
