/*
 * Records one purchase by its SKU only.
 */
package com.sytadex.go.launcherex.gowidget.billing;

/**
 * 一次购买。
 */
public class Purchase {

	private String sku;

	public Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
