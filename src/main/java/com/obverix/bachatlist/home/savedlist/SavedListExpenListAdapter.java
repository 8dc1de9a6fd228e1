/*
 * Feeds an expandable list in which each Category is a group and its unselected items are the
 * children; selected items are hidden. getChildrenCount counts the unselected items. getChildView
 * walks the whole item list to turn a visible child position into the item's real index before
 * calling getChild, which indexes the full list. Both must skip exactly the selected items, or
 * rows show the wrong item. The chList field is overwritten by both methods, so it only reflects
 * the group asked about last. Group and child views are reused through convertView.
 */
package com.obverix.bachatlist.home.savedlist;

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
import com.obverix.bachatlist.home.openlist.CreatedListItemsModel;
import com.obverix.bachatlist.language.LanguageConversionModel;
import com.obverix.database.ParseSingleton;
import com.obverix.utility.Utility;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SavedListExpenListAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<Category> groups;
	private ArrayList<Boolean> checkBoxStates;
	List<CreatedListItemsModel>chList  =null;
	public ExpandableListView ExpandList;
	ChildItemSelecedListener 	childItemSelecedListener=null;

	public SavedListExpenListAdapter (Context context, ArrayList<Category> groups,
			ChildItemSelecedListener childItemSelecedListener1) { 
		this.context = context; 
		this.groups = groups;
		this.childItemSelecedListener=childItemSelecedListener1;
	}

	@Override
	public int getGroupCount() {
		// groups must not be null; there is one group per Category.
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		// Example: items A (selected), B and C (unselected) give 2 children; a null or empty item
		// list gives 0.
		int m_size=0;

		chList=groups.get(groupPosition).getListItem();

		// Only unselected items are shown as children
		if (chList!=null && chList.size()>0) {
			for (int i=0;i<chList.size();i++){
				if (!chList.get(i).isSelected()){
					m_size++;
				}
			}
		}else{
			m_size=0;
		}
		return m_size;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		List<CreatedListItemsModel> chList = groups.get(groupPosition).getListItem();
		// childPosition here is an index into the full item list, not a visible position;
		// getChildView passes the mapped index. The local chList shadows the field.
		return chList.get(childPosition);
	}


	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they change whenever the selection changes which children
		// are visible; they are therefore not stable.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, 
			View convertView, ViewGroup parent) { 

		Category group = (Category) getGroup(groupPosition); 
		// A reused group view is updated in place; a new one is inflated without a parent.
		if (convertView == null) { 
			LayoutInflater inf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inf.inflate(R.layout.parent_item_expendable_open_list, null); 
		} 

		TextView tv = (TextView) convertView.findViewById(R.id.txtv_exp_catery_name); 
		TextView view = (TextView) convertView.findViewById(R.id.txtv_exp_catery_second_name); 

		tv.setText(group.getSuperCategoryName());
		// The second group name, when there is one, is put on the second-name view.
		if (group.getSecondGroupName()!=null) {
			String secondName= group.getSecondGroupName().toString().isEmpty()?"":group.getSecondGroupName().toString();
			view.setText(secondName);
		}
		return convertView; 
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, 
			View convertView, ViewGroup parent) {

				chList=groups.get(groupPosition).getListItem();

				// Map the visible child position to the index among all items, skipping selected ones
				int actual = -1;
				int match = -1;
				for (CreatedListItemsModel m_childItem:chList){
					actual++;
					if (m_childItem.isSelected())continue;
					match++;
					if (match == childPosition)break;
				}
				// Each call increments the shared totalChild counter on ParseSingleton, so it
				// counts child views built, including rebuilds while scrolling.
				ParseSingleton.getInstance().totalChild++;
				CreatedListItemsModel child = (CreatedListItemsModel) getChild(groupPosition, actual);
				// Reused views keep visibility changes, so the second-name view is made visible
				// again for an item that has a second name.
				if (convertView == null) {
					LayoutInflater inf = (LayoutInflater) context
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					convertView = inf.inflate(R.layout.child_row_layout_saved_new_list, null);
				}

				TextView tv = (TextView) convertView.findViewById(R.id.txtv_exp_new_child_item_name);
				TextView tvSecondName = (TextView) convertView.findViewById(R.id.txtv_exp_child_new_item_second_name);
				TextView txtvQuantityValue = (TextView) convertView.findViewById(R.id.txtv_open_item_new_quntity);
				TextView txtvQuantityValueUnit = (TextView) convertView.findViewById(R.id.txtv_open_item_new_quntity_unit);
				ImageView iv = (ImageView) convertView.findViewById(R.id.imgv_save_new_expendable_item);

				String selectedLanguge 	= Utility.getDataFromsharedPrefences(context, "selectedLanguage");

				LanguageConversionModel languageModel =	LanguageConversionModel.getItemSecondName(child.getItemId(), 
						selectedLanguge);
				if(languageModel!=null){
					tvSecondName.setText(languageModel.getConversionItemText().toString());
					tvSecondName.setVisibility(View.VISIBLE);
				}else{
					tvSecondName.setVisibility(View.GONE);
				}
				tv.setText(child.getItemName().toString());  
				txtvQuantityValue.setText(String.valueOf(child.getItemQuantity()));
				txtvQuantityValueUnit.setText(child.getChangedQuantityUnit());

				// Picasso shows ic_launcher if loading fails, and a new load into a reused
				// ImageView replaces any pending one for it.
				Picasso.with(context)
				.load(child.getImageUrl())
				.error(context.getResources().getDrawable(R.drawable.ic_launcher))
				.into(iv);

				// The item model is stored twice, as the default tag and under the
				// check_exp_openlist key, so listeners can read the item from the row.
				convertView.setTag(child);
				convertView.setTag(R.id.check_exp_openlist, child);

				return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child is selectable, so taps on child rows reach the list's child click handling.
		return true; 
	}
}
