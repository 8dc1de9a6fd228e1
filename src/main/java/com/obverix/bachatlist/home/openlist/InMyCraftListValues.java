/*
 * Adapts a flat list of item models to a ListView. Each row shows the item image, a struck-through
 * name, an optional second name in the stored language, and the quantity with its changed unit. A
 * fresh row is inflated on every getView call, so no view state carries over from one row to
 * another.
 */
package com.obverix.bachatlist.home.openlist;

import android.content.Context;
import android.graphics.Paint;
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

public class InMyCraftListValues extends BaseAdapter{

	int[] item_images;
	String[] quantityValue;
	String[] itemName;
	
	int[] decreaseValueImage;
	int[] increaseValueImage;
	int[] removeItemImage;
	String[] quantityUnit;
	
	Context context;
	
	LayoutInflater inflater;
	View.OnClickListener clickListener;
	ArrayList<CreatedListItemsModel> SelectedChildList=null;
	
	
	
	public InMyCraftListValues(Context ctx, ArrayList<CreatedListItemsModel> childs) {
		
		this.context=ctx;
		
		this.SelectedChildList=childs;
	}

	/**
	 * A null list counts as zero rows.
	 */
	@Override
	public int getCount() {
		return SelectedChildList==null?0:SelectedChildList.size();
	}

	@Override
	public CreatedListItemsModel getItem(int position) {
		return SelectedChildList.get(position);
	}

	/**
	 * Every position reports id 0, so these ids cannot tell rows apart.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// The inflater is fetched and a new row is inflated each time, and convertView is ignored.
		// Because of this, the second-name view never needs resetting to VISIBLE when a name is
		// present.
		inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		View itemView=inflater.inflate(R.layout.row_layou_in_my_craft, parent,false);
		
		CreatedListItemsModel objChild=getItem(position);
		ImageView itemImageView=(ImageView) itemView.findViewById(R.id.imgv_craft_item_img);
		TextView txtvItemName=(TextView) itemView.findViewById(R.id.txtv_craft_list_itme_name);
		TextView txtvItemNameSecond=(TextView) itemView.findViewById(R.id.txtv_craft_second_name);
		TextView itemQuantity=(TextView) itemView.findViewById(R.id.txtv_craft_item_value);
		TextView quantityUnit=(TextView) itemView.findViewById(R.id.txtv_craft_item_unit);
		
		String selectedLanguge = Utility.getDataFromsharedPrefences(context, "selectedLanguage");

		// If the image fails to load, the launcher icon is shown in its place.
		Picasso.with(context)
		.load(objChild.getImageUrl())
		.error(context.getResources().getDrawable(R.drawable.ic_launcher))
		.into(itemImageView);
		
		txtvItemName.setText(objChild.getItemName());
		txtvItemName.setPaintFlags(txtvItemName.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		
		// The language code is read from shared preferences for each row. A null result means the
		// item has no second name in that language, and the view is then hidden.
		LanguageConversionModel languageModel = LanguageConversionModel.getItemSecondName(objChild.getItemId(),selectedLanguge);
		
		if(languageModel!=null){
			
			txtvItemNameSecond.setText(languageModel.getConversionItemText().toString().trim());
			
		}else{
			txtvItemNameSecond.setVisibility(View.GONE);
		}
		itemQuantity.setText(String.valueOf(objChild.getItemQuantity()));
		quantityUnit.setText(objChild.getChangedQuantityUnit());
		return itemView;
	}

}
