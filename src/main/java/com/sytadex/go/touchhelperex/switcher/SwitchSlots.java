/*
 * Keeps 26 switch ids in an int array that callers read and share directly through getSlots. swap
 * exchanges two entries and then packs the main part and the other part separately.
 */
package com.sytadex.go.touchhelperex.switcher;

/**
 * The switch of each cell of the drag screen: slot i is cell i + 1, slots 0-7 the main screen and
 * 8-25 the other switches, 0 an empty slot. Each part stays filled from its start, so a switch
 * dropped on a free cell lands on the first free one and a switch that leaves closes its gap.
 */
class SwitchSlots {
	private final int[] slots = new int[26];

	/**
	 * ids are the stored slots (SwitchDataHandler.loadSwitchStates); those past 26 are unused.
	 */
	SwitchSlots(int[] ids) {
		if (ids != null) {
			// Copies at most 26 ids: a shorter array leaves the remaining slots at 0, and null
			// leaves every slot empty.
			System.arraycopy(ids, 0, slots, 0, Math.min(ids.length, slots.length));
		}
	}

	int[] getSlots() {
		// Returns the live array, so changes made by a caller change the slots themselves.
		return slots;
	}

	/**
	 * The number of filled main cells.
	 */
	int getColumnCount() {
		int count = 0;
		for (int i = 0; i < 8; i++) {
			if (slots[i] != 0) {
				count++;
			}
		}
		return count;
	}

	/**
	 * The cell (1-based) that holds the switch, or -1.
	 */
	int getSlotIndex(int switchId) {
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] == switchId) {
				// Example: id 16 held in slots[12] gives cell 13.
				return i + 1;
			}
		}
		return -1;
	}

	/**
	 * A filled cell can move onto any other cell of the slots.
	 */
	boolean canMove(int from, int to) {
		return from != to && from >= 1 && from <= slots.length && to >= 1
				&& to <= slots.length && slots[from - 1] != 0;
	}

	void swap(int i, int j) {
		int id = slots[i];
		slots[i] = slots[j];
		slots[j] = id;
		// Example: main part [1,2,3,0,...] and swap(1,10) with slots[10] empty gives [1,0,3,...];
		// packing then makes it [1,3,0,...], and 2 moves to the first free slot of the other part.
		pack(0, 8);
		pack(8, slots.length);
	}

	private void pack(int from, int to) {
		int next = from;
		for (int i = from; i < to; i++) {
			if (slots[i] != 0) {
				slots[next++] = slots[i];
			}
		}
		while (next < to) {
			slots[next++] = 0;
		}
	}
}
