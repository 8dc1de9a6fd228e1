/*
 * Shows each list item as a row with its image, its name struck through, a second name in the
 * stored language when one exists, and its quantity and unit. getCount and getItem read the same
 * list given to the constructor, so row positions map straight to list indices with no filtering,
 * and a null list gives zero rows.
 */
package com.obverix.bachatlist.home.savedlist;

import android.content.Context;
import android.graphics.Paint;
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

public class InMyCraftListAdapterValues extends BaseAdapter{

	Context context;
	int [] item_images;
	String [] itemName;
	String []quantityVlaue;
	int [] decreaseValueImage;
	int []incraseVlalueImage;
	String []quantityUnijt;
	int []removeItemImage ;
	LayoutInflater inflater;
	ArrayList<CreatedListItemsModel> SelectedChildList=null;
	View.OnClickListener clickListener;
	
	/**
	 * The list reference is stored, not copied; getItem indexes it directly.
	 */
	public InMyCraftListAdapterValues(Context c, ArrayList<CreatedListItemsModel> childs) {
		context=c;
		SelectedChildList=childs;

	}
	
	
	@Override
	public int getCount() {
		return  SelectedChildList==null?0: SelectedChildList.size();
	}
	@Override
	public CreatedListItemsModel getItem(int position) {
		return SelectedChildList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh row is inflated for every position and convertView is not reused, so the
		// strike-through flag and hidden second name set below never reach another row.
		View itemView = inflater.inflate(R.layout.row_layou_in_my_craft_new, parent, false);

		CreatedListItemsModel objChild = (CreatedListItemsModel)getItem(position);

		ImageView itemImageView = (ImageView)itemView.findViewById(R.id.imgv_craft_item_img_new);
		TextView txtvItemName	= (TextView)itemView.findViewById(R.id.txtv_craft_list_itme_name_new);
		TextView txtvItemNameSecond	= (TextView)itemView.findViewById(R.id.txtv_craft_second_name_new);
		TextView itemQuantity   = (TextView)itemView.findViewById(R.id.txtv_craft_item_value_new);
		TextView quantityUnit   = (TextView)itemView.findViewById(R.id.txtv_craft_item_unit_new);
		
		
		String selectedLanguge 	= Utility.getDataFromsharedPrefences(context, "selectedLanguage");
		Picasso.with(context)
		.load(objChild.getImageUrl())
		.error(context.getResources().getDrawable(R.drawable.no_image_found))
		.into(itemImageView);

		txtvItemName.setText(objChild.getItemName());
		// OR-ing in STRIKE_THRU_TEXT_FLAG keeps the paint flags the layout already set and adds
		// strike-through.
		txtvItemName.setPaintFlags(txtvItemName.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		LanguageConversionModel languageModel =null;
		// The lookup is skipped when no language is stored, leaving languageModel null so the
		// second-name view is hidden.
		if(selectedLanguge!=null && !selectedLanguge.isEmpty()){
			 languageModel =LanguageConversionModel.getItemSecondName(objChild.getItemId(), 
					selectedLanguge);
		}
		if(languageModel!=null){
			txtvItemNameSecond.setText(languageModel.getConversionItemText().toString().trim());
		}else{
			txtvItemNameSecond.setVisibility(View.GONE);
		}
		// Only the original quantity is shown here; the item's new quantity is not read.
		itemQuantity.setText(String.valueOf(objChild.getItemQuantity()));
		quantityUnit.setText(objChild.getChangedQuantityUnit());
		return itemView;
	}
}
