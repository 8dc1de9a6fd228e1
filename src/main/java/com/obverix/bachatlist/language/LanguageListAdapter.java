/*
 * Lists language names as rows, each with a radio button and a name. It checks the row whose
 * position was saved in shared preferences under listPostion. The saved position is read once, in
 * the constructor, so a later change to that preference only shows up in a newly created adapter.
 */
package com.obverix.bachatlist.language;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obverix.bachatlist.R;
import com.obverix.utility.Utility;

import java.util.ArrayList;

public class LanguageListAdapter extends BaseAdapter {

	/**
	 * Context of the adapter
	 */
	private Context context;

	private ArrayList<String> languageList;

	LayoutInflater inflater;

	int lastpostion = 0;

	/**
	 * Constractor of the List
	 * 
	 * @param ctx
	 * @param languageArrayList
	 */
	public LanguageListAdapter(Context ctx,
			ArrayList<String> languageArrayList) {
		context = ctx;
		languageList = languageArrayList;
		// A negative saved value leaves every button unchecked, and so does a position past the
		// end of the list.
		lastpostion = Utility.getIntergerDataFromsharedPrefences(ctx,"listPostion");
	}

	@Override
	public int getCount() {
		return languageList.size();
	}

	@Override
	public Object getItem(int position) {
		return languageList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call and convertView is ignored, so each radio button
		// starts unchecked and only the saved position is checked.
		View rowView = inflater.inflate(R.layout.row_lauout_language, parent,
				false);

		final RadioButton rdbtn = (RadioButton) rowView
				.findViewById(R.id.rdbtn_language_selection);

		final TextView txtvItemName = (TextView) rowView
				.findViewById(R.id.txtv_laungage_name);
		
		String lang = (String) getItem(position);
		// Leading and trailing spaces are trimmed from the displayed name.
		txtvItemName.setText(lang.toString().trim());

		
		if (lastpostion > -1) {
			if(position == lastpostion)
			rdbtn.setChecked(true);
		}


		return rowView;
	}

}
