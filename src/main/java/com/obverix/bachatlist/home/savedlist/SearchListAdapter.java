/*
 * Supplies the rows of a searchable item list, reading from one of two lists chosen by the shared
 * ParseSingleton isFromReuse flag: "no" selects the ChildItem list, and any other value selects
 * the ChildItemForReuse list. The constructor used must match that flag, because getCount, getItem
 * and getView read only the list the flag selects. filterData stores a query. getCount counts the
 * items whose trimmed, lower-cased description contains that query, and getView walks the same
 * matches to turn a visible position into an index in the full list. Each row shows a Picasso
 * image, the item name, an optional second-language name and a checkbox with a background colour
 * taken from the item's selected flag.
 */
package com.obverix.bachatlist.home.savedlist;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.obverix.bachatlist.R;
import com.obverix.bachatlist.home.createlist.ChildItem;
import com.obverix.bachatlist.home.createlist.ChildItemForReuse;
import com.obverix.bachatlist.language.LanguageConversionModel;
import com.obverix.database.ParseSingleton;
import com.obverix.utility.Utility;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Locale;

public class SearchListAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	List<ChildItem> SelectedChildList = null;
	List<ChildItemForReuse> selectedChildReuse = null;

	int[] item_images;
	String[] itemName, quantityVlaue, quantityUnijt;
	int[] incraseVlalueImage;
	int[] decreaseValueImage;
	int[] removeItemImage;

	View.OnClickListener clickListener;
	private ProgressDialog progressDialog;
	/**
	 * The empty string means no filter, so every item in the chosen list is counted and shown; any
	 * other value filters by description.
	 */
	String typeText = "";

	public SearchListAdapter(Context ctx, List<ChildItem> childs) {
		context = ctx;
		SelectedChildList = childs;
	}

	public SearchListAdapter(Context ctx, List<ChildItemForReuse> childs, String isReuse) {
		context = ctx;
		selectedChildReuse = childs;
	}

	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public int getCount() {
		// Stays 0 when the list the flag selects is null, so the list view then shows no rows.
		int i = 0;
		if (ParseSingleton.getInstance().isFromReuse.equalsIgnoreCase("no")) {
			if (SelectedChildList != null) {
				// Example: with descriptions "Rice", "Rice flour" and "Sugar" and the query
				// "rice", the loop counts the first two and returns 2.
				if (!typeText.equalsIgnoreCase("")) {
					if (SelectedChildList != null && SelectedChildList.size() > 0) {
						for (int i1 = 0; i1 < SelectedChildList.size(); i1++) {
							if (SelectedChildList.get(i1).getDescription().trim()
									.toLowerCase(Locale.ENGLISH).contains(typeText.trim().toLowerCase())) {
								i++;
							}
						}
					}
					return i;
				} else {
					i = SelectedChildList.size();
				}
			}
		} else {
			if (selectedChildReuse != null) {
				if (!typeText.equalsIgnoreCase("")) {
					if (selectedChildReuse != null && selectedChildReuse.size() > 0) {
						for (int i1 = 0; i1 < selectedChildReuse.size(); i1++) {
							if (selectedChildReuse.get(i1).getDescription().trim()
									.toLowerCase(Locale.ENGLISH).contains(typeText.trim().toLowerCase())) {
								i++;
							}
						}
					}
					return i;
				} else {
					i = selectedChildReuse.size();
				}
			}
		}
		return i;
	}

	@Override
	public Object getItem(int position) {
		// The position must already index the full list; getView converts filtered positions
		// before it calls this.
		if (ParseSingleton.getInstance().isFromReuse.equalsIgnoreCase("no")) {
			return SelectedChildList.get(position);
		} else {
			return selectedChildReuse.get(position);
		}

	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Each call inflates a fresh row from search_list_row and does not use convertView.
		View itemView = inflater.inflate(R.layout.search_list_row, parent, false);

		if (ParseSingleton.getInstance().isFromReuse.equalsIgnoreCase("no")) {
			List<ChildItem> chListItem = SelectedChildList;

			// Map the position in the filtered list to the index in the full list
			if (!typeText.equalsIgnoreCase("")) {
				// Example: for descriptions "Sugar", "Rice" and "Rice flour" with the query "rice"
				// and position 0, actual reaches 1 when the first match (match 0) is found, so the
				// row shows "Rice".
				int actual = -1;
				int match = -1;
				for (ChildItem item : chListItem) {
					actual++;
					// Lower-cases with the English locale here, as getCount does, so both select
					// the same items.
					String name = item.getDescription().trim()
							.toLowerCase(Locale.ENGLISH);
					if (name.trim().contains(typeText.trim().toLowerCase())) {
						match++;
						if (match == position) {
							break;
						}
					}
				}
				// From here on, position indexes the full list, which getItem expects.
				position = actual;
			}

			final ChildItem objChild = (ChildItem) getItem(position);
			final ImageView itemImageView = (ImageView) itemView
					.findViewById(R.id.imgv_search_list);
			final TextView txtvItemName = (TextView) itemView
					.findViewById(R.id.search_item_name_first);
			final TextView txtvItemNameSecond = (TextView) itemView
					.findViewById(R.id.search_item_name_second);
			CheckBox checkBox = (CheckBox) itemView.findViewById(R.id.imgv_searchitem);

			// The checkbox and background are set only for items with an id; other rows keep the
			// layout defaults.
			if (objChild.getItemId() != null) {
				if (objChild.selected == true) {
					checkBox.setChecked(true);
					itemView.setBackgroundColor(context.getResources().getColor(android.R.color.darker_gray));

				} else {
					checkBox.setChecked(false);
					itemView.setBackgroundColor(context.getResources().getColor(android.R.color.white));
				}
			}

			// Picasso loads the image asynchronously and shows no_image_found if the load fails.
			Picasso.with(context).load(objChild.getImageUrl())
					.error(context.getResources().getDrawable(R.drawable.no_image_found))
					.into(itemImageView);
			txtvItemName.setText(objChild.getChildItemName().toString().trim());

			// The second name is looked up by item id in the language stored in shared
			// preferences; the field is hidden when no conversion exists.
			String selectedLanguge = Utility.getDataFromsharedPrefences(context,
					"selectedLanguage");
			LanguageConversionModel languageModel = LanguageConversionModel
					.getItemSecondName(objChild.getItemId(), selectedLanguge);
			if (languageModel != null) {
				txtvItemNameSecond.setText(
						languageModel.getConversionItemText().toString().trim());
			} else {
				txtvItemNameSecond.setVisibility(View.GONE);
			}

			// The tag carries the item so that code handling clicks can read it back from the row
			// view.
			itemView.setTag(objChild);
		} else {
			// Mirrors the branch above for ChildItemForReuse items, using the same matching rule
			// so that positions agree with getCount.
			List<ChildItemForReuse> chListItem = selectedChildReuse;

			// Map the position in the filtered list to the index in the full list
			if (!typeText.equalsIgnoreCase("")) {
				int actual = -1;
				int match = -1;
				for (ChildItemForReuse item : chListItem) {
					actual++;
					String name = item.getDescription().trim()
							.toLowerCase(Locale.ENGLISH);
					if (name.trim().contains(typeText.trim().toLowerCase())) {
						match++;
						if (match == position) {
							break;
						}
					}
				}
				position = actual;
			}

			final ChildItemForReuse objChild = (ChildItemForReuse) getItem(position);
			final ImageView itemImageView = (ImageView) itemView
					.findViewById(R.id.imgv_search_list);
			final TextView txtvItemName = (TextView) itemView
					.findViewById(R.id.search_item_name_first);
			final TextView txtvItemNameSecond = (TextView) itemView
					.findViewById(R.id.search_item_name_second);
			CheckBox checkBox = (CheckBox) itemView.findViewById(R.id.imgv_searchitem);

			if (objChild.getItemId() != null) {
				if (objChild.selected == true) {
					checkBox.setChecked(true);
					itemView.setBackgroundColor(context.getResources().getColor(android.R.color.darker_gray));

				} else {
					checkBox.setChecked(false);
					itemView.setBackgroundColor(context.getResources().getColor(android.R.color.white));
				}
			}

			Picasso.with(context).load(objChild.getImageUrl())
					.error(context.getResources().getDrawable(R.drawable.no_image_found))
					.into(itemImageView);
			txtvItemName.setText(objChild.getChildItemName().toString().trim());

			String selectedLanguge = Utility.getDataFromsharedPrefences(context,
					"selectedLanguage");
			LanguageConversionModel languageModel = LanguageConversionModel
					.getItemSecondName(objChild.getItemId(), selectedLanguge);
			if (languageModel != null) {
				txtvItemNameSecond.setText(
						languageModel.getConversionItemText().toString().trim());
			} else {
				txtvItemNameSecond.setVisibility(View.GONE);
			}

			itemView.setTag(objChild);
		}

		return itemView;
	}

	/**
	 * Only stores the query; getCount and getView apply it the next time the list asks for rows.
	 */
	public void filterData(String query) {
		typeText = query;
	}
}
