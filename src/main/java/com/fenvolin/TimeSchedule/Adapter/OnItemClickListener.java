/*
 * Abstract callback taking a ParentDetails; its method is package-private, so only classes in this
 * package can implement it.
 */
package com.fenvolin.TimeSchedule.Adapter;

import com.fenvolin.TimeSchedule.pojo.ParentDetails;

public abstract class OnItemClickListener  {

    abstract void onItemClick(ParentDetails itemAddSiblings);

}
