/*
 * Binds a map of group names to item lists into an expandable list, where each header shows a key
 * and each child row shows an item's name, image and selection state. A group position is resolved
 * by turning the map's key set into an array on every call, so getChildrenCount, getGroupView and
 * getChildView all follow the map's iteration order. A change to the map between calls shifts
 * which group a position points to. Expanding one group collapses all others through the list view
 * passed in. Child rows are recycled through a ViewHolder stored under a layout-id tag.
 */
package com.obverix.bachatlist.home.speciallist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obverix.bachatlist.R;
import com.obverix.bachatlist.home.createlist.ChildItemSelecedListener;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

public class SpecialListExpandAdapter extends BaseExpandableListAdapter {
	ChildItemSelecedListener childItemSelectListener;
	private Context context;
	/**
	 * Kept only so onGroupExpanded can collapse the other groups.
	 */
	private ExpandableListView expandList;
	/**
	 * Group i is the i-th entry of keySet().toArray(), so group order is HashMap iteration order,
	 * not the order keys were added.
	 */
	HashMap<String, List<OccassionItems>> listOfItems;
	/**
	 * Overwritten by getChildrenCount and getChildView with the list of the group last looked up.
	 */
	List<OccassionItems> items;

	public SpecialListExpandAdapter(Context context,
			ExpandableListView expandList,
			HashMap<String, List<OccassionItems>> listOfItems,
			ChildItemSelecedListener childItemSelectListener) {
		super();
		this.childItemSelectListener = childItemSelectListener;
		this.context = context;
		this.expandList = expandList;
		this.listOfItems = listOfItems;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A position outside the key array throws ArrayIndexOutOfBoundsException; a key mapped to
		// null throws on size().
		items = listOfItems.get(listOfItems.keySet().toArray()[groupPosition]);
		return items.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		return listOfItems.keySet().size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Every group and child id is 0, which is why hasStableIds reports false.
		return 0;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// The header text is the map key itself; the second header line is hidden for every group.
		String name = (String) listOfItems.keySet().toArray()[groupPosition];
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflating with a null parent means the root's layout parameters from the XML are not
			// applied.
			convertView = inflater.inflate(R.layout.group_item, null);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.group_name);
		TextView tvSecond = (TextView) convertView.findViewById(R.id.group_name_second);
		tv.setText(name);
		tvSecond.setVisibility(View.GONE);
		return convertView;
	}

	/*
	 * Lazy load when the images are in internet.
	 */

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent)

	{
		items = listOfItems.get(listOfItems.keySet().toArray()[groupPosition]);
		final OccassionItems child = items.get(childPosition);
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.expandable_list_child_row,
					null);
			ViewHolder viewHolder= new ViewHolder();
			viewHolder.tv= (TextView) convertView
					.findViewById(R.id.unit_title);
			viewHolder.tvAlterNate = (TextView) convertView
					.findViewById(R.id.unit_title_alternate);
			viewHolder.iv= (ImageView) convertView
					.findViewById(R.id.imgv_expendable);
			viewHolder.checkBox=(CheckBox) convertView
					.findViewById(R.id.imgv_selection_button);
			// The holder is stored under the layout id so the plain tag stays free for the item
			// set further down.
			convertView.setTag(R.layout.expandable_list_child_row, viewHolder);
		}

		// Read on every call, both for freshly inflated rows and for recycled ones.
		final ViewHolder holder=(ViewHolder) convertView.getTag(R.layout.expandable_list_child_row);
		
		// Selection colour and check state follow the item only for items with an id; a row
		// showing an item without one is drawn unselected.
		if(child.getOccassionItemId() != null)
		{
			if(child.isSelected())
			{
				holder.checkBox.setChecked(true);
				convertView.setBackgroundColor(context.getResources().getColor(android.R.color.darker_gray));
			}
			else
			{
				holder.checkBox.setChecked(false);
				convertView.setBackgroundColor(context.getResources().getColor(android.R.color.white));
			}
		}
		else
		{
			holder.checkBox.setChecked(false);
			convertView.setBackgroundColor(context.getResources().getColor(android.R.color.white));
		}
		

		// Both title views get the same item name.
		holder.tv.setText(items.get(childPosition).getOccassionItemName());
		holder.tvAlterNate.setText(items.get(childPosition).getOccassionItemName());
		// Only items with an id become the row's plain tag, and their check state is set a second
		// time from the item.
		if (child.getOccassionItemId() != null) {
			holder.checkBox.setChecked(child.isSelected());
           convertView.setTag(child);
		}

		// Picasso loads the image asynchronously and shows ic_launcher if the load fails; a null
		// or empty URL skips loading.
		if (child.getOccassionItemImageUrl() != null
				&& !child.getOccassionItemImageUrl().isEmpty()) {
			holder.iv.setVisibility(View.VISIBLE);
			holder.checkBox.setVisibility(View.VISIBLE);
			Picasso.with(context).load(child.getOccassionItemImageUrl())
					.error(context.getResources().getDrawable(R.drawable.ic_launcher))
					.into(holder.iv);
		} else {
			// A row without an image hides its image and check box; a recycled row shows them
			// again above.
			holder.iv.setVisibility(View.INVISIBLE);
			holder.checkBox.setVisibility(View.INVISIBLE);
		}


	return convertView;
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		// Collapses every group except the one just opened, so at most one group is open at a
		// time.
		for (int i = 0; i < getGroupCount(); i++) {
			if (i != groupPosition) {
				expandList.collapseGroup(i);
			}
		}
	}

	/**
	 * Caches the four child-row views so findViewById runs only when a row is first inflated.
	 */
	static class ViewHolder {
		public TextView tv;
		public ImageView iv;
		CheckBox checkBox;
		public TextView tvAlterNate;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child row accepts clicks.
		return true;
	}
}
