/*
 * Plain mutable holder for a drawer row: NsMenuAdapter sets isHeader after construction and reads
 * all three fields in getView.
 */
package com.torbetec.hyponatremiacorrectioncalculator;

/**
 * One row of the drawer: a title string id and an icon drawable id, 0 for none.
 */
public class NsMenuItemModel {

	public int title;
	public int iconRes;
	public boolean isHeader;

	public NsMenuItemModel(int title, int iconRes) {
		this.title = title;
		this.iconRes = iconRes;
	}
}
