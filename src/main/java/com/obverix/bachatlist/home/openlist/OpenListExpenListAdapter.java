/*
 * Feeds an ExpandableListView of Category groups whose children are the items that are still
 * unselected. getChildrenCount counts items with a false selected flag. getChildView scans the
 * full list to turn a position among those items into a full-list index, which getChild then uses.
 * The chList field is rewritten by both methods and reflects only the last category read. Rows
 * show the name, the quantity with its unit, the image, and a second name looked up by item id in
 * the language stored under "selectedLanguage".
 */
package com.obverix.bachatlist.home.openlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obverix.bachatlist.R;
import com.obverix.bachatlist.home.createlist.Category;
import com.obverix.bachatlist.home.createlist.ChildItemSelecedListener;
import com.obverix.bachatlist.language.LanguageConversionModel;
import com.obverix.utility.Utility;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class OpenListExpenListAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<Category> groups;
	private List<Boolean> checkBoxStates;
	public ExpandableListView ExpandList;
	/**
	 * Item list of the last category read; getChildrenCount and getChildView each overwrite it.
	 */
	List<CreatedListItemsModel> chList = null;
	
	ChildItemSelecedListener childItemSelecedListener=null;
	
	public OpenListExpenListAdapter(Context context, ArrayList<Category> groups,ChildItemSelecedListener childItemSelecedListener) {
		this.context = context;
		this.groups = groups;
		this.childItemSelecedListener=childItemSelecedListener;
		
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	/**
	 * Counts items whose isSelected() is false. A null or empty list gives 0, and so does a
	 * category whose items are all selected, which leaves the group without children.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		
		
		chList = 
				groups.get(groupPosition).getListItem();
		int m_size= 0;
		if(chList!=null && chList.size()>0){
			for(int i=0;i<chList.size();i++){
				if(!chList.get(i).isSelected()){
					m_size++;
				}
			}
			
			return m_size;
		}
		
		
		return m_size;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	/**
	 * Takes an index into the full item list; getChildView maps the filtered position to that
	 * index before calling.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		
		List<CreatedListItemsModel> chList = 
				groups.get(groupPosition).getListItem();
		return chList.get(childPosition);
	}

	/**
	 * Group and child ids are plain positions in their lists.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Ids are positions, which shift when the selected flags change, so they are not stable.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Inflates the open-list group layout only when no recycled view is given, and sets the
	 * category name on every call.
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
	
		Category group = (Category) getGroup(groupPosition);

		if (convertView == null) { 
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.parent_item_expendable_open_list, null);				
		}

		TextView category_name_label = (TextView) convertView.findViewById(R.id.txtv_exp_catery_name);
		TextView category_second_name = (TextView) convertView.findViewById(R.id.txtv_exp_catery_second_name);
		category_name_label.setText(group.getSuperCategoryName());
		
		if(group.getSecondGroupName()!=null){
			if(!group.getSecondGroupName().toString().isEmpty()){
				
			}else{
				
			}
		}
			
		
		return convertView;
	}


	
	/**
	 * Builds the row for the childPosition-th unselected item. The second-name view is shown for
	 * an item with a second name and hidden otherwise, also on a reused row.
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		
		
		chList = 
				groups.get(groupPosition).getListItem();
		
		// Map the position among unselected items to the index in the full list
		int actual_index = -1;
		int not_selected_index = -1;
		// With selected flags [true, false, true, false] and childPosition 1, index 1 is
		// unselected position 0 and index 3 is unselected position 1, so the loop stops with
		// actual_index 3.
		for(CreatedListItemsModel m_childItem:chList){
			actual_index++;
			if(!m_childItem.isSelected()){
				not_selected_index++;
				if(not_selected_index==childPosition){
					break;
				}
			}
		}

		CreatedListItemsModel child = (CreatedListItemsModel) getChild(groupPosition, actual_index);

		// The same child row layout is used as in the in-cart adapter, but here the name is not
		// struck through and no checkbox state is set.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.child_row_layout_open_list, null);
			
		}
		
		TextView item_names = (TextView) convertView.findViewById(R.id.txtv_exp_child_item_name);
		TextView item_second_names = (TextView) convertView.findViewById(R.id.txtv_exp_child_item_second_name);
		TextView txtvQuantityValue = (TextView) convertView.findViewById(R.id.txtv_open_item_quntity);
		TextView txtvQuantityValueUnit = (TextView) convertView.findViewById(R.id.txtv_open_item_quntity_unit);

		ImageView item_image = (ImageView) convertView.findViewById(R.id.imgv_open_expendable_item);
		
		String selectedLanguge = Utility.getDataFromsharedPrefences(context, "selectedLanguage");
		
		LanguageConversionModel languageModel = LanguageConversionModel.getItemSecondName(child.getItemId(),selectedLanguge);
		
		if(languageModel!=null){
			item_second_names.setText(languageModel.getConversionItemText().toString().trim());
			item_second_names.getText().toString();
			item_second_names.setVisibility(View.VISIBLE);
		}else{
			item_second_names.setVisibility(View.GONE);
		}
		
		item_names.setText(child.getItemName().toString());
		
			txtvQuantityValue.setText(String.valueOf(child.getItemQuantity()));
			txtvQuantityValueUnit.setText(child.getChangedQuantityUnit());
		
		// Load the item image, falling back to a placeholder on error
		Picasso.with(context)
		.load(child.getImageUrl())
		.error(context.getResources().getDrawable(R.drawable.no_image_found))
		.into(item_image);
		// The model is stored both as the plain tag and under the check_exp_openlist key, so code
		// holding the row can find the item it shows.
		convertView.setTag(child);
		convertView.setTag(R.id.check_exp_openlist, child);

		return convertView;
	}
	

	/**
	 * Returning true lets the ExpandableListView deliver child click events for these rows.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
