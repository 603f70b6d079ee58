/*
 * Handles the drag-and-drop events of the switch layout screen for DragActivity, reading and
 * writing the activity's fields directly. onDragMove highlights the cell under the pointer and
 * restores the one it left. findViewAt chooses the drop cell, snapping it to the first free cell
 * and refusing drops that would overfill or empty the main screen. onDrop clears the highlight
 * and, when switchSlots allows it, swaps the two slots and carries the battery display along.
 * findViewAt sets targetId and lastBatteryIndex, which onDrop then reads, so for one drop it must
 * run first.
 */
package com.sytadex.go.touchhelperex.switcher;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.sytadex.go.touchhelperex.theme.imusic.R;

class DragCallbackImpl implements DragCallbacks {
    /**
     * The cell under the pointer at the last onDragMove, or null; its highlight is undone when the
     * pointer leaves it and again in onDrop.
     */
    private View lastView;
    final DragActivity activity;

    DragCallbackImpl(DragActivity dragActivity) {
        this.activity = dragActivity;
    }

    /**
     * Returns the cell a drop at (x, y) lands on, snapped to the first free cell, or null to
     * reject the drop; ids 1..8 are main cells, above 8 are other switches.
     */
    public View findViewAt(int x, int y) {
        // When nothing lies under (x, y), targetId keeps its earlier value and the snapping below
        // works on that value.
        View view = this.activity.findViewAt(x, y);
        if (view != null)
            this.activity.targetId = view.getId();
        // The column count is the number of filled main cells; lastExtraId is 26 minus it.
        int lastExtraId = 26 - this.activity.switchSlots.getColumnCount();
        int mainCount = this.activity.switchSlots.getColumnCount();
        // A target past the filled main cells snaps to the first free one; a move within the main
        // screen frees its source, hence mainCount--. E.g. count 5, source 3, target 7 gives
        // mainSecondRow[0].
        if (this.activity.targetId > mainCount
                && this.activity.targetId <= 8) {
            if (this.activity.targetId <= 8 && this.activity.sourceId <= 8)
                mainCount--;
            // first free cell of the main screen
            if (mainCount < 4)
                view = this.activity.mainFirstRow[mainCount];
            else
                view = this.activity.mainSecondRow[mainCount - 4];
        } else if (this.activity.targetId > lastExtraId) {
            // Leaving an other-switches cell frees it, so the snapped cell is the last filled one
            // instead of the next free one. E.g. count 6 gives lastExtraId 20; source 10 and
            // target 23 then give 19 and extraThirdRow[3].
            if (this.activity.sourceId > 8 && this.activity.targetId > 8)
                lastExtraId--;
            // first free cell of the other switches
            if (lastExtraId < 12)
                view = this.activity.extraFirstRow[lastExtraId - 8];
            else if (lastExtraId < 16)
                view = this.activity.extraSecondRow[lastExtraId - 12];
            else if (lastExtraId < 20)
                view = this.activity.extraThirdRow[lastExtraId - 16];
            else if (lastExtraId < 24)
                view = this.activity.extraFourthRow[lastExtraId - 20];
            else
                view = this.activity.extraFifthRow[lastExtraId - 24];
        }
        // Rejects a switch from the other area onto the main screen when the column count is
        // already 6; the toast says the main screen is full.
        if (this.activity.targetId <= 8
                && this.activity.sourceId > 8
                && this.activity.switchSlots.getColumnCount() == 6
                && view != null) {
            view = null;
            Toast.makeText(this.activity, R.string.main_screen_full, Toast.LENGTH_SHORT).show();
        } else if (this.activity.switchSlots.getColumnCount() == 1 && view != null
                && view.getId() > 8 && this.activity.sourceId == 1) {
                view = null;
                Toast.makeText(this.activity, R.string.main_screen_empty, Toast.LENGTH_SHORT).show();
        } else {
            // Slot index for 16 as it stands before the swap; onDrop compares it with the index
            // after the swap to move the battery display.
            this.activity.lastBatteryIndex = this.activity.switchSlots.getSlotIndex(16);
            // A rejected drop ends the drag session here and an accepted one is reported to the
            // activity; the two rejections above return null without either call.
            if (view == null)
                this.activity.dragSession.setActive(false);
            if (view != null)
                this.activity.onDropAccepted();
        }
        return view;
    }

    /**
     * lastExtraId is the last filled id of the other switches, as in findViewAt.
     */
    public void onDrop(View source, View target) {
        int lastExtraId = 26 - this.activity.switchSlots.getColumnCount();
        // Undoes the hover highlight: filled main cells get emptyBackground back and other-switch
        // cells get filledBackground, matching the ranges in onDragMove.
        if (this.lastView != null) {
            int lastId = this.lastView.getId();
            if (lastId > 0 && lastId <= this.activity.switchSlots.getColumnCount())
                this.lastView
                        .setBackgroundDrawable(this.activity.emptyBackground);
            else if (lastId > 8 && lastId <= lastExtraId)
                this.lastView
                        .setBackgroundDrawable(this.activity.filledBackground);
        }
        this.activity.dragSession.setActive(false);
        // No drop target: child 2 of the source cell becomes visible again, dragging ends and
        // nothing is moved.
        if (target == null) {
            if (((ViewGroup) this.activity.sourceCell).getChildCount() >= 3)
                ((ViewGroup) this.activity.sourceCell).getChildAt(2)
                        .setVisibility(View.VISIBLE);
            this.activity.dragging = false;
            this.activity.refresh();
        } else {
            // If the move is refused, no slot changes, but the view still refreshes and child 2 of
            // the source is shown again.
            if (this.activity.switchSlots.canMove(this.activity.sourceId,
                    this.activity.targetId)) {
                // mainCount is read before the swap. A move to a lower id hides one pair of line
                // views at counts 2 or 6; a move to a higher id shows a pair at counts 1 or 5.
                int mainCount = this.activity.switchSlots.getColumnCount();
                if (this.activity.sourceId > this.activity.targetId) {
                    if (mainCount == 2) {
                        this.activity
                                .findViewById(R.id.line7).setVisibility(View.INVISIBLE);
                        this.activity
                                .findViewById(R.id.lineh8).setVisibility(View.INVISIBLE);
                    } else if (mainCount == 6) {
                        this.activity
                                .findViewById(R.id.line6).setVisibility(View.INVISIBLE);
                        this.activity
                                .findViewById(R.id.lineh7).setVisibility(View.INVISIBLE);
                    }
                } else if (this.activity.sourceId < this.activity.targetId) {
                    if (mainCount == 1) {
                        this.activity.findViewById(R.id.line7)
                                .setVisibility(View.VISIBLE);
                        this.activity.findViewById(R.id.line7).invalidate();
                        this.activity.findViewById(R.id.lineh8)
                                .setVisibility(View.VISIBLE);
                    } else if (mainCount == 5) {
                        this.activity.findViewById(R.id.line6)
                                .setVisibility(View.VISIBLE);
                        this.activity.findViewById(R.id.line6).invalidate();
                        this.activity.findViewById(R.id.lineh7).setVisibility(View.VISIBLE);
                    }
                }
                // Ids are one-based, while swapSlots takes zero-based slot indices.
                this.activity.swapSlots(this.activity.sourceId - 1,
                        this.activity.targetId - 1);

                // move the battery state along with the battery switch
                int batteryIndex = this.activity.switchSlots.getSlotIndex(16);
                // The old index must be above 0 so that lastBatteryIndex - 1 is a valid index.
                if (this.activity.lastBatteryIndex != batteryIndex
                        && batteryIndex >= 0
                        && batteryIndex < this.activity.switchSlots.getSlots().length
                        && this.activity.lastBatteryIndex < this.activity.batteryViews.length
                        && this.activity.lastBatteryIndex > 0) {
                    // E.g. lastBatteryIndex 3 and batteryIndex 5: the level of batteryViews[2]
                    // moves to batteryViews[4] and batteryViews[2] gets -1; the color is copied
                    // but also stays on batteryViews[2].
                    int level = this.activity.batteryViews[-1 + this.activity.lastBatteryIndex]
                            .getLevel();
                    this.activity.batteryViews[-1 + this.activity.lastBatteryIndex]
                            .setLevel(-1);
                    this.activity.batteryViews[batteryIndex - 1].setLevel(level);

                    int color = this.activity.batteryViews[-1 + this.activity.lastBatteryIndex]
                            .getColor();
                    this.activity.batteryViews[batteryIndex - 1].setColor(color);

                    this.activity.batteryViews[batteryIndex - 1].invalidate();
                }

                // Requests a redraw of line1 to line7 after the swap and the visibility changes.
                this.activity.findViewById(R.id.line1).invalidate();
                this.activity.findViewById(R.id.line2).invalidate();
                this.activity.findViewById(R.id.line3).invalidate();
                this.activity.findViewById(R.id.line4).invalidate();
                this.activity.findViewById(R.id.line5).invalidate();
                this.activity.findViewById(R.id.line6).invalidate();
                this.activity.findViewById(R.id.line7).invalidate();

                // Both flags mark the layout as modified; they are set only when canMove allowed
                // the swap.
                this.activity.changed = true;
                this.activity.needsSave = true;
            }

            this.activity.refresh();

            // Child 2 of the source view is shown again only if it has at least three children.
            if (source != null
                    && ((ViewGroup) source).getChildCount() >= 3)
                ((ViewGroup) source).getChildAt(2).setVisibility(
                        View.VISIBLE);
            this.activity.dragging = false;
        }
    }

    public void onDragMove(int x, int y) {
        View view = this.activity.findViewAt(x, y);
        // -1 falls in neither highlight range, so an empty spot highlights nothing.
        int id = -1;
        if (view != null)
            id = view.getId();
        // Here the last filled other-switch id is the slot count minus the column count.
        int lastExtraId = this.activity.switchSlots.getSlots().length
                - this.activity.switchSlots.getColumnCount();
        if (id > 0 && id <= this.activity.switchSlots.getColumnCount()
                || id > 8 && id <= lastExtraId)
            view.setBackgroundDrawable(this.activity.highlightBackground);
        // The previous cell is restored only when the pointer has left it, including when it moves
        // onto empty space.
        if (view != this.lastView && this.lastView != null) {
            int lastId = this.lastView.getId();
            if (lastId > 0 && lastId <= this.activity.switchSlots.getColumnCount())
                this.lastView
                        .setBackgroundDrawable(this.activity.emptyBackground);
            else if (lastId > 8 && lastId <= lastExtraId)
                this.lastView
                        .setBackgroundDrawable(this.activity.filledBackground);
        }
        // Stored even when null, so the next call has nothing to restore.
        this.lastView = view;
    }

}
