/*
 * Renders each saved list as a row with its name, creation date, total formatted to two decimals,
 * a favourite icon and an image fetched through ParseSingleton by table id. The favourite icon,
 * delete icon and image all carry the list model as their tag and share the one listener from
 * setClickListener. That lets a single handler tell which control and which list were tapped. A
 * null list gives zero rows.
 */
package com.obverix.bachatlist.home.savedlist;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obverix.bachatlist.R;
import com.obverix.bachatlist.home.openlist.CreatedListModel;
import com.obverix.database.ParseSingleton;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class SavedListAdapter extends BaseAdapter{

	Context context;
	LayoutInflater inflater;
	View.OnClickListener clickListener;
	
	ArrayList<CreatedListModel> createdList=null;

	public SavedListAdapter(Context applicationContext, ArrayList<CreatedListModel> savedList) {
		context = applicationContext;
		createdList = savedList;
	}

	/**
	 * The listener is only attached while getView builds rows, so it has to be set before rows are
	 * drawn; rows built earlier keep a null listener.
	 */
	public void setClickListener(View.OnClickListener clickListener){
		this.clickListener = clickListener;
	}
	@Override
	public int getCount() {
		return createdList==null?0:createdList.size();
	}
	@Override
	public CreatedListModel getItem(int position) {
		return createdList.get(position);
	}


	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, so the layout's default image stays when no bitmap
		// is found below.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemView = inflater.inflate(R.layout.row_layout_saved_list, parent, false);

		CreatedListModel objCreatedList = (CreatedListModel)getItem(position);

		ImageView userImage		= (ImageView)itemView.findViewById(R.id.imgv_saveld_list);
		TextView txtvTableName	= (TextView)itemView.findViewById(R.id.txtv_table_name);
		TextView txtvDate		= (TextView)itemView.findViewById(R.id.txtv_saved_list_date);
		
		TextView loction	    = (TextView)itemView.findViewById(R.id.txtv_saved_list_loction);
		TextView txtvTotalAmount= (TextView)itemView.findViewById(R.id.txtv_total_amount);
		
		ImageView likeButton 	= (ImageView)itemView.findViewById(R.id.imgv_faviort_icon);
		ImageView deleteTable 	= (ImageView)itemView.findViewById(R.id.imgv_change_quantity_list_delete_item);
		
		
		String totalPrice ="";

		// getTotalPrice must not return null; an empty total leaves totalPrice empty and skips
		// parsing below.
		if (!objCreatedList.getTotalPrice().isEmpty()) {
			totalPrice 	= objCreatedList.getTotalPrice().toString().trim();
		}
		txtvTableName.setText(objCreatedList.getTableName());
		txtvDate.setText(objCreatedList.getCreatedDate());

		// The pattern always shows at least one integer digit and exactly two decimals: "12.5"
		// becomes "12.50" and ".456" becomes "0.46". A non-numeric total makes parseDouble throw
		// NumberFormatException.
		DecimalFormat df = new DecimalFormat("####0.00");
		if (!totalPrice.isEmpty()) {
			Double price = Double.parseDouble(totalPrice);
			totalPrice = df.format(price).toString();
		}
		txtvTotalAmount.setText(totalPrice);
			        	
			        		// Status 0 shows the unliked icon; any other value shows the liked
			        		// one.
			        		int status = objCreatedList.getListStatus();
			        		if (status == 0) {
			        			likeButton.setImageResource(R.drawable.invis_lik);
							} else {
								likeButton.setImageResource(R.drawable.vis_lik);	
							}
			        	
			        	// The image is fetched only for a non-empty table id, and set only when a
			        	// bitmap comes back.
			        	if (objCreatedList.getTableId()!=null && !objCreatedList.getTableId().isEmpty()) {
							Bitmap b = ParseSingleton.getInstance().getImageBitmap(context, objCreatedList.getTableId());
							
							if (b!=null) {
								userImage.setImageBitmap(b);
							}
						}

				likeButton.setTag(objCreatedList);
				deleteTable.setTag(objCreatedList);
				userImage.setTag(objCreatedList);
				// The delete icon also carries the row position under its own id key, next to the
				// model in its default tag.
				deleteTable.setTag(R.id.imgv_change_quantity_list_delete_item, position);
				likeButton.setOnClickListener(clickListener);
				deleteTable.setOnClickListener(clickListener);
				userImage.setOnClickListener(clickListener);
				
				
				return itemView;
	}

}
