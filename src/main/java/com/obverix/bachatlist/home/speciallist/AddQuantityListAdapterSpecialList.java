/*
 * Shows the items of a special list as rows with a picture, a name, an optional second-language
 * name, a quantity and a unit, plus increase, decrease and delete buttons. The rows come from
 * selectedChildList. filterData stores a search text that getCount and getView both apply, so the
 * visible rows are the items whose names contain that text, ignoring case. getView maps each
 * visible row back to its index in the full list and tags the buttons with that item. Every edit
 * goes to the one listener passed through setClickListener.
 */
package com.obverix.bachatlist.home.speciallist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obverix.bachatlist.R;
import com.obverix.bachatlist.home.createlist.ChildItem;
import com.obverix.bachatlist.language.LanguageConversionModel;
import com.obverix.utility.Constants;
import com.obverix.utility.Utility;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AddQuantityListAdapterSpecialList extends BaseAdapter {

    /**
     * Backs every count and row. Only the first constructor sets it; with the other two it stays
     * null, so getCount reports no rows.
     */
    public ArrayList<OccassionItems> selectedChildList  = null;
    Context context;
    int[] item_images;
    String[] itemName;
    String[] quantityValue;
    String[] quantityUnit;
    int[] decreaseValueImage;
    int[] increaseValueImage;
    int[] removeItemImage;
    LayoutInflater inflater;
    /**
     * Current filter text, where the empty string means no filter. It must not be null, because
     * getCount and getView call equalsIgnoreCase on it.
     */
    String typeText = "";
    View.OnClickListener clickListener;
    public Object parent;


    public AddQuantityListAdapterSpecialList(Context context, ArrayList<OccassionItems> childs,Object parent) {
        this.context = context;
        this.selectedChildList = childs;
        this.parent = parent;
    }

    public AddQuantityListAdapterSpecialList(final Context context, int[] item_images, String[] itemName,
                        String[] quantityValue, int[] decreaseValueImage, int[] increaseValueImage,
                        String[] quantityUnit, int[] removeItemImage) {

        this.context = context;
        this.item_images = item_images;
        this.itemName = itemName;
        this.quantityValue = quantityValue;
        this.decreaseValueImage = decreaseValueImage;
        this.increaseValueImage = increaseValueImage;
        this.quantityUnit = quantityUnit;
        this.removeItemImage = removeItemImage;
    }

    public AddQuantityListAdapterSpecialList(final Context context, int[] item_images, String[] itemName,
                        String[] quantityValue, String[] quantityUnit) {

        this.context = context;
        this.item_images = item_images;
        this.itemName = itemName;
        this.quantityValue = quantityValue;
        this.quantityUnit = quantityUnit;

    }

    /**
     * The listener is attached to all three buttons of each row as the row is built, so rows built
     * before this call keep the previous listener.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;

    }

    /**
     * Counts rows the same way getView walks them. With no filter it counts every item; otherwise
     * it counts only items whose lower-cased name contains the lower-cased filter, so item names
     * must not be null once filtering starts. Example: items Rice, Sugar and Brown Rice with the
     * filter "rice" give 2.
     */
    @Override
    public int getCount() {

        int m_size = 0;
        if (selectedChildList == null) {
            m_size = 0;
        } else if (!typeText.equalsIgnoreCase("")) {
            if (selectedChildList != null && selectedChildList.size() > 0) {

                for (int i = 0; i < selectedChildList.size(); i++) {
                    String str = selectedChildList.get(i).getOccassionItemName().toLowerCase();

                    if (str.contains(typeText.toLowerCase())) {
                        m_size++;
                    }
                }

            }

        } else {
            m_size = selectedChildList.size();
        }

        return m_size;
    }

    /**
     * Indexes the full, unfiltered list, so callers must pass a position already mapped back
     * through the filter, as getView does.
     */
    @Override
    public OccassionItems getItem(int position) {
        return selectedChildList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Inflates a new row on every call instead of reusing convertView, so no visibility or tag
     * from an earlier row carries over.
     */
    @Override
    public View getView(int filteredPosition, View convertView, ViewGroup parent) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.row_layout_add_quantity_list, parent, false);
        final int position;
        if (!typeText.equalsIgnoreCase("")) {
            // map the filtered row index back to its index in the full list
            int k = -1;
            // k counts every item visited and l counts only matches. Both start at -1, so the
            // first item makes k 0 and the first match makes l 0. Example with Rice, Sugar, Brown
            // Rice and the filter "rice": for filteredPosition 1, Rice gives k 0 and l 0, Sugar is
            // skipped at k 1, then Brown Rice makes l 1 at k 2, the loop stops, and position is 2.
            int l = -1;
            for (OccassionItems q : selectedChildList) {
                k++;
                // Lower-cased in the default locale, as getCount does, so both count the same rows.
                String str = q.getOccassionItemName().toLowerCase();
                if (str.contains(typeText.toLowerCase())) {
                    l++;
                } else {
                    continue;
                }
                if (l == filteredPosition) {
                    break;
                }

            }
            // If filteredPosition is past the last match, the loop runs to the end and k is the
            // last index, so the match rule here must stay the same as in getCount.
            position = k;
        } else {
            position = filteredPosition;
        }


        OccassionItems objChild = getItem(position);

        ImageView imgv_item_image = (ImageView) rowView.findViewById(R.id.imgv_change_quantity_list_item_image);
        TextView txtv_item_name = (TextView) rowView.findViewById(R.id.txtv_change_quantity_list_itme_name);
        TextView txtvItemNameSecond =(TextView) rowView.findViewById(R.id.txtv_change_quantity_item_value_second);
        ImageView imgv_less = (ImageView) rowView.findViewById(R.id.imgv_change_quantity_list_less);
        TextView txtv_quantity_value = (TextView) rowView.findViewById(R.id.txtv_change_quantitiy_value);
        ImageView imgv_increase = (ImageView) rowView.findViewById(R.id.imgv_change_increase_quantity_increase);
        TextView txtv_quantity_unit_name = (TextView) rowView.findViewById(R.id.txtv_change_quantity_unit_name);
        ImageView imgv_delete_item = (ImageView) rowView.findViewById(R.id.imgv_change_quantity_list_delete_item);


        // Picasso loads the picture asynchronously and puts the no_image_found drawable in place
        // if the load fails.
        Picasso.with(context).load(objChild.getOccassionItemImageUrl())
                .error(context.getResources().getDrawable(R.drawable.no_image_found))
                .into(imgv_item_image);


        txtv_item_name.setText(objChild.getOccassionItemName().toString().trim());
        Utility.getDataFromsharedPrefences(context, "selectedLanguage");
        // The language id is read through Utility's shared context, not through the adapter's
        // context.
        String languageId=Utility.getDataFromsharedPrefences(Utility.getContextShared(),Constants.LANGUAGE_ID);

        // A null result hides the second name line. Because every row is freshly inflated, it
        // never needs to be made visible again.
        LanguageConversionModel languageModel = LanguageConversionModel.getItemDescription(objChild.getOccassionItemId(), languageId);
        if(languageModel != null){
            txtvItemNameSecond.setText(languageModel.getConversionItemDescription().toString().trim());
        }
        else{
            txtvItemNameSecond.setVisibility(View.GONE);
        }

        // The float quantity is shown as String.valueOf formats it, so a quantity of 2 appears as
        // 2.0.
        txtv_quantity_value.setText(String.valueOf(objChild.getOccassionItemNewQuantity()));

        // When the unit id is null or blank, the unit text keeps whatever the layout defines.
        if (objChild.getOccassionUnitId() != null && objChild.getOccassionUnitId().trim().length() > 0) {
            txtv_quantity_unit_name.setText(ChildItem.getUnitData(objChild.getOccassionUnitId().toString()).getQuantityUnit());

        }

        // set tag
        imgv_increase.setTag(objChild);
        imgv_less.setTag(objChild);
        // The increase and decrease buttons carry the item as their plain tag. Delete uses keyed
        // tags instead: the item under the quantity-value id, and under the increase-button id the
        // index in the full list rather than the filtered row.
        imgv_delete_item.setTag(R.id.txtv_change_quantitiy_value,objChild);
        imgv_delete_item.setTag(R.id.imgv_change_increase_quantity_increase,position);
        //set click

        imgv_increase.setOnClickListener(clickListener);
        imgv_less.setOnClickListener(clickListener);
        imgv_delete_item.setOnClickListener(clickListener);
        return rowView;
    }

    /**
     * Only stores the text; nothing here notifies the list, so the new rows appear the next time
     * the adapter is asked for its count and views. Pass "" to clear the filter.
     */
    public void filterData(String charText) {

        typeText = charText;

    }
}
