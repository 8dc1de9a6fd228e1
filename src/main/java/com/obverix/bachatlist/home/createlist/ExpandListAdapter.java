/*
 * Adapts a list of Category groups for an ExpandableListView. Each child row shows an item name, a
 * translated second name for the language saved in preferences, an image loaded with Picasso, and
 * a checkbox. ParseSingleton.isFromReuse chooses the child type on every call: "no" uses getItems
 * (ChildItem), and any other value uses getItemsRe (ChildItemForReuse). It must therefore hold the
 * same value between counting rows and drawing them. When the query is non-empty, the counts
 * include only children whose names contain the query, and getChildView maps each visible position
 * back to its index in the full list. Expanding a group collapses the others through ExpandList,
 * but only while no query is set.
 */
package com.obverix.bachatlist.home.createlist;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obverix.bachatlist.R;
import com.obverix.bachatlist.language.LanguageConversionModel;
import com.obverix.database.ParseSingleton;
import com.obverix.utility.Utility;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class ExpandListAdapter extends BaseExpandableListAdapter {

    /**
     * Set by getChildrenCount to the child list of the group it counted most recently.
     */
    CopyOnWriteArrayList<ChildItem> chList = null;
    CopyOnWriteArrayList<ChildItemForReuse> childRe = null;
    /**
     * An empty string means no filtering. The value is set directly or through filterData.
     */
    public String query = "";
    /**
     * Must be assigned before a group is expanded with an empty query, because onGroupExpanded
     * calls collapseGroup on it.
     */
    public ExpandableListView ExpandList;
    int lastExpandedGroupPosition = -1;
    private Context context;
    ChildItemSelecedListener childItemSelecedListener = null;
    private CopyOnWriteArrayList<Category> groups;
    private ArrayList<Boolean> checkBoxStates;

    public ExpandListAdapter(Context context, CopyOnWriteArrayList<Category> groups,
                             ChildItemSelecedListener childClicklistner) {

        this.context = context;
        this.groups = groups;
        this.childItemSelecedListener = childClicklistner;
        checkBoxStates = new ArrayList<>();
    }

    /**
     * Positions here index the full child list. getChildView converts filtered positions before
     * calling this.
     */
    public Object getChild(int groupPosition, int childPosition) {
        Object o = null;
        if (ParseSingleton.getInstance().isFromReuse.equalsIgnoreCase("no")) {
            CopyOnWriteArrayList<ChildItem> chList = groups.get(groupPosition).getItems();
            o = chList.get(childPosition);
        } else {
            CopyOnWriteArrayList<ChildItemForReuse> chList = groups.get(groupPosition).getItemsRe();
            o = chList.get(childPosition);
        }
        return o;
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        if (ParseSingleton.getInstance().isFromReuse.equalsIgnoreCase("no")) {
            CopyOnWriteArrayList<ChildItem> chListItem = groups.
                    get(groupPosition).getItems();

            // map the position in the filtered list to the index in the full list
            if (query != "") {
                // Walks the full list, counting matches until the requested visible position is
                // reached. For example, with Apple, Banana, Pineapple and the query "apple",
                // childPosition 1 passes Apple (match 0) and skips Banana. It then stops at
                // Pineapple (match 1), so the full-list index becomes 2. If the loop never reaches
                // childPosition, actual ends at the last index.
                int actual = -1;
                int match = -1;
                for (ChildItem item : chListItem) {
                    actual++;
                    // Both sides are lower-cased with Locale.ENGLISH, as in getChildrenCount.
                    String name = item.getChildItemName().toLowerCase(Locale.ENGLISH);
                    if (!name.contains(query.toLowerCase(Locale.ENGLISH))) {
                        continue;
                    }
                    match++;
                    if (match == childPosition) {
                        break;
                    }
                }
                childPosition = actual;
            }

            final ChildItem child = (ChildItem) getChild(groupPosition, childPosition);

            // The holder is stored under the layout id key because the plain tag is later
            // overwritten with the item itself.
            if (convertView == null) {
                LayoutInflater infalInflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.expandable_list_child_row, null);
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.tv = (TextView) convertView.findViewById(R.id.unit_title);
                viewHolder.tvAlterNate = (TextView) convertView.findViewById(R.id.unit_title_alternate);
                viewHolder.iv = (ImageView) convertView.findViewById(R.id.imgv_expendable);

                viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.imgv_selection_button);
                convertView.setTag(R.layout.expandable_list_child_row, viewHolder);
            }

            ViewHolder holder = (ViewHolder) convertView
                    .getTag(R.layout.expandable_list_child_row);

            if (child.getItemId() != null) {
                // This reads the same item that child refers to, through the mapped index.
                // Selected rows get a dark gray background and others white, so a recycled row
                // never keeps the previous row's color.
                if (groups.get(groupPosition).getItems().get(childPosition).selected) {
                    holder.checkBox.setChecked(true);
                    convertView.setBackgroundColor(context.getResources().getColor(android.R.color.darker_gray));

                } else {
                    holder.checkBox.setChecked(false);
                    convertView.setBackgroundColor(context.getResources().getColor(android.R.color.white));
                }
            }
            holder.tv.setText(child.getChildItemName().toString());
            // The language is read from preferences for every row drawn, so a change takes effect
            // on the next redraw.
            String selectedLanguge = Utility.getDataFromsharedPrefences(context, "selectedLanguage");
            if (child.getItemId() != null) {

                // Looks up the translation by item id and language. When none is found the view is
                // hidden, so a recycled row does not show stale text.
                LanguageConversionModel languageModel = LanguageConversionModel.getItemSecondName(child.getItemId(), selectedLanguge);
                if (languageModel != null) {
                    holder.tvAlterNate.setText(languageModel.getConversionItemText().toString().trim());
                    holder.tvAlterNate.setVisibility(View.VISIBLE);


                } else {

                    holder.tvAlterNate.setVisibility(View.GONE);

                }

            } else {
                holder.tvAlterNate.setVisibility(View.GONE);

            }


            // The checkbox is set from isSelected, and the plain view tag holds the item, separate
            // from the holder kept under the layout id key.
            if (child.getItemId() != null) {
                holder.checkBox.setChecked(child.isSelected());
                convertView.setTag(child);
            }

            // Picasso shows the no_image_found drawable if loading fails. Without a URL, the image
            // and checkbox are made INVISIBLE rather than GONE, so the row keeps its layout.
            if (child.getImageUrl() != null && !child.getImageUrl().isEmpty()) {
                Picasso.with(context).load(child.getImageUrl()).error(context.getResources().getDrawable(R.drawable.no_image_found)).into(holder.iv);
                holder.iv.setVisibility(View.VISIBLE);
                holder.checkBox.setVisibility(View.VISIBLE);

            } else {
                holder.iv.setVisibility(View.INVISIBLE);
                holder.checkBox.setVisibility(View.INVISIBLE);
            }
        } else {
            // This mirrors the branch above, but with ChildItemForReuse items taken from
            // getItemsRe.
            CopyOnWriteArrayList<ChildItemForReuse> chListItem = groups.
                    get(groupPosition).getItemsRe();

            // map the position in the filtered list to the index in the full list
            if (query != "") {
                // Uses the same filtered-to-full position mapping as in the ChildItem branch.
                int actual = -1;
                int match = -1;
                for (ChildItemForReuse item : chListItem) {
                    actual++;
                    String name = item.getChildItemName().toLowerCase(Locale.ENGLISH);
                    if (!name.contains(query.toLowerCase(Locale.ENGLISH))) {
                        continue;
                    }
                    match++;
                    if (match == childPosition) {
                        break;
                    }
                }
                childPosition = actual;
            }

            final ChildItemForReuse child = (ChildItemForReuse) getChild(groupPosition, childPosition);

            if (convertView == null) {
                LayoutInflater infalInflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.expandable_list_child_row, null);
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.tv = (TextView) convertView.findViewById(R.id.unit_title);
                viewHolder.tvAlterNate = (TextView) convertView.findViewById(R.id.unit_title_alternate);
                viewHolder.iv = (ImageView) convertView.findViewById(R.id.imgv_expendable);

                viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.imgv_selection_button);
                convertView.setTag(R.layout.expandable_list_child_row, viewHolder);
            }

            ViewHolder holder = (ViewHolder) convertView
                    .getTag(R.layout.expandable_list_child_row);

            if (child.getItemId() != null) {
                // Same selection coloring as above, read through getItemsRe.
                if (groups.get(groupPosition).getItemsRe().get(childPosition).selected) {
                    holder.checkBox.setChecked(true);
                    convertView.setBackgroundColor(context.getResources().getColor(android.R.color.darker_gray));

                } else {
                    holder.checkBox.setChecked(false);
                    convertView.setBackgroundColor(context.getResources().getColor(android.R.color.white));
                }
            }
            holder.tv.setText(child.getChildItemName().toString());
            String selectedLanguge = Utility.getDataFromsharedPrefences(context, "selectedLanguage");
            if (child.getItemId() != null) {

                LanguageConversionModel languageModel = LanguageConversionModel.getItemSecondName(child.getItemId(), selectedLanguge);
                if (languageModel != null) {
                    holder.tvAlterNate.setText(languageModel.getConversionItemText().toString().trim());
                    holder.tvAlterNate.setVisibility(View.VISIBLE);


                } else {

                    holder.tvAlterNate.setVisibility(View.GONE);

                }

            } else {
                holder.tvAlterNate.setVisibility(View.GONE);

            }


            if (child.getItemId() != null) {
                holder.checkBox.setChecked(child.isSelected());
                convertView.setTag(child);
            }

            if (child.getImageUrl() != null && !child.getImageUrl().isEmpty()) {
                Picasso.with(context).load(child.getImageUrl()).error(context.getResources().getDrawable(R.drawable.no_image_found)).into(holder.iv);
                holder.iv.setVisibility(View.VISIBLE);
                holder.checkBox.setVisibility(View.VISIBLE);

            } else {
                holder.iv.setVisibility(View.INVISIBLE);
                holder.checkBox.setVisibility(View.INVISIBLE);
            }
        }


        return convertView;
    }

    /**
     * Returns the full list size when there is no query; otherwise it counts the names that
     * contain the query. Using Locale.ENGLISH on both sides keeps matching the same on every
     * device locale. For example, with the list above and the query "APPLE", the count is 2.
     */
    public int getChildrenCount(int groupPosition) {
        int c = 0;
        if (ParseSingleton.getInstance().isFromReuse.equalsIgnoreCase("no")) {
            chList = groups.get(groupPosition).getItems();
            if (query.equals("")) {
                c = chList.size();
            } else {
                if (chList == null) {
                    c = 0;

                } else {
                    if (TextUtils.isEmpty(query)) {
                        c = groups.size();

                    } else {
                        for (ChildItem item : chList) {
                            String name = item.getChildItemName().toLowerCase(Locale.ENGLISH);
                            if (name.contains(query.toLowerCase(Locale.ENGLISH))) {
                                c++;
                            }
                        }
                    }

                }
            }
        } else {
            // Caches the reuse list for this group in childRe, just as chList is cached in the
            // other branch.
            childRe = groups.get(groupPosition).getItemsRe();
            if (query.equals("")) {
                c = childRe.size();
            } else {
                if (childRe == null) {
                    c = 0;
                } else if (TextUtils.isEmpty(query))
                    c = groups.size();
                else {
                    for (ChildItemForReuse item : childRe) {
                        String name = item.getChildItemName().toLowerCase(Locale.ENGLISH);
                        if (name.contains(query.toLowerCase(Locale.ENGLISH))) {
                            c++;

                        }
                    }
                }
            }
        }
        return c;
    }

    public Object getGroup(int groupPosition) {

        return groups.get(groupPosition);
    }

    public int getGroupCount() {
        return groups.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Group rows show the category name and its second name, reusing a recycled view when one is
     * given.
     */
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        Category group = (Category) getGroup(groupPosition);

        if (convertView == null) {
            LayoutInflater inf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inf.inflate(R.layout.group_item, null);
            ViewHolderGroup viewHolder = new ViewHolderGroup();
            viewHolder.tv = (TextView) convertView.findViewById(R.id.group_name);
            viewHolder.tvSecond = (TextView) convertView.findViewById(R.id.group_name_second);

            convertView.setTag(R.layout.group_item, viewHolder);

        }


        // The holder is kept under the layout id key, the same way child rows store theirs.
        ViewHolderGroup holder = (ViewHolderGroup) convertView.getTag(R.layout.group_item);

        holder.tv.setText(group.getCategoryName());
        holder.tvSecond.setText(group.getSecondGroupName());

        return convertView;
    }

    public boolean hasStableIds() {
        return true;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    @Override
    public void onGroupExpanded(int groupPosition) {
        if (query.length() == 0) {//applies only when search query is blank.
            // With no filter, at most one group stays open. While a query is set, several groups
            // can stay open, so matches in each of them remain visible.
            for (int i = 0; i < getGroupCount(); i++) {
                if (i != groupPosition) {
                    ExpandList.collapseGroup(i);
                }
            }
        }
    }


    /**
     * Caches a child row's subviews so recycled rows skip the findViewById lookups.
     */
    static class ViewHolder {
        public TextView tv;
        public TextView tvAlterNate;
        public ImageView iv;
        CheckBox checkBox;
    }

    static class ViewHolderGroup {
        TextView tv;
        TextView tvSecond;
    }

    /**
     * Only stores the query; this method does not notify the list's observers itself.
     */
    public void filterData(String query) {

        this.query = query;
    }

}
