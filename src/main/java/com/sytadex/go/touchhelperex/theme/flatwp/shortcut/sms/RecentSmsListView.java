/*
 * Shows recent SMS messages as a horizontal pager with one RecentSmsItemView per screen, paged by
 * a ScreenScroller. Building the view starts an SmsModel load. Results arrive through
 * onDataChanged on the parsing thread and are posted to SmsListHandler, which rebuilds the
 * children on the handler's thread. onScreenChanged tracks the visible page. A touch that ends
 * without moving beyond touchSlop clicks that page's item.
 */
package com.sytadex.go.touchhelperex.theme.flatwp.shortcut.sms;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.sytadex.go.touchhelperex.theme.flatwp.calendar.DataChangeListener;
import com.sytadex.go.touchhelperex.theme.imusic.R;
import com.sytadex.go.utils.DensityUtils;
import com.sytadex.utils.components.scroller.BaseScroller;
import com.sytadex.utils.components.scroller.ScreenScroller;
import com.sytadex.utils.components.scroller.ScreenScrollerListener;

public class RecentSmsListView extends ViewGroup implements DataChangeListener,ScreenScrollerListener {
	private int width;
	private int height;

	private float downX;
	private float downY;
	private int touchSlop;
	private boolean tapPending;

	/**
	 * The value 1 means this view intercepts the gesture and feeds it to the scroller; it is reset
	 * to 0 on up or cancel.
	 */
	private int interceptState = 0; //0 none; 1 skimming
	private SmsModel smsModel;
	private Handler handler;
	private boolean loaded;

	ScreenScroller scroller;
	/**
	 * The page index last reported by the scroller; clickCurrentItem uses it as a child index.
	 */
	private int selectedIndex;

	public RecentSmsListView(Context context) {
		super(context);
		initialize();
	}

	public RecentSmsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public RecentSmsListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		for (int i = 0, count = getChildCount(); i < count; i++) {
			View child = getChildAt(i);
			// Each child is measured with this view's own specs, so every page is as large as the
			// list.
			child.measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	private void initialize() {
		// The handler binds to the looper of the thread constructing this view, which is where
		// item views get added.
		handler = new SmsListHandler(this);
		scroller = new ScreenScroller(getContext(), this);
		scroller.setDuration(400);
		scroller.setOrientation(BaseScroller.HORIZONTAL);
        scroller.setCircular(false);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		setBackgroundResource(R.drawable.detail_bg);
		// Loading starts during construction; the loaded flag keeps later calls from querying
		// again.
		loadSms();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The scroller updates its offset before the children are drawn.
		scroller.preDraw();
		super.dispatchDraw(canvas);
	}

	private void loadSms() {
		if (!loaded) {
			loaded = true;
			if (null == smsModel) {
				smsModel = new SmsModel(getContext(), this);
			}
			smsModel.load();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int newWidth = r - l;
		int newHeight = b - t;

		if (width != newWidth || height != newHeight) {
			width = newWidth;
			height = newHeight;
			
			scroller.setSize(width, height);
		}

		int childLeft = 0;
		for (int i = 0, j = getChildCount(); i < j; i++) {
			View child = getChildAt(i);
			if (child != null && child.getVisibility() != GONE) {
				// Visible children are laid out side by side one width apart, e.g. width 300 gives
				// lefts 0, 300 and 600; the scroller shifts between them.
				child.layout(childLeft, 0, childLeft + width, 0 + newHeight);
				childLeft += width;
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (scroller != null) {
			// Every event goes to the scroller first, and returning true keeps the rest of the
			// gesture coming here.
			scroller.onTouchEvent(ev, ev.getAction());
		}

		final int action = ev.getAction() & MotionEvent.ACTION_MASK;
		float x = ev.getX();
		float y = ev.getY();

		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			downX = x;
			downY = y;
			tapPending = true;
		}
			break;
		case MotionEvent.ACTION_UP: {
			if (tapPending) {
				clickCurrentItem();
			}
		}
			break;
		case MotionEvent.ACTION_MOVE: {
			int dx = (int) (x - downX);
			int dy = (int) (y - downY);

			// Moving beyond the slop on either axis turns the gesture into a drag, so the release
			// does not click.
			if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
				tapPending = false;
			}
		}
			break;
		default:
			break;
		}

		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		final int action = event.getAction() & MotionEvent.ACTION_MASK;
		// Once intercepting, MOVE events skip the switch and keep returning true.
		if (action != MotionEvent.ACTION_MOVE || interceptState == 0) {
			float x = event.getX();
			float y = event.getY();

			switch (action) {
			case MotionEvent.ACTION_DOWN: {
				downX = x;
				downY = y;
				// A touch that lands while the scroller is still animating is captured at once.
				interceptState = scroller.isFinished() ? 0 : 1;
				tapPending = true;
			}
				break;
			// Falls through to CANCEL so that a release also resets interceptState.
			case MotionEvent.ACTION_UP:
				if (tapPending) {
					clickCurrentItem();
				}
			case MotionEvent.ACTION_CANCEL: {
				interceptState = 0;
			}
				break;
			case MotionEvent.ACTION_MOVE: {
				int dx = (int) (x - downX);
				int dy = (int) (y - downY);

				// A mainly vertical drag past dragThreshold starts interception and gives the
				// scroller a synthetic DOWN to begin its gesture.
				if (Math.abs(dy) > Math.abs(dx)) {
					if (Math.abs(dy) > DensityUtils.dragThreshold) {
						interceptState = 1;
						scroller.onTouchEvent(event, MotionEvent.ACTION_DOWN);
					}
				}

				if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
					tapPending = false;
				}
			}
				break;
			default:
				break;
			}

		}

		return interceptState != 0;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (scroller != null) {
			scroller.setSize(w, h);
		}
	}

	@Override
	public void computeScroll() {
		if (scroller != null) {
			scroller.computeScrollOffset();
		}
	}

	@Override
	public void onScrollStart() {

	}

	@Override
	public void onFlingStart() {

	}

	@Override
	public void onScrollStop() {

	}

	@Override
	public void onScrollChanged(int position, int length) {

	}

	@Override
	public void onScreenChanged(int newScreen, int oldScreen) {
		selectedIndex = newScreen;
	}

	@Override
	public void onScrollFinish(int position) {

	}

	public void clickCurrentItem() {
		int childCount = getChildCount();
		// The guard keeps a stale selectedIndex from reading past the current children.
		if (childCount > selectedIndex) {
			View child = getChildAt(selectedIndex);
			if (child instanceof RecentSmsItemView) {
				((RecentSmsItemView)child).onClick(child);
			}
		}
	}

	@Override
	public void onDataChanged(boolean isBlackScreen, Object sender, Object args) {
		// This is called on the parse thread, so the list travels in a message and views are
		// changed only on the handler's thread.
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.obj = args;
			msg.what = SmsListHandler.UPDATE_SMS_CONTENT;
			handler.sendMessage(msg);
		}
	}
}
