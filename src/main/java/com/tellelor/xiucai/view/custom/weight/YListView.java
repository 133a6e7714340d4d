/*
 * A ListView meant to sit inside a scrolling parent: it measures tall enough to lay out every row,
 * and on each move event it decides whether the parent may take over the gesture. Scrolling stays
 * with the list until the list is at its top or bottom edge and the finger keeps dragging past
 * that edge; then the parent is allowed to intercept.
 */
package com.tellelor.xiucai.view.custom.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class YListView extends ListView {
    public YListView(Context context) {
        super(context);
    }

    public YListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits the MeasureSpec size bits, since
        // the top two bits hold the mode; with AT_MOST the list measures to the full height of all
        // its rows.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    float downY=0;
    float y=0;
    /**
     * Stays 0, so any vertical movement at all counts as a drag in one direction or the other.
     */
    float mTouchSlop=0;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean ret=false;
        switch (ev.getAction()){
            case MotionEvent.ACTION_MOVE:
                y=ev.getRawY();

                // At the top, a downward drag (y grows) hands the gesture to the parent and
                // returns false without passing the event to the list; an upward drag keeps it in
                // the list.
                if(scrollToTop()){
                    if(y-downY>mTouchSlop){
                        getParent().requestDisallowInterceptTouchEvent(false);
                        ret=false;
                        return ret;
                    }else if(y-downY<-mTouchSlop){
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if(scrollToBottom()){
                    if(y-downY<-mTouchSlop){
                        getParent().requestDisallowInterceptTouchEvent(false);
                        ret=false;
                        return  ret;
                    }else if(y-downY>mTouchSlop){
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }

                break;
            case MotionEvent.ACTION_DOWN:
                downY=ev.getRawY();
                y=downY;
                // Each gesture starts with the parent barred from intercepting, so the move checks
                // above decide when to release it.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
        }
        ret=super.dispatchTouchEvent(ev);
        return ret;
    }

    /**
     * True when the last row is in view, e.g. first visible position 7 plus 3 child views equals a
     * count of 10; an empty list returns true here and in scrollToTop.
     */
    public boolean scrollToBottom(){
        int firstVisiblePosition= getFirstVisiblePosition();
        int lastVisiblePosition= getLastVisiblePosition();
        int visibleCoutn= getChildCount();
        int count= getCount();
        return firstVisiblePosition + visibleCoutn == count;
    }


    /**
     * Checks only that the first row is the first visible one, not whether that row is fully
     * scrolled into view.
     */
    public boolean scrollToTop(){
        int firstVisiblePosition= getFirstVisiblePosition();
        int lastVisiblePosition= getLastVisiblePosition();
        int visibleCoutn= getChildCount();
        int count= getCount();
        return firstVisiblePosition == 0;
    }
}
