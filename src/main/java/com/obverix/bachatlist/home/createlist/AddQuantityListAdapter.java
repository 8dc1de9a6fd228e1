/*
 * Supplies a ListView with rows for editing the quantities of chosen items. The rows come from one
 * of two lists: ChildItem objects, or ChildItemForReuse objects when isReuse is anything other
 * than "no". filterData only stores a search text. getCount then counts the names that contain
 * that text, ignoring case, and getView turns the visible position back into an index in the full
 * list before it builds the row. Each row shows the image, the name, a second-language name, the
 * quantity and the unit. The increase, decrease and delete views carry tags that tell the one
 * shared click listener which item was tapped. Because filterData changes nothing by itself, the
 * owner must have the list refreshed afterwards for a new filter to show.
 */
package com.obverix.bachatlist.home.createlist;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obverix.bachatlist.R;
import com.obverix.bachatlist.language.LanguageConversionModel;
import com.obverix.utility.Utility;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Locale;

public class AddQuantityListAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    int[] item_images;
    int[] decreaseValueImage;
    int[] increaseValueImage;
    int[] removeItemImage;
    String[] itemName;
    String[] quantityValue;
    String[] quantityUnit;

    /**
     * Row source while isReuse is "no", compared ignoring case.
     */
    ArrayList<ChildItem> SelectedChildList = null;

    View.OnClickListener clickListener;

    private ProgressDialog progressDialog;

    /**
     * Row source while isReuse holds any other value.
     */
    ArrayList<ChildItemForReuse> selectedChildReuse = null;
    /**
     * Current search text; "" means no filtering, so every item is counted and positions map
     * straight to list indexes.
     */
    String typeText = "";
    /**
     * The two array constructors leave this at "no" with SelectedChildList null, so getCount
     * returns 0 for adapters built that way.
     */
    String isReuse = "no";


    // Constructor
    public AddQuantityListAdapter(Context ctx, ArrayList<ChildItem> childs) {
        this.context = ctx;
        SelectedChildList = childs;
        isReuse = "no";
    }

    // Constructor for reuse items
    public AddQuantityListAdapter(Context ctx, ArrayList<ChildItemForReuse> childs, String reuse) {
        this.context = ctx;
        selectedChildReuse = childs;
        isReuse = reuse;
    }


    public AddQuantityListAdapter(Context context, int[] imag, String[] name, String[] qntvlue, int[] desreimag, int[] inreimag, String[] qntunit, int[] remiag) {
        this.context = context;
        item_images = imag;
        itemName = name;
        quantityValue = qntvlue;
        decreaseValueImage = desreimag;
        increaseValueImage = inreimag;
        quantityUnit = qntunit;
        removeItemImage = remiag;
    }

    public AddQuantityListAdapter(Context context, int[] imag, String[] name, String[] qntvlue, String[] qntunit) {
        this.context = context;
        item_images = imag;
        itemName = name;
        quantityValue = qntvlue;
        quantityUnit = qntunit;
    }


    /**
     * Each row picks up this listener when getView builds it, so rows built before this call keep
     * the old value.
     */
    public void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    @Override
    public int getCount() {
        // With a filter, both names and filter are lower-cased in the English locale before
        // contains; for names Milk, Rice and Almond milk and the filter "MILK", two names match
        // and the count is 2.
        int m_size = 0;
        if (isReuse.equalsIgnoreCase("no")) {
            if (SelectedChildList != null) {
                if (!typeText.equalsIgnoreCase("")) {
                    if (SelectedChildList != null && SelectedChildList.size() > 0) {
                        for (int i = 0; i < SelectedChildList.size(); i++) {
                            if (SelectedChildList.get(i).getChildItemName().toLowerCase(Locale.ENGLISH).contains(typeText.toLowerCase(Locale.ENGLISH))) {
                                m_size++;
                            }
                        }
                    }
                } else
                    m_size = SelectedChildList.size();
            }
        } else {
            if (selectedChildReuse != null) {
                if (!typeText.equalsIgnoreCase("")) {
                    if (selectedChildReuse != null && selectedChildReuse.size() > 0) {
                        for (int i = 0; i < selectedChildReuse.size(); i++) {
                            if (selectedChildReuse.get(i).getChildItemName().toLowerCase(Locale.ENGLISH).contains(typeText.toLowerCase(Locale.ENGLISH))) {
                                m_size++;
                            }
                        }
                    }
                } else
                    m_size = selectedChildReuse.size();
            }
        }
        return m_size;
    }

    @Override
    public Object getItem(int position) {
        // position here is an index into the full list, not into the filtered rows; getView
        // converts a filtered position before calling this.
        if (isReuse.equalsIgnoreCase("no"))
            return SelectedChildList.get(position);
        else
            return selectedChildReuse.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on each call and convertView is not reused, so no state from a
        // previous row carries over.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View itemView = inflater.inflate(R.layout.row_layout_add_quantity_list, parent, false);
        if (isReuse.equalsIgnoreCase("no")) {
            ChildItem objChild = null;
            ArrayList<ChildItem> chListItem = SelectedChildList;

            if (!typeText.equalsIgnoreCase("")) {

                // actual walks the index in the full list, and match counts matching names seen so
                // far; the loop stops when match reaches position. For Milk, Rice and Almond milk
                // with the filter "milk", position 1 is reached at Almond milk, so position
                // becomes 2.
                int actual = -1;
                int match = -1;
                for (ChildItem item : chListItem) {
                    actual++;
                    // Both sides are lower-cased with Locale.ENGLISH, as in getCount.
                    String name = item.getChildItemName().toLowerCase(Locale.ENGLISH);
                    if (!name.contains(typeText.toLowerCase(Locale.ENGLISH))) {
                        continue;
                    } else
                        match++;
                    if (match == position) {
                        break;
                    }
                }
                // From here on, position is the full-list index; it is used for getItem and stored
                // in the delete tag below.
                position = actual;
            }

            objChild = (ChildItem) getItem(position);
            final ImageView itemImageView = (ImageView) itemView.findViewById(R.id.imgv_change_quantity_list_item_image);
            TextView txtvItemName = (TextView) itemView.findViewById(R.id.txtv_change_quantity_list_itme_name);
            TextView txtvItemNameSecond = (TextView) itemView.findViewById(R.id.txtv_change_quantity_item_value_second);
            ImageView decreaseQuantityImage = (ImageView) itemView.findViewById(R.id.imgv_change_quantity_list_less);
            TextView itemQuantity = (TextView) itemView.findViewById(R.id.txtv_change_quantitiy_value);
            ImageView increaseQuantityImage = (ImageView) itemView.findViewById(R.id.imgv_change_increase_quantity_increase);
            TextView quantityUnit = (TextView) itemView.findViewById(R.id.txtv_change_quantity_unit_name);
            ImageView deleteItem = (ImageView) itemView.findViewById(R.id.imgv_change_quantity_list_delete_item);

            // Picasso loads the item's image URL and shows no_image_found if loading fails.
            Picasso.with(context)
                    .load(objChild.getImageUrl())
                    .error(context.getResources().getDrawable(R.drawable.no_image_found))
                    .into(itemImageView);
            txtvItemName.setText(objChild.getChildItemName().toString().trim());
            // The second name is looked up by item id in the language saved in preferences; when
            // no translation row exists, the second label is hidden.
            String selectedLanguge = Utility.getDataFromsharedPrefences(context, "selectedLanguage");
            LanguageConversionModel languageModel = LanguageConversionModel.getItemSecondName(objChild.getItemId(), selectedLanguge);
            if (languageModel != null) {
                txtvItemNameSecond.setText(languageModel.getConversionItemText().toString().trim());

            } else
                txtvItemNameSecond.setVisibility(View.GONE);
            itemQuantity.setText(String.valueOf(objChild.getNewItemQuantity()));
            quantityUnit.setText(objChild.getChangedQuantityUnit());

            // Increase and decrease carry the item as their plain tag. Delete uses keyed tags: the
            // item under the txtv_change_quantitiy_value key and the full-list index under the
            // imgv_change_increase_quantity_increase key, so the listener must read them back with
            // the same keys.
            increaseQuantityImage.setTag(objChild);
            decreaseQuantityImage.setTag(objChild);
            deleteItem.setTag(R.id.txtv_change_quantitiy_value, objChild);
            deleteItem.setTag(R.id.imgv_change_increase_quantity_increase, position);

            // All three views share one listener, which tells them apart by the clicked view.
            increaseQuantityImage.setOnClickListener(clickListener);
            decreaseQuantityImage.setOnClickListener(clickListener);
            deleteItem.setOnClickListener(clickListener);
        }
        //For reuse items
        else {
            ChildItemForReuse objChild = null;
            ArrayList<ChildItemForReuse> chListItem = selectedChildReuse;

            // Same mapping from filtered position to full-list index as the branch above, applied
            // to the reuse list.
            if (!typeText.equalsIgnoreCase("")) {

                int actual = -1;
                int match = -1;
                for (ChildItemForReuse item : chListItem) {
                    actual++;
                    String name = item.getChildItemName().toLowerCase(Locale.ENGLISH);
                    if (!name.contains(typeText.toLowerCase(Locale.ENGLISH))) {
                        continue;
                    } else
                        match++;
                    if (match == position) {
                        break;
                    }
                }
                position = actual;
            }

            objChild = (ChildItemForReuse) getItem(position);
            final ImageView itemImageView = (ImageView) itemView.findViewById(R.id.imgv_change_quantity_list_item_image);
            TextView txtvItemName = (TextView) itemView.findViewById(R.id.txtv_change_quantity_list_itme_name);
            TextView txtvItemNameSecond = (TextView) itemView.findViewById(R.id.txtv_change_quantity_item_value_second);
            ImageView decreaseQuantityImage = (ImageView) itemView.findViewById(R.id.imgv_change_quantity_list_less);
            TextView itemQuantity = (TextView) itemView.findViewById(R.id.txtv_change_quantitiy_value);
            ImageView increaseQuantityImage = (ImageView) itemView.findViewById(R.id.imgv_change_increase_quantity_increase);
            TextView quantityUnit = (TextView) itemView.findViewById(R.id.txtv_change_quantity_unit_name);
            ImageView deleteItem = (ImageView) itemView.findViewById(R.id.imgv_change_quantity_list_delete_item);

            Picasso.with(context)
                    .load(objChild.getImageUrl())
                    .error(context.getResources().getDrawable(R.drawable.no_image_found))
                    .into(itemImageView);
            txtvItemName.setText(objChild.getChildItemName().toString().trim());
            String selectedLanguge = Utility.getDataFromsharedPrefences(context, "selectedLanguage");
            LanguageConversionModel languageModel = LanguageConversionModel.getItemSecondName(objChild.getItemId(), selectedLanguge);
            if (languageModel != null) {
                txtvItemNameSecond.setText(languageModel.getConversionItemText().toString().trim());

            } else
                txtvItemNameSecond.setVisibility(View.GONE);

            itemQuantity.setText(String.valueOf(objChild.getNewItemQuantity()));
            quantityUnit.setText(objChild.getChangedQuantityUnit());

            // Same tag layout as the ChildItem rows, so the shared listener handles both row kinds
            // with the same keys.
            increaseQuantityImage.setTag(objChild);
            decreaseQuantityImage.setTag(objChild);
            deleteItem.setTag(R.id.txtv_change_quantitiy_value, objChild);
            deleteItem.setTag(R.id.imgv_change_increase_quantity_increase, position);

            increaseQuantityImage.setOnClickListener(clickListener);
            decreaseQuantityImage.setOnClickListener(clickListener);
            deleteItem.setOnClickListener(clickListener);

        }
        return itemView;
    }

    /**
     * Only records the text; counts and the position mapping change the next time getCount and
     * getView run.
     */
    public void filterData(String q) {
        typeText = q;
    }

}
