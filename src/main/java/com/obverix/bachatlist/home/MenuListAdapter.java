/*
 * Turns a list of SlidingMenuItem entries into rows of menu_list_row, one per entry in list order,
 * for the header ListPopupWindow. CardHolderActivity builds that list from string and icon
 * resources and passes it in. The list is kept by reference rather than copied, so rows show its
 * contents at the time they are drawn.
 */
package com.obverix.bachatlist.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obverix.bachatlist.R;

import java.util.ArrayList;

/**
 * Rows of the header popup menu (ListPopupWindow): each item's icon and title.
 */
public class MenuListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<SlidingMenuItem> menuItems;

    public MenuListAdapter(Context context, ArrayList<SlidingMenuItem> menuItems) {
        this.context = context;
        this.menuItems = menuItems;
    }

    @Override
    public int getCount() {
        return menuItems.size();
    }

    @Override
    public Object getItem(int position) {
        return menuItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Items carry no id of their own, so the position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, which is why both the icon and the title are set on
        // every call; otherwise a reused row would keep its old content.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.menu_list_row, parent, false);
        }
        ImageView imgIcon = (ImageView) convertView.findViewById(R.id.imgMenuRowIcon);
        TextView txtTitle = (TextView) convertView.findViewById(R.id.txtvMenuRowTitle);
        SlidingMenuItem item = menuItems.get(position);
        // The icon is a drawable resource id that the caller read from its TypedArray.
        imgIcon.setImageResource(item.getIcon());
        txtTitle.setText(item.getTitle());
        return convertView;
    }
}
