/*
 * Shows a flat list of occasion items in the same row layout as the expandable list, adding a
 * translated second title and a check box driven by stored data. For each row it reads a language
 * id from shared preferences, looks up the item's translation with it, and looks up the stored
 * item by id to set the check box. The selected flag of the in-memory item is overwritten with the
 * stored value, so binding a row also changes the list it shows.
 */
package com.obverix.bachatlist.home.speciallist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.obverix.bachatlist.R;
import com.obverix.bachatlist.language.LanguageConversionModel;
import com.obverix.utility.Constants;
import com.obverix.utility.Utility;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SpecialListOccassionAllItems extends BaseAdapter {
	Context context;
	/**
	 * The caller's list is kept as passed, so getView's changes to selection flags are visible to
	 * the caller.
	 */
	List<OccassionItems> occassionItems;

	public SpecialListOccassionAllItems(Context context,
			List<OccassionItems> occassionItems) {
		super();
		this.context = context;
		this.occassionItems = occassionItems;
	}

	@Override
	public int getCount() {
		return occassionItems.size();
	}

	@Override
	public OccassionItems getItem(int position) {
		return occassionItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	/*
	 * Lazy load when the images are in internet.
	 */

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)

	{
		final OccassionItems child = occassionItems.get(position);
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated against the parent without attaching, so the list's layout parameters apply
			// to the row.
			convertView = infalInflater.inflate(R.layout.expandable_list_child_row, parent, false);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.tv = (TextView) convertView
					.findViewById(R.id.unit_title);
			viewHolder.tvAlterNate = (TextView) convertView
					.findViewById(R.id.unit_title_alternate);
			viewHolder.iv = (ImageView) convertView
					.findViewById(R.id.imgv_expendable);
			viewHolder.checkBox = (CheckBox) convertView
					.findViewById(R.id.imgv_selection_button);
			convertView.setTag(R.layout.expandable_list_child_row, viewHolder);
		}

		final ViewHolder holder = (ViewHolder) convertView
				.getTag(R.layout.expandable_list_child_row);

		// The first title is always the item's own name; only the second depends on the language.
		holder.tv.setText(child.getOccassionItemName());
			
			/*
			 * Get the item's text in the selected language from the database.
			 */
			
			String id = Utility.getDataFromsharedPrefences(Utility.getContextShared(), Constants.LANGUAGE_ID);
			// Runs one database lookup per bound row; the stored language id is matched against
			// the LanguageCode column.
			LanguageConversionModel languageModel = LanguageConversionModel.getItemDescription(child.getOccassionItemId(),id);
			if(languageModel != null){
				holder.tvAlterNate.setText(languageModel.getConversionItemText());
				holder.tvAlterNate.setVisibility(View.VISIBLE);
			}else{
				// Hidden here, and shown again above when the row is recycled for an item that
				// has a translation.
				holder.tvAlterNate.setVisibility(View.GONE);
			}
		
		
		
		
		if (child.getOccassionItemId() != null) {
			// Selection comes from the stored record, not from the list item; a missing record and
			// an unselected one both clear the check box and the item's flag.
			OccassionItems occassionItem = OccassionItems.getSelectedItemById(child.getOccassionItemId());
			if(occassionItem != null && occassionItem.isSelected()){ 
				holder.checkBox.setChecked(occassionItem.isSelected());
				child.setSelected(occassionItem.isSelected());
			}else{
				holder.checkBox.setChecked(false);
				child.setSelected(false);
			}
			// The item becomes the row's plain tag, separate from the holder stored under the
			// layout id.
			convertView.setTag(child);
		}

		// Same rule as the expandable list: without an image URL, both the image and the check box
		// are hidden.
		if (child.getOccassionItemImageUrl() != null
				&& !child.getOccassionItemImageUrl().isEmpty()) {
			holder.iv.setVisibility(View.VISIBLE);
			holder.checkBox.setVisibility(View.VISIBLE);
			Picasso.with(context)
					.load(child.getOccassionItemImageUrl())
					.error(context.getResources().getDrawable(
							R.drawable.ic_launcher)).into(holder.iv);
		} else {
			holder.iv.setVisibility(View.INVISIBLE);
			holder.checkBox.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	/**
	 * Caches the row's views so findViewById runs only on first inflation.
	 */
	static class ViewHolder {
		public TextView tv;
		public ImageView iv;
		CheckBox checkBox;
		public TextView tvAlterNate;
	}
}
