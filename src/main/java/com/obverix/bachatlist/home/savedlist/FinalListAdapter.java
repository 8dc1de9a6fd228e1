/*
 * Supplies rows for the items of a saved list, optionally narrowed by a search string. filterData
 * stores the query in typeText. getCount then counts only items whose lowercased name contains it.
 * getView walks the full list again to turn a visible row position into the matching item's index
 * before reading that item. Both methods must apply the same name test, or the row count and the
 * item drawn for each row disagree. Only the constructor taking a model list sets
 * SelectedChildList; with the array-based constructors getCount stays 0.
 */
package com.obverix.bachatlist.home.savedlist;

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

public class FinalListAdapter extends BaseAdapter{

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
	 * An empty string means no filter is active; filterData replaces it.
	 */
	String typeText="";
	private ProgressDialog progressDialog;
	public FinalListAdapter(Context context,int[]item_images,String[]itemName,String[]quantityVlaue,
			int [] decreaseValueImage,int []incraseVlalueImage,String []quantityUnijt,int []removeItemImage ){
		this.context=context;
		this.item_images=item_images;
		this.itemName=itemName;
		this.quantityVlaue=quantityVlaue;
		this.decreaseValueImage=decreaseValueImage;
		this.incraseVlalueImage=incraseVlalueImage;
		this.quantityUnijt=quantityUnijt;
		this.removeItemImage=removeItemImage;
	}
	/**
	 * The only constructor whose list feeds getCount and getView; the list reference is stored,
	 * not copied.
	 */
	public FinalListAdapter(Context c, ArrayList<CreatedListItemsModel> childs) {
		context=c;
		SelectedChildList=childs;

	}
	public FinalListAdapter(Context context,int[]item_images,String[]itemName,String[]quantityVlaue,String []quantityUnijt){
		this.context=context;
		this.item_images=item_images;
		this.itemName=itemName;
		this.quantityVlaue=quantityVlaue;
		this.quantityUnijt=quantityUnijt;
	}
	public void setClickListener(View.OnClickListener clickListener){
		this.clickListener=clickListener;
	}
	@Override
	public int getCount() {
		
		// Example: names "Rice", "Rice Flour" and "Sugar" with typeText "ric" give 2; with an
		// empty typeText all 3 are counted; a null list gives 0.
		int m_size=0;
		if(SelectedChildList==null){
			m_size=0;
		}else{
			if(!typeText.equalsIgnoreCase("")){
				if (SelectedChildList!=null && SelectedChildList.size()>0) {
					for (int i = 0; i < SelectedChildList.size(); i++) {
						if (SelectedChildList.get(i).getItemName().toLowerCase(Locale.ENGLISH)
								.contains(typeText.toLowerCase())){
							m_size++;
						}
					}
				}
			}else{
				m_size= SelectedChildList.size();
			}
		}
		return m_size;
	}
	@Override
	public CreatedListItemsModel getItem(int position) {
		// The position must already be an index into the full list; getView converts a filtered
		// row position before calling this.
		return SelectedChildList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so no view state such as
		// a hidden second name carries over from an earlier row.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemView = inflater.inflate(R.layout.row_layout_final_list, parent, false);

		ArrayList<CreatedListItemsModel> chListItem = SelectedChildList;

		// While filtering, map the visible position to the index in the full list
		if(!typeText.equalsIgnoreCase("")){
			int actual = -1;
			int match = -1;
			for (CreatedListItemsModel m_childItem:chListItem){
				actual++;
				// This lowercases the name with Locale.ENGLISH as getCount does, so the count and
				// the mapping select the same items.
				String name = m_childItem.getItemName().toLowerCase(Locale.ENGLISH);
				if(!name.contains(typeText.toLowerCase()))continue;
				match++;
				if (match == position)break;
			}
			// Example: names "Sugar", "Rice" and "Rice Flour", query "rice", position 1: Sugar is
			// skipped, Rice is match 0, Rice Flour is match 1 at actual 2, so getItem(2) is drawn.
			position=actual;
		}
		CreatedListItemsModel objChild = (CreatedListItemsModel)getItem(position);

		ImageView itemImageView=(ImageView)itemView.findViewById(R.id.imgv_final_list);
		TextView txtvItemName = (TextView)itemView.findViewById(R.id.txtv_final_item_name);
		TextView txtvItemNameSecond = (TextView)itemView.findViewById(R.id.txtv_final_second_name);
		TextView itemQuantity	  = (TextView)itemView.findViewById(R.id.txtv_final_list_quantity);
		TextView quantityUnit	  = (TextView)itemView.findViewById(R.id.txtv_unit_type);

		// Picasso loads the image asynchronously and shows no_image_found if loading fails.
		Picasso.with(context)
		.load(objChild.getImageUrl())
		.error(context.getResources().getDrawable(R.drawable.no_image_found))
		.into(itemImageView);

		txtvItemName.setText(objChild.getItemName().toString().trim());
		String selectedLanguge = Utility.getDataFromsharedPrefences(context, "selectedLanguage");

		// Looks up the item's second name for the stored language; when there is none, the
		// second-name view is hidden.
		LanguageConversionModel languageModel =LanguageConversionModel.getItemSecondName(objChild.getItemId(), 
				selectedLanguge);
		if(languageModel!=null){
			txtvItemNameSecond.setText(languageModel.getConversionItemText().toString().trim());
		}else{
			txtvItemNameSecond.setVisibility(View.GONE);
		}
		// A new quantity of exactly 0 is treated as unchanged, so the original quantity is shown
		// instead.
		if (objChild.getNewItemQuantity() == 0.f) {
			itemQuantity.setText(String.valueOf(objChild.getItemQuantity()));
		}else{
			itemQuantity.setText(String.valueOf(objChild.getNewItemQuantity()));
		}
		quantityUnit.setText(objChild.getChangedQuantityUnit());

		// The name view's tag keeps the mapped full-list index, not the visible row position, and
		// the row's tag holds the item model.
		txtvItemName.setTag(R.id.txtv_final_item_name, position);
		itemView.setTag(objChild);
		return itemView;
	}
	/**
	 * Only stores the query; the list shows the filtered rows only after the adapter is notified
	 * and calls getCount and getView again.
	 */
	public void filterData(String query){
		typeText=query;
		
	}

}
