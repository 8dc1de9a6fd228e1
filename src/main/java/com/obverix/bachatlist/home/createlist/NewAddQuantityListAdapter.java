/*
 * Adapter for rows of chosen list items, each showing image, name, optional second-language name,
 * quantity, unit, and increase, decrease and delete buttons. getCount and getView read only
 * SelectedChildList, which only the list constructor sets; the array-based constructors leave it
 * null, so such an adapter reports no rows. filterData stores a text query, getCount counts the
 * names containing it, and getView maps each filtered row position back to the real list index.
 * All button clicks go to the single listener given to setClickListener, and the row's model is
 * carried in the view tags.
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
import com.obverix.bachatlist.home.openlist.CreatedListItemsModel;
import com.obverix.bachatlist.language.LanguageConversionModel;
import com.obverix.utility.Utility;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Locale;

public class NewAddQuantityListAdapter extends BaseAdapter {

    int[] item_images,removeItemImage,decreaseValueImage,increaseValueImage;
    String[] itemName,quantityValue,quantityUnit;
    Context context;
    LayoutInflater inflater;
    View.OnClickListener clickListener;
    private ProgressDialog progressDialog;


    ArrayList<CreatedListItemsModel> SelectedChildList = null;
    /**
     * An empty string means no filter, and every item is counted and shown.
     */
    String typeText = "";

    public NewAddQuantityListAdapter(Context ctx, ArrayList<CreatedListItemsModel> childs)
    {
        context=ctx;
        SelectedChildList=childs;
    }


    public NewAddQuantityListAdapter(Context context, int[] item_images, String[] itemName, String[] quantityValue, int[] decreaseValueImage, int[] increaseValueImage, String[] quantityUnit, int[] removeItemImage) {
        this.context = context;
        this.item_images = item_images;
        this.itemName = itemName;
        this.quantityValue= quantityValue;
        this.decreaseValueImage = decreaseValueImage;
        this.increaseValueImage= increaseValueImage;
        this.quantityUnit=quantityUnit;
        this.removeItemImage=removeItemImage;

    }

    public NewAddQuantityListAdapter(Context context, int[] item_images, String[] itemName, String[] quantityValue, String[] quantityUnit) {
        this.context = context;
        this.item_images = item_images;
        this.itemName = itemName;
        this.quantityValue= quantityValue;
        this.quantityUnit=quantityUnit;

    }

    public void setClickListener(View.OnClickListener listener)
    {
        clickListener = listener;
    }



    /**
     * The match is a case-insensitive substring test. For example, items Apple, Pineapple and Rice
     * with query "APP" give a count of 2. Locale.ENGLISH keeps the lower-casing the same whatever
     * the device locale.
     */
    @Override
    public int getCount()
    {
        int m_size = 0;
        if (SelectedChildList == null)
        {
            m_size = 0;
        }

        else {
            if (!typeText.equalsIgnoreCase("")) {

                if(SelectedChildList!=null && SelectedChildList.size() > 0)
                {
                    for (int i = 0; i < SelectedChildList.size(); i++)
                    {
                        if (SelectedChildList.get(i).getItemName().toLowerCase(Locale.ENGLISH).contains(typeText.toLowerCase(Locale.ENGLISH)))
                        {
                            m_size++;
                        }
                    }
                }
            }
            else {
                m_size = SelectedChildList.size();
            }
        }
        return m_size;
    }


    /**
     * Takes a real index into SelectedChildList, not a filtered row position.
     */
    @Override
    public CreatedListItemsModel getItem(int position)
    {
        return SelectedChildList.get(position);
    }

    @Override
    public long getItemId(int id)
    {
        return 0;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.row_layout_add_quantity_reuse_list, parent, false);

        ArrayList<CreatedListItemsModel> chListItem = SelectedChildList;
        // Walks the list counting matches until the match number equals the requested row, and
        // actualIndex is then that item's real index. For example, with Apple, Rice and Pineapple,
        // query "app" and row 1: Apple is match 0 at index 0, Rice is skipped, Pineapple is match
        // 1 at index 2, so position becomes 2.
        if (!typeText.equalsIgnoreCase(""))
        {
            int matchedPosition = -1;
            int actualIndex = -1;
            for (CreatedListItemsModel data : chListItem)
            {
                actualIndex++;
                String itemName = data.getItemName().toLowerCase(Locale.ENGLISH);
                if (itemName.contains(typeText.toLowerCase(Locale.ENGLISH)))
                {
                    matchedPosition++;
                    if (matchedPosition == position)
                    {
                        break;
                    }
                }
            }
            position = actualIndex;
        }

            CreatedListItemsModel objChild=getItem(position);


        ImageView itemImageView = (ImageView) itemView.findViewById(R.id.imgv_change_quantity_list_item_image_reuse);
        TextView txtvItemName = (TextView) itemView.findViewById(R.id.txtv_change_quantity_list_itme_name_reuse);
        TextView txtvItemNameSecond=(TextView)itemView.findViewById(R.id.txtv_change_quantity_item_value_second_reuse);
        ImageView decreaseQuantityImage = (ImageView) itemView.findViewById(R.id.imgv_change_quantity_list_less_reuse);
        TextView itemQuantity = (TextView) itemView.findViewById(R.id.txtv_change_quantitiy_value_reuse);
        ImageView increaseQuantityImage = (ImageView) itemView.findViewById(R.id.imgv_change_increase_quantity_increase_reuse);
        TextView quantityUnit = (TextView) itemView.findViewById(R.id.txtv_change_quantity_unit_name_reuse);
        ImageView deleteItem = (ImageView) itemView.findViewById(R.id.imgv_change_quantity_list_delete_item_reuse);

        // Picasso loads the image asynchronously into the row and shows the no_image_found
        // drawable if loading fails.
        Picasso.with(context).load(objChild.getImageUrl()).error(context.getResources().getDrawable(R.drawable.no_image_found)).into(itemImageView);

        txtvItemName.setText(objChild.getItemName().toString().trim());

        String selectedLanguge= Utility.getDataFromsharedPrefences(context,"selectedLanguage");
        // The second name is looked up by item id in the language saved in shared preferences;
        // with no match, the field is hidden instead of left empty.
        LanguageConversionModel languageModel= LanguageConversionModel.getItemSecondName(objChild.getItemId(),selectedLanguge);

        if(languageModel!=null){
            txtvItemNameSecond.setText(languageModel.getConversionItemText().toString().trim());
        }
        else{
            txtvItemNameSecond.setVisibility(View.GONE);
        }


        // A new quantity of exactly 0.0 is treated as unchanged, so the item's original quantity
        // is shown instead.
        if(objChild.getNewItemQuantity()==0.0f){
            itemQuantity.setText(String.valueOf(objChild.getItemQuantity()));
        }
       else{
            itemQuantity.setText(String.valueOf(objChild.getNewItemQuantity()));
        }

        quantityUnit.setText(objChild.getChangedQuantityUnit());


        // Increase and decrease carry only the model. Delete carries both the model and its real
        // list index, each under a resource id used as the tag key. After a filtered lookup that
        // index is the mapped one, so position 1 in the example above stores 2.
        increaseQuantityImage.setTag(objChild);
        decreaseQuantityImage.setTag(objChild);

        deleteItem.setTag(R.id.txtv_change_quantitiy_value_reuse,objChild);
        deleteItem.setTag(R.id.imgv_change_increase_quantity_increase_reuse,Integer.valueOf(position));

        increaseQuantityImage.setOnClickListener(clickListener);
        decreaseQuantityImage.setOnClickListener(clickListener);
        deleteItem.setOnClickListener(clickListener);

        return itemView;
    }

    /**
     * Only stores the query; the caller must call notifyDataSetChanged for the list to recount and
     * redraw.
     */
    public void filterData(String query)
    {
        typeText = query;
    }
}
