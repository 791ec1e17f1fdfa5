// Stand-in for SmartRefreshLayout 1.0.x, which no registry serves: a FrameLayout around one list.
// A downward drag while the list is at its top (released after 60dp) calls onRefresh; scrolling the
// RecyclerView to its end, or an upward drag while it is there, calls onLoadmore while load-more is
// enabled. The header and footer made by the default creators are shown until finishRefresh /
// finishLoadmore. It reads no attributes.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static DefaultRefreshHeaderCreater headerCreater;
    private static DefaultRefreshFooterCreater footerCreater;

    private final int touchSlop;
    private final int triggerDistance;
    private View content;
    private View header;
    private View footer;
    private OnRefreshLoadmoreListener listener;
    private boolean enableLoadmore = true;
    private boolean refreshing;
    private boolean loading;
    private float downY;
    /** 1 while pulled down, -1 while pulled up, 0 otherwise. */
    private int dragging;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public static void setDefaultRefreshHeaderCreater(DefaultRefreshHeaderCreater creater) {
        headerCreater = creater;
    }

    public static void setDefaultRefreshFooterCreater(DefaultRefreshFooterCreater creater) {
        footerCreater = creater;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
        RecyclerView list = findList(content);
        if (list != null) {
            content = list;
            list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        startLoadmore();
                    }
                }
            });
        }
        // With no header creator set, this stub adds no header (and, below, no footer when no
        // footer creator is set). The library instead falls back to a built-in header and footer
        // of its own.
        if (headerCreater != null) {
            header = headerCreater.createRefreshHeader(getContext(), this).getView();
            header.setVisibility(GONE);
            addView(header, new LayoutParams(-1, -2, Gravity.TOP));
        }
        if (footerCreater != null) {
            footer = footerCreater.createRefreshFooter(getContext(), this).getView();
            footer.setVisibility(GONE);
            addView(footer, new LayoutParams(-1, -2, Gravity.BOTTOM));
        }
    }

    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView list = findList(group.getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            dragging = 0;
        }
        float dy = event.getY() - downY;
        if (action == MotionEvent.ACTION_MOVE && dragging == 0 && !refreshing && !loading) {
            if (dy > touchSlop && !content.canScrollVertically(-1)) {
                dragging = 1;
            } else if (dy < -touchSlop && enableLoadmore && !content.canScrollVertically(1)) {
                dragging = -1;
            }
            if (dragging != 0) {
                // The list loses the gesture from here on.
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
                // Here the header or footer is only made visible, and the content stays where it
                // is. The library moves the content with the finger and lets the header or footer
                // slide in with it.
                setShown(dragging > 0 ? header : footer, true);
            }
        }
        if (dragging == 0) {
            return super.dispatchTouchEvent(event);
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            boolean far = action == MotionEvent.ACTION_UP && Math.abs(dy) >= triggerDistance;
            if (dragging > 0) {
                if (far) {
                    startRefresh();
                } else {
                    setShown(header, false);
                }
            } else {
                if (far) {
                    startLoadmore();
                } else {
                    setShown(footer, false);
                }
            }
            dragging = 0;
        }
        return true;
    }

    private void startRefresh() {
        refreshing = true;
        setShown(header, true);
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    private void startLoadmore() {
        if (!enableLoadmore || loading || refreshing) {
            return;
        }
        loading = true;
        setShown(footer, true);
        if (listener != null) {
            listener.onLoadmore(this);
        }
    }

    private static void setShown(View view, boolean shown) {
        if (view != null) {
            view.setVisibility(shown ? VISIBLE : GONE);
        }
    }

    public void setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        this.listener = listener;
    }

    /**
     * The header disappears at once here. The library scrolls it back out with an animation.
     */
    @Override
    public void finishRefresh() {
        refreshing = false;
        setShown(header, false);
    }

    @Override
    public void finishLoadmore() {
        loading = false;
        setShown(footer, false);
    }

    @Override
    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }
}
