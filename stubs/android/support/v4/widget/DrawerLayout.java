// Stand-in for android.support.v4.widget.DrawerLayout (support-v4), missing from support-v4 r7.
// A FrameLayout: the first child is the content, the child whose android:layout_gravity is
// start/left is the drawer. The drawer stays hidden until openDrawer; there is no sliding. A tap
// outside the open drawer closes it.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

    public static final int STATE_IDLE = 0;

    private DrawerListener mListener;

    public interface DrawerListener {
        void onDrawerSlide(View drawerView, float slideOffset);

        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);

        void onDrawerStateChanged(int newState);
    }

    public DrawerLayout(Context context) {
        super(context);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (childGravity(child) != 0) {
                child.setVisibility(View.GONE);
            }
        }
    }

    public void setDrawerListener(DrawerListener listener) {
        mListener = listener;
    }

    /**
     * DrawerLayout throws IllegalArgumentException when no drawer has this gravity; this stub
     * returns silently and opens at once, with no animation.
     */
    public void openDrawer(int gravity) {
        View drawer = findDrawer(gravity);
        if (drawer == null || drawer.getVisibility() == View.VISIBLE) {
            return;
        }
        drawer.setVisibility(View.VISIBLE);
        drawer.bringToFront();
        if (mListener != null) {
            // The listener gets one slide offset, 1 here and 0 on close, and only STATE_IDLE, not
            // the stream of offsets and dragging or settling states DrawerLayout reports.
            mListener.onDrawerSlide(drawer, 1f);
            mListener.onDrawerOpened(drawer);
            mListener.onDrawerStateChanged(STATE_IDLE);
        }
    }

    /**
     * As in openDrawer, a missing drawer is ignored here, where DrawerLayout throws.
     */
    public void closeDrawer(int gravity) {
        View drawer = findDrawer(gravity);
        if (drawer == null || drawer.getVisibility() != View.VISIBLE) {
            return;
        }
        drawer.setVisibility(View.GONE);
        if (mListener != null) {
            mListener.onDrawerSlide(drawer, 0f);
            mListener.onDrawerClosed(drawer);
            mListener.onDrawerStateChanged(STATE_IDLE);
        }
    }

    /** As in DrawerLayout, a tap outside the open drawer (on the scrim) closes it. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View drawer = findDrawer(Gravity.START);
        if (drawer != null && drawer.getVisibility() == View.VISIBLE
                && (ev.getX() < drawer.getLeft() || ev.getX() > drawer.getRight())) {
            if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                closeDrawer(Gravity.START);
            }
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    public boolean isDrawerOpen(int gravity) {
        View drawer = findDrawer(gravity);
        return drawer != null && drawer.getVisibility() == View.VISIBLE;
    }

    private View findDrawer(int gravity) {
        int wanted = Gravity.getAbsoluteGravity(gravity, getLayoutDirection())
                & Gravity.HORIZONTAL_GRAVITY_MASK;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (childGravity(child) == wanted) {
                return child;
            }
        }
        return null;
    }

    private int childGravity(View child) {
        int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
        if (gravity == -1) {
            return 0;
        }
        return Gravity.getAbsoluteGravity(gravity, getLayoutDirection())
                & Gravity.HORIZONTAL_GRAVITY_MASK;
    }
}
