package com.sytadex.go.touchhelperex.theme.flatwp.shortcut;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog.Calls;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytadex.go.touchhelperex.theme.imusic.R;
import com.sytadex.go.utils.DensityUtils;

/**
 * The panel's row of shortcuts: the phone (with the count of missed calls) and the messages app
 * (with the count of unread inbox SMS). updateCounts reads both counts again.
 */
public class ShortCutLayout extends LinearLayout implements View.OnClickListener {
	private static final int MARGIN = DensityUtils.dipToPx(9f);
	private static final int HEIGHT = DensityUtils.dipToPx(60f);

	private TextView phoneButton;
	private TextView smsButton;

	public ShortCutLayout(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		setOrientation(HORIZONTAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, HEIGHT);
		params.leftMargin = MARGIN;
		params.rightMargin = MARGIN;
		params.bottomMargin = MARGIN;
		setLayoutParams(params);

		phoneButton = addButton();
		smsButton = addButton();
		updateCounts();
	}

	private TextView addButton() {
		TextView button = new TextView(getContext());
		button.setBackgroundResource(R.drawable.shortcut_selector);
		button.setGravity(Gravity.CENTER);
		button.setTextColor(0xffffffff);
		button.setOnClickListener(this);
		// Two buttons of equal width with a margin between them.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
				LayoutParams.MATCH_PARENT, 1f);
		if (getChildCount() > 0) {
			lp.leftMargin = MARGIN;
		}
		addView(button, lp);
		return button;
	}

	public void updateCounts() {
		int missed = count(Calls.CONTENT_URI, Calls.TYPE + "=? AND " + Calls.NEW + "=?",
				new String[] { String.valueOf(Calls.MISSED_TYPE), "1" });
		int unread = count(Uri.parse("content://sms/inbox"), "read=?", new String[] { "0" });
		phoneButton.setText(getResources().getString(R.string.shortcut_phone, missed));
		smsButton.setText(getResources().getString(R.string.shortcut_sms, unread));
	}

	/**
	 * The number of rows that match, 0 when the provider gives no cursor.
	 */
	private int count(Uri uri, String selection, String[] args) {
		Cursor cursor = getContext().getContentResolver().query(uri,
				new String[] { "_id" }, selection, args, null);
		if (cursor == null) {
			return 0;
		}
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		if (v == phoneButton) {
			// The phone app's call log, where the missed calls are.
			intent = new Intent(Intent.ACTION_VIEW).setType(Calls.CONTENT_TYPE);
		} else {
			intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN,
					Intent.CATEGORY_APP_MESSAGING);
		}
		// The panel's context may not be an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getContext().startActivity(intent);
	}

	public void release() {
		removeAllViews();
	}
}
