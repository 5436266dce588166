// Stand-in for EasyRecyclerView (com.jude:easyrecyclerview), not served here: a RecyclerView in a
// pull-to-refresh layout, which shows a progress view, an error view or an empty view in its place.
// Its views are made in code; it reads no XML attributes.
package com.jude.easyrecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class EasyRecyclerView extends FrameLayout {
    private final SwipeRefreshLayout swipeToRefresh;
    private final RecyclerView recyclerView;
    /** Holds the empty view the caller sets. */
    private final FrameLayout emptyContainer;
    private final View progressView;
    private final View errorView;

    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            showContent();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            showContent();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            showContent();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            showContent();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            showContent();
        }
    };

    public EasyRecyclerView(Context context) {
        this(context, null);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The list, the empty view and the error view lie in the refresh layout, so each of them
        // can be pulled down to refresh. The progress view covers them all.
        swipeToRefresh = new SwipeRefreshLayout(context);
        swipeToRefresh.setEnabled(false);
        FrameLayout content = new FrameLayout(context);
        recyclerView = new RecyclerView(context);
        // Pulling down refreshes only when the list is scrolled to its top.
        swipeToRefresh.setOnChildScrollUpCallback((parent, child) ->
                recyclerView.getVisibility() == VISIBLE && recyclerView.canScrollVertically(-1));
        emptyContainer = new FrameLayout(context);
        TextView error = new TextView(context);
        error.setGravity(Gravity.CENTER);
        error.setText("加载失败");
        errorView = error;
        ProgressBar progress = new ProgressBar(context);
        FrameLayout progressHolder = new FrameLayout(context);
        progressHolder.addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        progressView = progressHolder;

        content.addView(recyclerView, matchParent());
        content.addView(emptyContainer, matchParent());
        content.addView(errorView, matchParent());
        swipeToRefresh.addView(content, matchParent());
        addView(swipeToRefresh, matchParent());
        addView(progressView, matchParent());
        show(recyclerView);
    }

    private static LayoutParams matchParent() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public SwipeRefreshLayout getSwipeToRefresh() {
        return swipeToRefresh;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        RecyclerView.Adapter old = recyclerView.getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(observer);
        }
        recyclerView.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        showContent();
    }

    public RecyclerView.Adapter getAdapter() {
        return recyclerView.getAdapter();
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return recyclerView.getLayoutManager();
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public void setItemAnimator(RecyclerView.ItemAnimator animator) {
        recyclerView.setItemAnimator(animator);
    }

    /** The view shown when the adapter has no items. */
    public void setEmptyView(View emptyView) {
        emptyContainer.removeAllViews();
        if (emptyView.getParent() instanceof ViewGroup) {
            ((ViewGroup) emptyView.getParent()).removeView(emptyView);
        }
        emptyContainer.addView(emptyView, matchParent());
        if (recyclerView.getAdapter() != null && recyclerView.getVisibility() == VISIBLE) {
            showContent();
        }
    }

    /** Pull-to-refresh is on once a listener is set. */
    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        swipeToRefresh.setOnRefreshListener(listener);
        swipeToRefresh.setEnabled(listener != null);
    }

    public void setRefreshing(boolean refreshing) {
        swipeToRefresh.setRefreshing(refreshing);
    }

    public void setRefreshingColor(int... colors) {
        swipeToRefresh.setColorSchemeColors(colors);
    }

    public void setRefreshingColorResources(int... colorResIds) {
        swipeToRefresh.setColorSchemeResources(colorResIds);
    }

    /** Shows the progress view until the adapter's data changes. */
    public void showProgress() {
        show(progressView);
    }

    /** Shows the error view until the adapter's data changes. */
    public void showError() {
        show(errorView);
    }

    /** Shows the list, or the empty view when there are no items and one is set. */
    private void showContent() {
        swipeToRefresh.setRefreshing(false);
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        int count = adapter instanceof RecyclerArrayAdapter ? ((RecyclerArrayAdapter<?>) adapter).getCount()
                : adapter == null ? 0 : adapter.getItemCount();
        show(count == 0 && emptyContainer.getChildCount() > 0 ? emptyContainer : recyclerView);
    }

    // The list stays laid out under the other views, so its rows (a header too) are made at once.
    private void show(View shown) {
        recyclerView.setVisibility(shown == recyclerView ? VISIBLE : INVISIBLE);
        emptyContainer.setVisibility(shown == emptyContainer ? VISIBLE : GONE);
        errorView.setVisibility(shown == errorView ? VISIBLE : GONE);
        progressView.setVisibility(shown == progressView ? VISIBLE : GONE);
    }
}
