/*
 * Builds the memory gauge in the same column shape as the battery gauge: a fill bar, an icon and a
 * percentage label. During construction it seeds the bar and label from a MemoryMonitor reading,
 * schedules a delayed message to its handler and starts listening to StatsReporter for later
 * changes. release() cancels pending messages and stops the listening.
 */
package com.sytadex.go.touchhelperex.theme.imusic.clock;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytadex.go.touchhelperex.memory.MemoryMonitor;
import com.sytadex.go.touchhelperex.theme.imusic.R;
import com.sytadex.go.touchhelperex.theme.knobs.utils.BitmapUtils;
import com.sytadex.go.utils.DensityUtils;
import com.sytadex.utils.components.DataListener;

import java.util.List;

public class IMusicMemoryView extends LinearLayout implements DataListener {

	private BatteryIcon iconView;
	private static final int PERCENT_HEIGHT = DensityUtils.dipToPx(100f);
	private static final int ICON_SIZE = DensityUtils.dipToPx(34f);

	TextView memoryText;
	MemoryMonitor memoryMonitor;
	SlidePercentView percentView;
	/**
	 * Created by the field initialiser, so it exists before initViews posts the first message.
	 */
	Handler handler = new MemoryHandler(this);

	public IMusicMemoryView(Context context) {
		super(context);
		initViews();
	}

	public IMusicMemoryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		setOrientation(LinearLayout.VERTICAL);
		percentView = new SlidePercentView(getContext());
		percentView.setBaseBitmap(BitmapUtils.decodeResource(
				getResources(), R.drawable.memory_bg));
		percentView.setMidBitmap(BitmapUtils.decodeResource(
				getResources(), R.drawable.memory_empty));
		percentView.setFillBitmap(BitmapUtils.decodeResource(
				getResources(), R.drawable.memory_percent));

		LayoutParams lp = new LayoutParams(
				LayoutParams.MATCH_PARENT, PERCENT_HEIGHT);
		percentView.setLayoutParams(lp);
		addView(percentView);
		iconView = new BatteryIcon(getContext());
		iconView.setBackgroundBitmap(
				BitmapUtils.decodeResource(getResources(), R.drawable.battery_icon_bg));

		iconView.setIcon(BitmapUtils.decodeResource(getResources(), R.drawable.memory_icon),
				3);
		lp = new LayoutParams(ICON_SIZE, ICON_SIZE);
		iconView.setLayoutParams(lp);
		addView(iconView);
		memoryText = new TextView(getContext());
		lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		memoryText.setLayoutParams(lp);
		addView(memoryText);
		memoryText.setGravity(Gravity.CENTER);
		memoryText.setTextSize(DensityUtils.scaleTextSize(5f));

		memoryMonitor = new MemoryMonitor(getContext());
		int memPercent = memoryMonitor.getMemoryPercent();
		memoryText.setText(memPercent + "%");
		percentView.setPercent(memPercent);
		StatsReporter.getInstance().addListener(this);
		// Starts the 5 s refresh that release() stops.
		handler.sendEmptyMessageDelayed(255, 5000);
	}

	public void release() {
		// Nulling the views makes onDataChanged ignore later events, because it checks percentView
		// and memoryText first.
		iconView = null;
		memoryText = null;
		percentView = null;
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		StatsReporter.getInstance().removeListener(this);
		removeAllViews();
	}

	@Override
	public void onDataChanged(int event, List params) {
		if (percentView != null && params != null) {
			Integer percent = (Integer) params.get(0);
			if (event == 1) {
				percentView.startAnimation(percent.intValue());
				if (memoryText != null) {
					memoryText.postDelayed(
							new PercentTextRunnable(this, percent), 1500L);
				}
			} else if (event == 2) {
				if (memoryText != null) {
					memoryText.setText(percent + "%");
				}
			}
		}
	}

}
