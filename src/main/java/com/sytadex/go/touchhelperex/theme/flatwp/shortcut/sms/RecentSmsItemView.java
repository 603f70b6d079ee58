/*
 * Shows one SMS as a card: the sender name and date are painted on a shared baseline a third of
 * the way down, and the body sits in a two-line, ellipsized child TextView placed below them. If
 * setSms(null) is called, the card instead paints a single "no SMS" string. setSms fills the texts
 * and widths that drawing uses. onLayout truncates the title to fit when the size changes and
 * positions the body. dispatchDraw paints the icon and texts over the child. A click opens the
 * conversation for the sender's address through SmsLauncher.
 */
package com.sytadex.go.touchhelperex.theme.flatwp.shortcut.sms;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytadex.go.touchhelperex.theme.imusic.R;
import com.sytadex.go.touchhelperex.theme.knobs.utils.TimeUtils;
import com.sytadex.go.utils.DensityUtils;
import com.sytadex.go.utils.TextTruncator;

import java.util.Calendar;

public class RecentSmsItemView extends ViewGroup implements View.OnClickListener {
	/**
	 * Starts as an empty SmsMessage from initViews, so before setSms runs the card draws blank
	 * texts; only an explicit setSms(null) switches to the empty-state drawing.
	 */
	private SmsMessage sms;
	private TextView contentView; // 信息内容

	private int width;
	private int titleHeight;
	private int height;

	private Paint textPaint; // 绘制短信时间的画笔
	private Paint titlePaint; // 绘制标题的画笔
	private float titleTextSize = DensityUtils.dpToPxFloat(10f); // 标题文本尺寸

	// 短信图标位图
	private Bitmap icon;

	// 标题，日期，短信内容的文本
	private String title;
	private String dateText;
	private String bodyText;

	/**
	 * statusText stays a blank and trailingWidth is never assigned here, so it stays 0; the date
	 * therefore ends exactly horizontalPadding from the right edge.
	 */
	private String statusText = " ";

	// 日期，短信状态的宽度
	private int dateWidth;
	private int trailingWidth;

	private int horizontalPadding = DensityUtils.dpToPx(16f);

	// 标题的颜色
	private int titleColor = 0xffffffff;

	private String emptyText;

	public RecentSmsItemView(Context context) {
		super(context);
		initViews(context);
	}

	public RecentSmsItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public RecentSmsItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	private void initViews(Context context) {
		title = " ";
		dateText = " ";
		bodyText = " ";
		textPaint = new Paint();
		textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(11f);
		textPaint.setColor(0xff505050);

		titlePaint = new Paint();
		titlePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		titlePaint.setTextSize(titleTextSize);
		titlePaint.setColor(titleColor);
		titlePaint.setFakeBoldText(true);

		sms = new SmsMessage();
		contentView = new TextView(context);
		contentView.setTextSize(8f);
		contentView.setTextColor(0xff00baff);
		contentView.setLines(2);

		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// The line height is measured at the initial 11px size, before textPaint is switched to
		// the title size below.
		float textHeight = (float)Math.ceil(fm.descent - fm.ascent);

		// 根据文本高度与标题尺寸的差异调整内容行距
		float multi = 1.0f;
		float add = -1.0f;
		// If 11px text is taller than the title size, the line multiplier shrinks instead.
		// Otherwise extra spacing is added: e.g. titleTextSize 20 and textHeight 13 give add = 7 ×
		// 1.5 = 10.5 with multiplier 1.
		if (textHeight > titleTextSize) {
			multi = titleTextSize / textHeight * 1.5f;
		} else {
			add = (titleTextSize - textHeight) * 1.5f;
		}
		// From here on textPaint draws the date at the title size, matching the width measured in
		// updateContent.
		textPaint.setTextSize(titleTextSize);
		contentView.setLineSpacing(add, multi);
		contentView.setGravity(Gravity.LEFT);
		contentView.setEllipsize(TextUtils.TruncateAt.END);
		addView(contentView);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int newWidth = r - l;
		int newHeight = b - t;

		// Truncation runs only when the size changes, using whatever title setSms stored before
		// this layout.
		if (width != newWidth || height != newHeight) {
			width = r - l;
			height = b - t;
			truncateTitle();
		}

		if (sms != null) {
			// Side padding is width/16, e.g. 320 px gives 20.
			int padding = width >> 4;

			Paint.FontMetrics fontMetrics = contentView.getPaint()
					.getFontMetrics();
			float lineHeight = (float) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
			float textWidth = contentView.getPaint().measureText(bodyText);

			int contentLeft;
			int contentTop;
			int contentRight;
			int contentBottom;

			// A body wider than one padded line starts higher so both lines fit. With height 100
			// and lineHeight 12, the top is 50 − 6 = 44 for a long body and 60 − 6 = 54 for a
			// short one.
			if (textWidth > width - padding * 2) {
				contentTop = this.height / 2 - ((int) lineHeight >> 1);
			} else {
				contentTop = this.height / 5 * 3 - ((int) lineHeight >> 1);
			}

			contentRight = width - horizontalPadding;
			contentBottom = this.height;
			// With an icon, the body starts at the icon's right edge, the same x as the title.
			if (null != icon) {
				contentLeft = icon.getWidth();
			} else {
				contentLeft = padding;
			}
			contentView.layout(contentLeft, contentTop, contentRight, contentBottom);
		}
	}

	// 设置列表项图标
	public void setIcon(Bitmap bm) {
		this.icon = bm;
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (icon != null) {
			// Subtraction binds tighter than the shift, so the y offset is (viewHeight −
			// iconHeight) / 2, which centres the icon vertically.
			canvas.drawBitmap(icon, 0, getHeight() - icon.getHeight() >> 1, null);
		}
		if (sms == null) {
			int padding = width >> 4;
			int baseX = padding;
			int baseY = 0;
			if (null != icon) {
				baseX += icon.getWidth();
			}
			// The baseline sits at half the height plus 6.5% of it, e.g. 100 px gives 50 + 6 = 56.
			baseY = (int) ((height >> 1) + 0.13f * height / 2);
			canvas.drawText(emptyText, baseX, baseY, textPaint);
		} else {
			drawTitle(canvas);
			drawDate(canvas);
			drawStatus(canvas);
		}
	}

	@Override
	public void onClick(View v) {
		if (null != sms) {
			String phoneNum = sms.getAddress();
			// With a null or empty address, a tap does nothing.
			if (null != phoneNum && !"".equals(phoneNum)) {
				SmsLauncher.getInstance().openSms(getContext(), phoneNum);
			}
		}
	}

	/**
	 * 更新绘图所需的文本，计算将用到的文本宽、高
	 */
	private void updateContent() {
		if (sms == null) {
			emptyText = getContext().getResources().getString(R.string.no_sms);
			// The empty text is drawn at 14dp, and a message puts textPaint back to the title size.
			textPaint.setTextSize(DensityUtils.dpToPx(14));
			contentView.setText(null);
		} else {
			textPaint.setTextSize(titleTextSize);
			dateText = formatTime(sms.getDate());
			if (dateText == null) {
				dateText = " ";
			}
			// dateWidth is measured with the same paint and size that drawDate uses, so
			// right-alignment lines up.
			dateWidth = (int) textPaint.measureText(dateText);

			bodyText = sms.getBody();
			if (bodyText == null) {
				bodyText = " ";
			}
			contentView.setText(bodyText);

			title = sms.getName();
			if (title == null) {
				title = " ";
			}

			Paint.FontMetrics fontMetrics = titlePaint.getFontMetrics();
			titleHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
		}
	}

	/**
	 * 将标题截断以适应view宽度
	 */
	private void truncateTitle() {
		if (width != 0 && dateText != null) {
			// The title gets the full width minus the date width, minus 1.5 icon widths when an
			// icon is set.
			float titleAvailableWidth = width - textPaint.measureText(dateText);
			if (icon != null) titleAvailableWidth -= icon.getWidth() * 1.5f;

			title = TextTruncator.truncate(title, titleAvailableWidth, titlePaint);
		}
	}

	public void setSms(SmsMessage sms) {
		this.sms = sms;
		updateContent();
	}

	/**
	 * 格式化日期，根据是否今天、是否今年，将短信日期格式化为可显示的日期文本。
	 *
	 * @param time the time to format
	 * @return the formatted time string
	 */
	private String formatTime(long time) {
		String result;
		final Calendar now = Calendar.getInstance();
		final int thisYear = now.get(Calendar.YEAR);
		final int thisDay = now.get(Calendar.DAY_OF_YEAR);

		// The same Calendar is reused: today's year and day-of-year are read first, then it is
		// moved to the message time for comparison.
		now.setTimeInMillis(time);
		int smsYear = now.get(Calendar.YEAR);
		int smsDay = now.get(Calendar.DAY_OF_YEAR);

		// if not this year
		if (thisYear != smsYear) {
			// Older years show the full date, other days this year drop the year, and today shows
			// only the time.
			result = TimeUtils.format(time, "yyyy-MM-dd,HH:mm");
		} else if (thisDay != smsDay) { // if not this day
			result = TimeUtils.format(time, "MM-dd,HH:mm");
		} else { // if this day
			result = TimeUtils.format(time, "HH:mm");
		}

		return result;
	}

	private void drawTitle(Canvas canvas) {
		int baseX;
		int baseY;

		// Title, date and status share this baseline, e.g. height 120 and titleHeight 15 give 40 −
		// 3 = 37.
		baseY = height / 3 - (titleHeight / 5);
		int padding = width >> 4; // width / 16
		if (icon != null) {
			baseX = icon.getWidth();
		} else {
			baseX = padding;
		}
		canvas.drawText(title, baseX, baseY, titlePaint);
	}

	private void drawDate(Canvas canvas) {
		int baseX;
		int baseY;

		baseY = height / 3 - (titleHeight / 5);
		// The date is right-aligned so that it ends just before the status slot.
		baseX = width - horizontalPadding - trailingWidth - dateWidth;
		canvas.drawText(dateText, baseX, baseY, textPaint);
	}

	private void drawStatus(Canvas canvas) {
		int baseX;
		int baseY;

		baseY = height / 3 - (titleHeight / 5);
		baseX = width - horizontalPadding - trailingWidth;
		canvas.drawText(statusText, baseX, baseY, textPaint);
	}
}
