/*
 * Turns raw touches on a RecyclerView into item click and long-press callbacks on
 * ItemClickListener, each with the touched child and its adapter position. Events reach a
 * GestureDetector through onInterceptTouchEvent. A completed tap is reported there as a click, and
 * a long press is reported from the detector's own callback. Interception always returns false, so
 * the RecyclerView keeps scrolling and handling touches itself.
 */
package com.dorraro.media.download.touch;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    private ItemClickListener listener;



    private GestureDetector gestureDetector;

    public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ItemClickListener listener) {

        this.listener = listener;

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes gestureDetector.onTouchEvent report true for the ACTION_UP
                // of a tap, and that result is what fires onItemClick.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && listener != null) {
                    // The adapter position is RecyclerView.NO_POSITION (-1) when the child has no
                    // adapter position, for example while it is being removed.
                    listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View childRecycler = rv.findChildViewUnder(e.getX(), e.getY());
        // The short-circuit order means the detector is fed only events that land on a child while
        // a listener is set.
        if (childRecycler != null && listener != null && gestureDetector.onTouchEvent(e)) {
            listener.onItemClick(childRecycler, rv.getChildAdapterPosition(childRecycler));
        }

        // Returning false leaves every event with the RecyclerView, so onTouchEvent below is never
        // called.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    public interface ItemClickListener {

        void onItemClick(View childView, int position);

        void onItemLongClick(View childView, int position);

    }
}
