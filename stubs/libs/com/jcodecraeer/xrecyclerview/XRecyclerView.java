package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for XRecyclerView: a RecyclerView whose first row is the pull-to-refresh header, so the
 * caller's rows sit one position below their adapter position. Pulling down from the top shows the
 * header and calls the listener's onRefresh, until refreshComplete hides it; reaching the last row
 * calls onLoadMore while load-more is on.
 */
public class XRecyclerView extends RecyclerView {
    private static final int HEADER_TYPE = -10000;

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private final TextView header;
    private final int headerHeight;
    private LoadingListener listener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean refreshing;
    private float downY = -1;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setText("正在刷新...");
        headerHeight = (int) (48 * context.getResources().getDisplayMetrics().density);
        header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        header.setVisibility(GONE);
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
    }

    public void setLoadingListener(LoadingListener listener) {
        this.listener = listener;
    }

    public void refreshComplete() {
        refreshing = false;
        showHeader(false);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // getAdapter() is not overridden, so it gives back this wrapper with its header row,
        // unlike XRecyclerView, which gives back the caller's adapter.
        super.setAdapter(new WrapAdapter(adapter));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && pullRefreshEnabled && !refreshing
                && listener != null && downY >= 0 && !canScrollVertically(-1)
                && event.getY() - downY > headerHeight) {
            // Fires while the finger is still moving, once the pull passes headerHeight, unlike
            // XRecyclerView, which calls onRefresh when the finger lifts.
            refreshing = true;
            showHeader(true);
            listener.onRefresh();
        }
        return super.dispatchTouchEvent(event);
    }

    /** The hidden header row takes no room: its height is 0 until a refresh shows it. */
    private void showHeader(boolean show) {
        header.getLayoutParams().height = show ? headerHeight : 0;
        header.setVisibility(show ? VISIBLE : GONE);
        header.requestLayout();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && loadingMoreEnabled && listener != null && !refreshing
                && getLayoutManager() instanceof LinearLayoutManager && getAdapter() != null
                && ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition() == getAdapter().getItemCount() - 1) {
            // Fires every time scrolling stops on the last row, with no footer and no
            // loadMoreComplete, unlike XRecyclerView, which waits for loadMoreComplete before it
            // loads again.
            listener.onLoadMore();
        }
    }

    /** The caller's adapter behind the header row. */
    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter<ViewHolder> inner;

        @SuppressWarnings("unchecked")
        WrapAdapter(Adapter adapter) {
            inner = adapter;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start + 1, count);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start + 1, count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start + 1, count);
                }
            });
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? HEADER_TYPE : inner.getItemViewType(position - 1);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
            if (type == HEADER_TYPE) {
                return new ViewHolder(header) {
                };
            }
            return inner.onCreateViewHolder(parent, type);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (position > 0) {
                inner.onBindViewHolder(holder, position - 1);
            }
        }
    }
}
