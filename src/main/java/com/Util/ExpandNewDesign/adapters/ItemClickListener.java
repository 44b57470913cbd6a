/*
 * Callback for a tap on either a single item or a section header.
 */
package com.Util.ExpandNewDesign.adapters;

import com.Util.ExpandNewDesign.models.Item;

public interface ItemClickListener {

	public void itemClicked(Item item);

	public void itemClicked(Section section);
}
