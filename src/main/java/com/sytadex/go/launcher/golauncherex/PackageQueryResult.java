package com.sytadex.go.launcher.golauncherex;

/**
 * Result holder; versionCode is meaningful only when found is true.
 */
public class PackageQueryResult {
	/**
	 * 包含这个包名的apk。
	 */
	public boolean found;
	public int versionCode;
}
