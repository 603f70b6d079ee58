/*
 * Reads used memory from ActivityManager as a percentage and kills other packages' background
 * processes. getPercent and getMemoryPercent both round getPercentFloat. cleanMemory takes a
 * process list, which getRunningProcesses can supply, and spares important processes and this app.
 */
package com.sytadex.go.touchhelperex.memory;

import android.app.ActivityManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Used memory as a share of the total, and the cleaning of background processes.
 */
public class MemoryMonitor {
	private final ActivityManager activityManager;

	public MemoryMonitor(Context context) {
		activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	}

	public float getPercentFloat() {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(info);
		if (info.totalMem <= 0) {
			return 0;
		}
		// Example: a total of 4000 MB with 1000 available gives 75.0. A total of zero or less
		// returns 0 before any division.
		return (info.totalMem - info.availMem) * 100f / info.totalMem;
	}

	public int getPercent() {
		return Math.round(getPercentFloat());
	}

	public int getMemoryPercent() {
		return getPercent();
	}

	public List<ActivityManager.RunningAppProcessInfo> getRunningProcesses() {
		List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
		// The system can return null here, and returning an empty list lets callers loop without a
		// null check.
		return processes == null ? new ArrayList<ActivityManager.RunningAppProcessInfo>() : processes;
	}

	/**
	 * Kills the background processes of every other package.
	 */
	public void cleanMemory(Context context, List<ActivityManager.RunningAppProcessInfo> processes) {
		String ownPackage = context.getPackageName();
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			// Lower importance values mean more important processes, so foreground and visible
			// processes are skipped and only those ranked below visible are killed.
			if (process.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE
					|| process.pkgList == null) {
				continue;
			}
			for (String pkg : process.pkgList) {
				if (!ownPackage.equals(pkg)) {
					activityManager.killBackgroundProcesses(pkg);
				}
			}
		}
	}
}
