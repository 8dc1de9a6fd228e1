/*
 * Builds one row per saved list for a list view, showing the list's name, date and total, a like
 * icon chosen by the list's status, and an image fetched through ParseSingleton by table id.
 * Clicks on the like and delete icons go to a single listener that the host passes to
 * setClickListener. The host finds the row's model through each view's plain tag, and the delete
 * icon also carries the row position under a keyed tag. setClickListener has to run before rows
 * are built, or the icons get a null listener.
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

import java.util.ArrayList;

public class FavouriteListAdapter extends BaseAdapter{

    /**
     * May be null; getCount then reports 0, so getItem is never asked for a row.
     */
    ArrayList<CreatedListModel> createdList = null;
    LayoutInflater inflater;
    Context context;
    View.OnClickListener clickListener;


    public FavouriteListAdapter(Context ctx , ArrayList<CreatedListModel> list){
        this.context = ctx;
        this.createdList = list;
    }

    public void setClickListener(View.OnClickListener clickListener){
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        return createdList == null ? 0 : createdList.size();
    }

    @Override
    public CreatedListModel getItem(int position) {
        return createdList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A fresh row is inflated on every call; the convertView passed in is replaced, not
        // reused.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        convertView = inflater.inflate(R.layout.row_layout_saved_list, parent, false);

        final CreatedListModel objCreatedList = getItem(position);

        ImageView userImage = (ImageView) convertView.findViewById(R.id.imgv_saveld_list);
        TextView txtvTableName = (TextView) convertView.findViewById(R.id.txtv_table_name);
        TextView txtvDate = (TextView) convertView.findViewById(R.id.txtv_saved_list_date);
        TextView txtvLocation = (TextView) convertView.findViewById(R.id.txtv_saved_list_loction);
        TextView txtvTotalAmount = (TextView) convertView.findViewById(R.id.txtv_total_amount);
        ImageView likeButton = (ImageView) convertView.findViewById(R.id.imgv_faviort_icon);
        ImageView deleteTable = (ImageView) convertView.findViewById(R.id.imgv_change_quantity_list_delete_item);


        txtvTableName.setText(objCreatedList.getTableName());
        txtvDate.setText(objCreatedList.getCreatedDate());
        txtvTotalAmount.setText(objCreatedList.getTotalPrice());

        // Status 1 selects vis_lik; any other value, such as 0 or 2, selects invis_lik.
        if(objCreatedList.getListStatus() == 1){
            likeButton.setImageResource(R.drawable.vis_lik);
        }else {
            likeButton.setImageResource(R.drawable.invis_lik);
        }

        // The image is set only when the table id is non-empty and a bitmap comes back; otherwise
        // the layout's default image stays.
        if(objCreatedList.getTableId() != null && !objCreatedList.getTableId().isEmpty()){
            Bitmap b = ParseSingleton.getInstance().getImageBitmap(context, objCreatedList.getTableId());
            if(b != null){
                userImage.setImageBitmap(b);
            }
        }
        // The model goes on three views as the plain tag, and the position goes on the delete icon
        // under its own id key, so both tags can be read back separately. userImage is tagged but
        // gets no listener.
        likeButton.setTag(objCreatedList);
        deleteTable.setTag(objCreatedList);
        userImage.setTag(objCreatedList);
        deleteTable.setTag(R.id.imgv_change_quantity_list_delete_item,position);
        likeButton.setOnClickListener(clickListener);
        deleteTable.setOnClickListener(clickListener);

        return convertView;
    }
}
