/*
 * Single-method callback that receives an int index when an item is selected.
 */
package com.Util.TimeWheel;

public interface LoopListener
{
    void onItemSelect(int i);
}
