/*
 * Stand-in for the Android support library's SwipeRefreshLayout (served only by Google's
 * repository): a pull-down drag over its child, while the child is scrolled to the top, calls the
 * refresh listener; while refreshing, a strip in the first scheme colour shows along the top.
 */
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {
	public interface OnRefreshListener {
		void onRefresh();
	}

	private static final float PULL_DISTANCE = 120f;
	private final Paint strip = new Paint();
	private OnRefreshListener listener;
	private boolean refreshing;
	private float downY;

	public SwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	public void setColorSchemeResources(int... colorResIds) {
		strip.setColor(getContext().getColor(colorResIds[0]));
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
		invalidate();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return pulled(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		pulled(event);
		return true;
	}

	/** Starts a refresh once a drag has gone far enough down; true from then on. */
	private boolean pulled(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing
				&& event.getY() - downY > PULL_DISTANCE
				&& (getChildCount() == 0 || !getChildAt(0).canScrollVertically(-1))) {
			// The refresh fires during the drag, not on release as in the library.
			setRefreshing(true);
			if (listener != null) {
				listener.onRefresh();
			}
			return true;
		}
		return false;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (refreshing) {
			canvas.drawRect(0, 0, getWidth(), 8, strip);
		}
	}
}
