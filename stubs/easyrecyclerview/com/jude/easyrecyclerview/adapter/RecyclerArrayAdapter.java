// Stand-in for EasyRecyclerView (com.jude:easyrecyclerview), not served here: a RecyclerView
// adapter over a list, with header views, item clicks and a load-more footer that shows "more",
// "no more" or "error".
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /** A view shown above the items. */
    public interface ItemView {
        View onCreateView(ViewGroup parent);

        void onBindView(View headerView);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /** Told when the load-more footer comes into view, once for each batch of data; never before the first. */
    public interface OnMoreListener {
        void onMoreShow();
    }

    // View types of the rows that are not items (item types come from getViewType). Each header
    // gets a type of its own, so a recycled row never goes to another ItemView.
    private static final int TYPE_MORE_SLOT = Integer.MIN_VALUE;
    private static int nextItemViewType = Integer.MIN_VALUE + 16;

    private static final int STATUS_NONE = 0, STATUS_MORE = 1, STATUS_NO_MORE = 2, STATUS_ERROR = 3;

    private final Context context;
    private final List<T> objects = new ArrayList<>();
    private final List<ItemView> headers = new ArrayList<>();
    private final List<Integer> headerTypes = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    private int moreStatus = STATUS_NONE;
    private int moreRes, noMoreRes, errorRes;
    private OnMoreListener moreListener;
    /** Set once onMoreShow has been called for the current data; new data clears it. */
    private boolean moreAsked;

    public RecyclerArrayAdapter(Context context) {
        this.context = context;
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    /** The view type of the item at a data position. */
    public int getViewType(int position) {
        return 0;
    }

    public Context getContext() {
        return context;
    }

    // ---- data

    public void add(T object) {
        objects.add(object);
        moreAsked = false;
        notifyItemInserted(headers.size() + objects.size() - 1);
    }

    public void addAll(Collection<? extends T> collection) {
        if (collection == null || collection.isEmpty()) {
            return;
        }
        int start = objects.size();
        objects.addAll(collection);
        moreAsked = false;
        notifyItemRangeInserted(headers.size() + start, collection.size());
    }

    public void remove(T object) {
        int index = objects.indexOf(object);
        if (index >= 0) {
            objects.remove(index);
            notifyItemRemoved(headers.size() + index);
        }
    }

    public void removeAll() {
        clear();
    }

    public void clear() {
        objects.clear();
        moreAsked = false;
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return objects.get(position);
    }

    /** A copy of the items. */
    public List<T> getAllData() {
        return new ArrayList<>(objects);
    }

    /** The number of items, headers and footers not counted. */
    public int getCount() {
        return objects.size();
    }

    // ---- headers and clicks

    public void addHeader(ItemView view) {
        headers.add(view);
        headerTypes.add(nextItemViewType++);
        notifyItemInserted(headers.size() - 1);
    }

    public void removeAllHeader() {
        int count = headers.size();
        headers.clear();
        headerTypes.clear();
        notifyItemRangeRemoved(0, count);
    }

    public int getHeaderCount() {
        return headers.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    // ---- load more

    /**
     * Shows the "more" footer (the layout, or with 0 a spinning wheel); the listener is told when
     * it comes into view.
     */
    public void setMore(@LayoutRes int res, OnMoreListener listener) {
        moreRes = res;
        startMore(listener);
    }

    /** The layout of the "no more" footer; without one a line of text is shown. */
    public void setNoMore(@LayoutRes int res) {
        noMoreRes = res;
        notifyDataSetChanged();
    }

    /**
     * The layout of the footer shown by pauseMore; without one a line of text is shown. Tapping
     * the footer asks for more again.
     */
    public void setError(@LayoutRes int res) {
        errorRes = res;
        notifyDataSetChanged();
    }

    /** There is no more data: shows the "no more" footer. */
    public void stopMore() {
        setMoreStatus(STATUS_NO_MORE);
    }

    /** Loading more failed: shows the error footer. */
    public void pauseMore() {
        setMoreStatus(STATUS_ERROR);
    }

    /** Shows the "more" footer again and asks for more when it is in view. */
    public void resumeMore() {
        moreAsked = false;
        setMoreStatus(STATUS_MORE);
    }

    private void startMore(OnMoreListener listener) {
        moreListener = listener;
        moreAsked = false;
        setMoreStatus(STATUS_MORE);
    }

    private void setMoreStatus(int status) {
        moreStatus = status;
        notifyDataSetChanged();
    }

    private boolean hasMoreSlot() {
        return moreStatus != STATUS_NONE;
    }

    // ---- RecyclerView.Adapter

    @Override
    public int getItemCount() {
        return headers.size() + objects.size() + (hasMoreSlot() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            return headerTypes.get(position);
        }
        position -= headers.size();
        if (position < objects.size()) {
            return getViewType(position);
        }
        return TYPE_MORE_SLOT + moreStatus;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int index = headerTypes.indexOf(viewType);
        if (index >= 0) {
            return fullWidth(headers.get(index).onCreateView(parent));
        }
        if (viewType == TYPE_MORE_SLOT + STATUS_MORE) {
            return fullWidth(moreRes != 0 ? inflate(moreRes, parent) : footerProgress(parent));
        }
        if (viewType == TYPE_MORE_SLOT + STATUS_NO_MORE) {
            return fullWidth(noMoreRes != 0 ? inflate(noMoreRes, parent) : footerText(parent, "没有更多了"));
        }
        if (viewType == TYPE_MORE_SLOT + STATUS_ERROR) {
            BaseViewHolder holder = fullWidth(errorRes != 0 ? inflate(errorRes, parent) : footerText(parent, "加载失败，点击重试"));
            holder.itemView.setOnClickListener(v -> resumeMore());
            return holder;
        }
        final BaseViewHolder holder = OnCreateViewHolder(parent, viewType);
        holder.owner = this;
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getDataPosition();
            if (itemClickListener != null && position >= 0 && position < objects.size()) {
                itemClickListener.onItemClick(position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (position < headers.size()) {
            headers.get(position).onBindView(holder.itemView);
            return;
        }
        position -= headers.size();
        if (position < objects.size()) {
            holder.setData(getItem(position));
        } else if (moreStatus == STATUS_MORE && !moreAsked && moreListener != null && !objects.isEmpty()) {
            moreAsked = true;
            // Told after the layout pass, so the listener may change the data at once.
            final OnMoreListener listener = moreListener;
            holder.itemView.post(() -> {
                if (moreStatus == STATUS_MORE && moreListener == listener) {
                    listener.onMoreShow();
                }
            });
        }
    }

    private View inflate(int res, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(res, parent, false);
    }

    private static View footerProgress(ViewGroup parent) {
        FrameLayout view = new FrameLayout(parent.getContext());
        view.addView(new ProgressBar(parent.getContext()), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return view;
    }

    private static View footerText(ViewGroup parent, String text) {
        TextView view = new TextView(parent.getContext());
        int padding = Math.round(12 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        return view;
    }

    /** Rows that are not items span the list's width unless their view says otherwise. */
    private static BaseViewHolder fullWidth(View view) {
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return new BaseViewHolder(view);
    }
}
