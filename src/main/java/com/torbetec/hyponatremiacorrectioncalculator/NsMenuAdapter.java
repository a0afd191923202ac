/*
 * Backs the drawer's ListView with NsMenuItemModel rows. addHeader and addItem append rows in call
 * order, and getViewTypeCount and getItemViewType keep header rows and item rows in separate
 * recycling pools. getView inflates the layout for the row's kind only when there is no view to
 * reuse, then fills in the title and the icon.
 */
package com.torbetec.hyponatremiacorrectioncalculator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * The drawer's list: headers, which cannot be clicked, and items, in the order they are added.
 */
public class NsMenuAdapter extends ArrayAdapter<NsMenuItemModel> {

	public NsMenuAdapter(Context context) {
		// Resource 0 is passed because getView inflates its own two layouts.
		super(context, 0);
	}

	public void addHeader(int title) {
		// A header has no icon, so its icon id is 0.
		NsMenuItemModel header = new NsMenuItemModel(title, 0);
		header.isHeader = true;
		add(header);
	}

	public void addItem(NsMenuItemModel item) {
		add(item);
	}

	@Override
	public int getViewTypeCount() {
		// The layout is picked only when a row is first inflated, so without two view types a
		// recycled header view could be reused for an item.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return getItem(position).isHeader ? 0 : 1;
	}

	@Override
	public boolean isEnabled(int position) {
		// Disabled rows take no clicks, so tapping a header does nothing.
		return !getItem(position).isHeader;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NsMenuItemModel item = getItem(position);
		View view = convertView;
		if (view == null) {
			int layout = item.isHeader ? R.layout.ns_menu_row_header : R.layout.ns_menu_row_counter;
			view = LayoutInflater.from(getContext()).inflate(layout, parent, false);
		}

		TextView title = (TextView) view.findViewById(R.id.menurow_title);
		title.setText(item.title);
		// An icon id of 0 shows no icon.
		title.setCompoundDrawablesWithIntrinsicBounds(item.iconRes, 0, 0, 0);
		return view;
	}
}
