/*
 * Holds the purchased SKUs in a set copied at construction, so hasPurchase is a set lookup that
 * later changes to the caller's collection cannot affect.
 */
package com.sytadex.go.launcherex.gowidget.billing;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * 用户已购买的商品。
 */
public class Inventory {

	private Set<String> purchasedSkus;

	public Inventory(Collection<String> purchasedSkus) {
		this.purchasedSkus = new HashSet<String>(purchasedSkus);
	}

	public boolean hasPurchase(String sku) {
		return purchasedSkus.contains(sku);
	}
}
