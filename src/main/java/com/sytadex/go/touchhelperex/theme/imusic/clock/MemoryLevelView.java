/*
 * Shows memory usage as a ring with a centred percentage, and lets a tap clean memory. Usage is
 * read at init and then every 5 s through LevelHandler while attached, and refreshLevel picks the
 * bitmap and reports the value. Depending on config and on whether the cleaner app is installed, a
 * tap cleans in place on a CleanThread, launches that app, or offers a download popup. After a
 * clean, CleanRunnable sets targetLevel and animState 1, and onDraw then steps the number down to
 * 0 and back up to it, one unit per frame.
 */
package com.sytadex.go.touchhelperex.theme.imusic.clock;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.sytadex.go.touchhelperex.data.ConfigManager;
import com.sytadex.go.touchhelperex.memory.MemoryMonitor;
import com.sytadex.go.touchhelperex.theme.flatwp.DownloadCMView;
import com.sytadex.go.touchhelperex.theme.imusic.R;
import com.sytadex.go.touchhelperex.theme.knobs.utils.BitmapUtils;
import com.sytadex.go.touchhelperex.theme.knobs.utils.ThemeActions;
import com.sytadex.go.utils.AppUtils;
import com.sytadex.go.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class MemoryLevelView extends View implements View.OnClickListener {
	
    private static final int smallSize = DensityUtils.dip2px(27);
    private static final int circleSize = DensityUtils.dip2px(34);
    
    private static final int largeTextSize = DensityUtils.sp2px(19);
    private static final int smallTextSize = DensityUtils.sp2px(11);

	private Paint paint;
    private Bitmap levelBitmap;
    private Bitmap foregroundBitmap;

    /**
     * The percentage on screen. During the refresh animation it holds the frame's value rather
     * than the real usage.
     */
    int memoryLevel = 0;

    private String perfectTip;
    MemoryMonitor memoryMonitor;
    
    protected int targetLevel;
    /**
     * CleanThread writes this before cleaning, and CleanRunnable reads it to work out how much was
     * freed.
     */
    public float percentBeforeClean;
    
    private RectF bounds;
    
    private int viewWidth;
    private int viewHeight;
    
    // draw animation state
    int animState;
    // draw animation step
    int animStep = -1;

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the view.
     */
    Handler refreshHandler = new LevelHandler(this);
    
    private static final int popupWidth = DensityUtils.dip2px(234);
    private static final int popupHeight = DensityUtils.dip2px(288);
    
    private PopupWindow popup;
	Toast toast;

	private ConfigManager configManager;
	/**
	 * Time of the last accepted clean. A tap within 5 s of it shows the tip instead.
	 */
	private long lastCleanTime;
	
	public MemoryLevelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public MemoryLevelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MemoryLevelView(Context context) {
		super(context);
		init();
	}

	private void init() {
		setBackgroundResource(R.drawable.memory_level_bg);
		perfectTip = this.getResources().getString(R.string.clean_perfect_tip);

		this.paint = new Paint();
		paint.setAntiAlias(true);
		
        memoryMonitor = new MemoryMonitor(getContext());
        memoryLevel = memoryMonitor.getPercent();
        
        setOnClickListener(this);
        
        configManager = ConfigManager.getInstance(getContext().getApplicationContext());
    	
        foregroundBitmap = BitmapUtils.decodeResource(getResources(), R.drawable.memory_level_fg);
        
        refreshLevel();
	}
	
	final void refreshLevel() {
        // 30 or less gives the low bitmap, 31 to 70 the mid one, and above 70 the high one, so 45
        // gives mid. Each call, including every timer refresh, reports the level through
        // StatsReporter.
        if (memoryLevel <= 30) {
            levelBitmap = BitmapUtils.decodeResource(getResources(),
            		R.drawable.memory_level_low);
        } else if (memoryLevel <= 70) {
            levelBitmap = BitmapUtils
                    .decodeResource(getResources(),
                    		R.drawable.memory_level_mid);
        } else {
            levelBitmap = BitmapUtils
                    .decodeResource(getResources(),
                    		R.drawable.memory_level_hight);
        }

		List<Integer> values = new ArrayList<Integer>();
		values.add(memoryLevel);
		StatsReporter.getInstance().report(2, values);
		
	}
	
	private void updateBounds() {
		// Computed only on the first layout, so later size changes keep the first rectangle.
		if (bounds == null) {
			bounds = new RectF();
			// Centres a square with side 2 × circleSize. With a width of 200 and circleSize 34,
			// the side is 68 and left is (200 - 68) >> 1 = 66.
			bounds.left = (viewWidth - (circleSize << 1)) >> 1; 
			bounds.right = bounds.left + (circleSize << 1);
			bounds.top = (viewHeight - (circleSize << 1)) >> 1; 
			bounds.bottom = bounds.top + (circleSize << 1);
		}
	}
	
	/**
	 * The 5 s refresh of LevelHandler runs while the ring is on screen.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		refreshHandler.sendEmptyMessageDelayed(255, 5000);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removing the pending message stops the self-requeuing loop once the view leaves the
		// window.
		refreshHandler.removeMessages(255);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		viewWidth = right - left;
		viewHeight = bottom - top;
		
		updateBounds();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		switch(animState) {
		// idle state
		case 0:
			super.onDraw(canvas);
			drawLevel(canvas);
			break;
		// refresh state
		case 1:
			super.onDraw(canvas);
			// if reached target level
			if (targetLevel == memoryLevel && animStep > 0) {
				drawLevel(canvas);
				animState = 0;
			} else {
				memoryLevel += animStep;
				if (memoryLevel <= 0) {
					animStep = 1;
				}
				drawLevel(canvas);
			}
			
			// Asks for the next frame. After the final frame this triggers one extra idle redraw.
			invalidate();
			break;
		}
	}

	private void drawLevel(Canvas canvas) {
		if (levelBitmap != null) {
			canvas.drawBitmap(levelBitmap, (getWidth() - levelBitmap.getWidth()) >> 1,
					(getHeight() - levelBitmap.getHeight()) >> 1, null);
		}
		
		if (foregroundBitmap != null) {
			canvas.drawBitmap(foregroundBitmap, (getWidth() - foregroundBitmap.getWidth()) >> 1, 
					(getHeight() - foregroundBitmap.getHeight()) >> 1, null);
		}
		
		// The number is drawn in the large size and the "%" in the small size straight after it.
		// Their combined width centres the pair: with a number 30 wide, "%" 8 wide and a view 100
		// wide, the number starts at 31 and the "%" at 61. The "%" baseline sits at 49% of the
		// height, above the number's 59%.
		paint.setTextSize(largeTextSize);
		float numberWidth = paint.measureText(String.valueOf(memoryLevel));
		paint.setTextSize(smallTextSize);
		float totalWidth = numberWidth + paint.measureText("%");
        
		paint.setColor(0xFF0096FF);
		
        paint.setTextSize(largeTextSize);
		canvas.drawText(String.valueOf(memoryLevel), 
				(viewWidth - totalWidth) / 2.0f, viewHeight * 0.59f, paint);
    	
		paint.setTextSize(smallTextSize);
		canvas.drawText("%", numberWidth + (viewWidth - totalWidth) / 2.0f, viewHeight * 0.49f, paint);
	}

	// handles clicks on this view and on the buttons of the download popup
	@Override
	public void onClick(View v) {
		// Ids 4095 and 4096 belong to the popup's buttons, which use this view as their listener.
		// 4095 turns on in-place cleaning for good and then cleans; 4096 opens the cleaner app.
		if (v.getId() == 4095) {
			if (popup != null) {
				popup.dismiss();
			}
			configManager.setCleanInPlace(true);
			startClean();
		} else if (v.getId() == 4096) {
			if (popup != null) {
				popup.dismiss();
			}
			ThemeActions.launchCleaner(getContext());
		}
		if (v == this) {
			if (configManager.isCleanInPlace()) {
				startClean();
			} else {
				if (!AppUtils.isAppInstalled(getContext(), "com.cleanmaster.mguard")) {
					showDownloadPopup();
				} else {
					if (ThemeActions.launchCleaner(getContext())) {
						// The clean happens in the other app, so usage is re-read 3 s later with
						// no report toast.
						cleanDelayed(false, 3000);
					}
				}
			}
		}
	}
	
	private void startClean() {
		// only if idle state can the user begin clean
		if (animState == 0) {
			long current = System.currentTimeMillis();
			if (current - lastCleanTime < 5000) {
				showToast(perfectTip);
			} else {
				// The time is updated only on an accepted clean, so repeated taps do not extend
				// the 5 s window.
				lastCleanTime = current;
				new CleanThread(this).start();
			}
		}
	}
	
	private void showDownloadPopup() {
		// The popup is built once and reused, with this view handling its button clicks.
		if (popup == null) {
	    	DownloadCMView downloadView = new DownloadCMView(getContext());
			downloadView.setClickListener(this);
			downloadView.setOwner(this);
			popup = new PopupWindow(downloadView, popupWidth, popupHeight);
			popup.setFocusable(true);
			popup.setOutsideTouchable(false);
		}
		// centered on the screen
		popup.showAtLocation(this, Gravity.LEFT | Gravity.TOP,
				(DensityUtils.screenWidth - popupWidth) >> 1, (DensityUtils.screenHeight - popupHeight) >> 1);
	}
	
	/**
	 * Can be called from CleanThread, since the runnable is posted to the view's UI queue.
	 */
	final void cleanDelayed(boolean report, int delay) {
		postDelayed(new CleanRunnable(this, report), delay);
	}
	
	// show toast
	void showToast(String text) {
		// One Toast is reused. It is cancelled, then ToastRunnable shows it 100 ms later, so the
		// new text replaces any toast already on screen.
		if (toast == null) {
			toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
		}
		toast.setText(text);
		toast.cancel();
		postDelayed(new ToastRunnable(this), 100);
	}
}
