/*
 * Shows the theme's price in the device language and routes the buttons. Buy opens PaidDialog,
 * each of the three store buttons opens its store through AppStoreLauncher, and close goes to
 * PayCloseListener. The price map comes from ThemePriceParser and is keyed by language code.
 */
package com.sytadex.go.launcher.golauncherex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sytadex.go.launcherex.gowidget.getjar.ThemePriceParser;
import com.sytadex.go.launcherex.gowidget.purchase.PaidDialog;
import com.sytadex.go.touchhelperex.theme.imusic.R;

import java.util.HashMap;
import java.util.Locale;

/**
 * 付费界面：显示本机语言的价格，可以付费购买或者去三个商店。
 */
public class PayActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay);
		HashMap prices = new ThemePriceParser(this).getThemePrices();
		// Prices are keyed by the bare language code, so zh-TW and zh-CN both look up "zh". A
		// language with no entry falls back to "en", and if that is also missing the null price is
		// passed on as the format argument.
		Object price = prices.get(Locale.getDefault().getLanguage());
		if (price == null) {
			price = prices.get("en");
		}
		((TextView) findViewById(R.id.pay_price)).setText(getString(R.string.pay_price, price));
		findViewById(R.id.pay_close).setOnClickListener(new PayCloseListener(this));
		findViewById(R.id.pay_buy).setOnClickListener(this);
		findViewById(R.id.store_olleh).setOnClickListener(this);
		findViewById(R.id.store_oz).setOnClickListener(this);
		findViewById(R.id.store_tstore).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.pay_buy:
			startActivity(new Intent(this, PaidDialog.class));
			break;
		case R.id.store_olleh:
			AppStoreLauncher.openOllehMarket(this);
			break;
		case R.id.store_oz:
			AppStoreLauncher.openOzStore(this);
			break;
		case R.id.store_tstore:
			AppStoreLauncher.openTStore(this);
			break;
		}
	}
}
