package com.sytadex.go.touchhelperex.theme.flatwp.shortcut;

import android.content.Context;
import android.widget.LinearLayout;

import com.sytadex.go.touchhelperex.theme.flatwp.shortcut.sms.RecentSmsListView;
import com.sytadex.go.touchhelperex.theme.flatwp.shortcut.sms.SmsModel;
import com.sytadex.go.utils.DensityUtils;

/**
 * The detail section: the newest inbox SMS as pages of a RecentSmsListView. reloadMessages queries
 * the inbox again, so new messages show.
 */
public class DetailChortCutLayout extends LinearLayout {
	private static final int MARGIN = DensityUtils.dipToPx(9f);
	// The height of detail_bg, 152px at xhdpi.
	private static final int LIST_HEIGHT = DensityUtils.dipToPx(76f);

	private RecentSmsListView smsListView;
	private SmsModel smsModel;

	public DetailChortCutLayout(Context context) {
		super(context);
		setOrientation(VERTICAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.leftMargin = MARGIN;
		params.rightMargin = MARGIN;
		params.bottomMargin = MARGIN;
		setLayoutParams(params);

		// The list loads the inbox once, when it is created.
		smsListView = new RecentSmsListView(context);
		addView(smsListView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LIST_HEIGHT));
	}

	public void reloadMessages() {
		if (smsModel == null) {
			smsModel = new SmsModel(getContext(), smsListView);
		}
		smsModel.load();
	}

	public void release() {
		removeAllViews();
	}
}
