/*
 * Fills a list or grid with every occasion in the given list, one cell per occasion showing its
 * name and picture. Cells are reused through a Holder stored as a keyed tag. Each picture is
 * tagged with its occasion id and wired to the listener passed in, so a tap hands that id to the
 * caller.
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
import com.squareup.picasso.Picasso;

import java.util.List;

public class SeeAllAdapter extends BaseAdapter {
	   
    String[] result;
    Context context;
    int[] imageId;
    private LayoutInflater inflater=null;
    public View.OnClickListener onClickListener;
    List<Occassion> occassionList ;
    /**
     * The inflater is fetched once here and kept for every cell.
     */
    public SeeAllAdapter(SpecialListActivity mainActivity,List<Occassion> occassionList,View.OnClickListener onClickListener) {
        this.occassionList= occassionList;
        context = mainActivity;        
        this.onClickListener=onClickListener;
        inflater = ( LayoutInflater )context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    	public int getCount() {
        return occassionList.size();
    }

    /**
     * Returns the position itself, boxed, rather than the Occassion at that position.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    /**
     * Caches the two views of a cell, so a reused cell skips findViewById.
     */
    public class Holder
    {
        TextView tv;
        ImageView img;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder=null;
        View rowView;
        rowView = convertView;
               if(rowView==null)
               {
                    holder=new Holder();
                    // Inflated with no parent, so the layout parameters on the XML root are
                    // dropped.
                    rowView = inflater.inflate(R.layout.activity_seeall_images, null);
                    holder.tv=(TextView) rowView.findViewById(R.id.textView1);
                    holder.img=(ImageView) rowView.findViewById(R.id.imageView1);
                    // The holder is stored under the layout id as its key, leaving the plain tag
                    // free; the else branch must read it back with the same key.
                    rowView.setTag(R.layout.activity_seeall_images, holder);
               }
               else{
                    holder=(Holder)rowView.getTag(R.layout.activity_seeall_images);
               }

        holder.tv.setText(occassionList.get(position).getOccassionName());
        // A null URL loads nothing; a reused cell is cleared so it does not keep another
        // occasion's picture.
        if(occassionList.get(position).getOccassionImageUrl()!=null) {
            Picasso.with(context).load(occassionList.get(position).getOccassionImageUrl())
                    .error(context.getResources().getDrawable(R.drawable.no_image_found))
                    .into(holder.img);
        } else {
            Picasso.with(context).cancelRequest(holder.img);
            holder.img.setImageDrawable(null);
        }
        // The occasion id is stored on the image under the occassionBaisakhi id as key, and the
        // click listener has to read it with that same key.
        holder.img.setTag(R.id.occassionBaisakhi,occassionList.get(position).getOccassionId());
        holder.img.setOnClickListener(onClickListener);

        return rowView;
    }

}
