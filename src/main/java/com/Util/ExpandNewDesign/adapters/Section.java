/*
 * Holds a group header's name and two other name variants, fixed at construction, plus an expanded
 * flag that callers change directly.
 */
package com.Util.ExpandNewDesign.adapters;

public class Section{
	private final String group_name;

	//display attributes
	private final String group_name_en;
	private final String group_name_sw;


	//flag for expanded or collapse
	public boolean isExpanded;

	//constructor with params
	public Section(String param1, String param2, String param3) {

		this.group_name = param1;
		this.group_name_en = param2;
		this.group_name_sw = param3;


		// Sections start expanded, whereas Section_dropoff starts collapsed.
		this.isExpanded = true;

	}

	public String getGroup_name() {
		return group_name;
	}

	public String getGroup_name_en() {
		return group_name_en;
	}

	public String getGroup_name_sw() {
		return group_name_sw;
	}

}
