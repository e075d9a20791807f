package com.alviren.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alviren.activity.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新的ListView：列表在顶部时下拉出头部，松开后回调 onReflash，刷新完调用 reflashComplete。
 * 头部占第0项，所以数据项的position从1开始。
 */
public class ReFlashListView extends ListView implements AbsListView.OnScrollListener {
    private static final int NONE = 0, PULL = 1, RELEASE = 2, REFLASHING = 3;
    /** 下拉距离与头部位移之比 */
    private static final int RATIO = 2;

    private View header;
    private int headerHeight;
    private int firstVisibleItem;
    private boolean isRemark;
    private int startY;
    private int state = NONE;
    private IReflashListener iReflashListener;

    public ReFlashListView(Context context) {
        this(context, null);
    }

    public ReFlashListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = LayoutInflater.from(context).inflate(R.layout.header_layout, null);
        header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The header has not been laid out yet, so it is measured UNSPECIFIED to get its natural
        // height.
        header.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headerHeight = header.getMeasuredHeight();
        // A negative top padding equal to its height hides the header above the list.
        topPadding(-headerHeight);
        // Passing false makes the header not selectable. It still counts as item 0.
        addHeaderView(header, null, false);
        setOnScrollListener(this);
    }

    private void topPadding(int topPadding) {
        header.setPadding(header.getPaddingLeft(), topPadding, header.getPaddingRight(), header.getPaddingBottom());
        header.invalidate();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A pull is tracked only when the gesture starts with the header row visible.
                // firstVisibleItem is kept current by onScroll.
                if (firstVisibleItem == 0) {
                    isRemark = true;
                    startY = (int) ev.getY();
                } else {
                    isRemark = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                onMove(ev);
                break;
            case MotionEvent.ACTION_UP:
                // RELEASE becomes REFLASHING and the header stays open until reflashComplete. A
                // release in NONE or REFLASHING changes nothing.
                if (state == RELEASE) {
                    state = REFLASHING;
                    reflashViewByState();
                    if (iReflashListener != null) {
                        iReflashListener.onReflash();
                    }
                } else if (state == PULL) {
                    state = NONE;
                    isRemark = false;
                    reflashViewByState();
                }
                break;
        }
        // Every event still goes to ListView, so normal scrolling keeps working during a pull.
        return super.onTouchEvent(ev);
    }

    private void onMove(MotionEvent ev) {
        if (!isRemark || state == REFLASHING) {
            return;
        }
        // Example: a 200 px drag gives space 100. Padding space - headerHeight shows the header
        // fully once space reaches headerHeight.
        int space = ((int) ev.getY() - startY) / RATIO;
        topPadding(space - headerHeight);
        // Pulling past 0 enters PULL and past headerHeight enters RELEASE. Going back below drops
        // a step, and back to 0 or above ends tracking.
        if (state == NONE && space > 0) {
            state = PULL;
        } else if (state == PULL && space > headerHeight) {
            state = RELEASE;
        } else if (state == RELEASE && space < headerHeight) {
            state = space > 0 ? PULL : NONE;
            if (state == NONE) {
                isRemark = false;
            }
        } else if (state == PULL && space <= 0) {
            state = NONE;
            isRemark = false;
        }
        reflashViewByState();
    }

    private void reflashViewByState() {
        TextView tip = (TextView) header.findViewById(R.id.tip);
        TextView arrow = (TextView) header.findViewById(R.id.arrow);
        ProgressBar progress = (ProgressBar) header.findViewById(R.id.progress);
        switch (state) {
            case NONE:
                topPadding(-headerHeight);
                break;
            // PULL and RELEASE leave the padding as onMove set it, so the header follows the
            // finger.
            case PULL:
                arrow.setVisibility(View.VISIBLE);
                progress.setVisibility(View.GONE);
                arrow.setText("↓");
                tip.setText("下拉可以刷新");
                break;
            case RELEASE:
                arrow.setVisibility(View.VISIBLE);
                progress.setVisibility(View.GONE);
                arrow.setText("↑");
                tip.setText("松开可以刷新");
                break;
            case REFLASHING:
                topPadding(0);
                arrow.setVisibility(View.GONE);
                progress.setVisibility(View.VISIBLE);
                tip.setText("正在刷新...");
                break;
        }
    }

    /**
     * 刷新完成：收起头部，记下刷新时间
     */
    public void reflashComplete() {
        state = NONE;
        isRemark = false;
        reflashViewByState();
        TextView lastupdate_time = (TextView) header.findViewById(R.id.lastupdate_time);
        lastupdate_time.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
    }

    public void setInterface(IReflashListener iReflashListener) {
        this.iReflashListener = iReflashListener;
    }

    /**
     * 下拉刷新的回调
     */
    public interface IReflashListener {
        void onReflash();
    }
}
