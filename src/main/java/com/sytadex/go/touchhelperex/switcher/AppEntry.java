/*
 * Holds a package name and a class name for an app component. The public constructor fills entries
 * with one default child, the settings power usage summary, built through the private constructor.
 * getFullName joins the two names with a dot while useFullName is true, which it is from the
 * start.
 */
package com.sytadex.go.touchhelperex.switcher;

import java.util.ArrayList;

public class AppEntry {
	public final ArrayList<AppEntry> entries = new ArrayList<AppEntry>();
	private String className;
	private boolean enabled;
	private String packageName;
	private boolean useFullName = true;

	private AppEntry(String packageName, String className) {
		this.className = className;
		this.packageName = packageName;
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

	public String getFullName() {
		return useFullName ? (new StringBuilder()).append(packageName)
				.append(".").append(className).toString() : className;
	}

	/**
	 * Children made by the private constructor skip this step, so the list is only one level deep.
	 */
	private void populateDefaults() {
		entries.add(new AppEntry("com.android.settings",
				"fuelgauge.PowerUsageSummary"));
	}
}
