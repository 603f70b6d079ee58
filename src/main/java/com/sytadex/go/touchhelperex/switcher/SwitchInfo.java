/*
 * The constructor sets side equal to id and switchId equal to type; states and name stay null
 * until assigned.
 */
package com.sytadex.go.touchhelperex.switcher;

import android.graphics.drawable.Drawable;

/**
 * One switch in one slot: id and side are the slot, type and switchId the switch.
 */
public class SwitchInfo {
	public int id;
	public int side;
	public int type;
	public int switchId;
	public Drawable[] states;
	public String name;

	public SwitchInfo(int id, int type) {
		this.id = id;
		this.side = id;
		this.type = type;
		this.switchId = type;
	}
}
