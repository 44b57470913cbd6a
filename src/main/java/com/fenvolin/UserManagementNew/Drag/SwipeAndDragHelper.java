/*
 * Connects ItemTouchHelper's drag callbacks to the user-management adapter. getMovementFlags
 * allows a user row to be dragged in all four directions, and onMove passes the two positions to
 * onRowMoved, which decides whether the move happens.
 */
package com.fenvolin.UserManagementNew.Drag;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.fenvolin.UserManagementNew.Adapter.SectionedExpandableGridAdapter_UserManage;

/**
 * Long-press drag of the users in the user-management grid; headers stay put and nothing swipes.
 */
public class SwipeAndDragHelper extends ItemTouchHelper.Callback {

    private final SectionedExpandableGridAdapter_UserManage adapter;

    public SwipeAndDragHelper(SectionedExpandableGridAdapter_UserManage adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START | ItemTouchHelper.END;
        // Header rows get zero drag flags, so they cannot be picked up. The swipe flags are zero
        // for every row, so ItemTouchHelper never starts a swipe.
        return makeMovementFlags(adapter.isSection(viewHolder.getAdapterPosition()) ? 0 : drag, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder dragged, RecyclerView.ViewHolder target) {
        // The adapter's answer is ItemTouchHelper's decision: false, for a header or another
        // section's row, leaves the dragged view where it was.
        return adapter.onRowMoved(dragged.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
