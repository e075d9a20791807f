package com.dortevo.sdk.chatview.listener;

/**
 * Tells the message views whether the list is scrolling.
 */
public class ScrollListener {
    /**
     * volatile, so a flag set on one thread is seen by threads that read it.
     */
    private volatile boolean scrolling;

    public boolean isScrolling() {
        return scrolling;
    }

    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }
}
