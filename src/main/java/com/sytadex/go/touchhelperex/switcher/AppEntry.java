package com.sytadex.go.touchhelperex.switcher;

import java.util.ArrayList;

public class AppEntry {
	public final ArrayList entries = new ArrayList();
	private String className;
	private boolean enabled;
	private String packageName;
	private boolean useFullName = true;

	private AppEntry(String s, String s1) {
		className = s1;
		packageName = s;
	}

	public AppEntry() {
		populateDefaults();
	}

	public String getPackageName() {
		return packageName;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * With useFullName set, which is the default, package and class are joined, e.g.
	 * com.android.settings and fuelgauge.PowerUsageSummary give
	 * com.android.settings.fuelgauge.PowerUsageSummary.
	 */
	public String getFullName() {
		return useFullName ? (new StringBuilder()).append(packageName)
				.append(".").append(className).toString() : className;
	}

	/**
	 * Only the public constructor adds this entry, so nested entries keep an empty list.
	 */
	private void populateDefaults() {
		entries.add(new AppEntry("com.android.settings",
				"fuelgauge.PowerUsageSummary"));
	}
}
