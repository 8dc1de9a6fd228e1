/*
 * Builds one row per occasion type: a heading with the type's name, a See All link, and up to
 * three picture slots filled from the occasions of that type. Each time a row is bound it queries
 * Occassion for that type. It shows one slot per occasion up to three, hides the rest, tags the
 * See All link with the type id and tags each picture with its occasion id. One listener, passed
 * through setClickListener, receives taps on the link and on the pictures. Each bind also
 * increments a counter in ParseSingleton.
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
import com.obverix.database.ParseSingleton;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SpecialListAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    View.OnClickListener clickListener;
    /**
     * May be null, in which case getCount reports no rows.
     */
    ArrayList<TypeOfOccassion> createdList  = null;

    public SpecialListAdapter(Context context, ArrayList<TypeOfOccassion> createdList) {

        this.context = context;
        this.createdList = createdList;


    }

    /**
     * The listener is attached during getView, so a later call only reaches rows bound after it.
     */
    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getCount() {
        return (createdList != null) ? createdList.size() : 0;
    }

    @Override
    public TypeOfOccassion getItem(int position) {
        return createdList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a new view is inflated and given a holder; a reused view already carries its holder
        // under the same layout-id key.
        if (convertView == null) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.activity_new_special_list, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.txtvFestive = (TextView) convertView.findViewById(R.id.festive);
            viewHolder.tvSeeAll = (TextView) convertView.findViewById(R.id.seeAll);

            viewHolder.tvHoli = (TextView) convertView.findViewById(R.id.occassionHoli);
            viewHolder.tvEid = (TextView) convertView.findViewById(R.id.occassionEid);
            viewHolder.tvBaisakhi = (TextView) convertView.findViewById(R.id.occassionBaisakhi);

            viewHolder.festiveFirst = (ImageView) convertView.findViewById(R.id.holi_special);
            viewHolder.festiveSecond = (ImageView) convertView.findViewById(R.id.eid_special);
            viewHolder.festiveThird = (ImageView) convertView.findViewById(R.id.beshakhi_special);

            convertView.setTag(R.layout.activity_new_special_list, viewHolder);
        }
        // Read back for both new and reused views, so the steps below work the same either way.
        viewHolder = (ViewHolder) convertView.getTag(R.layout.activity_new_special_list);
        viewHolder.tvSeeAll.setOnClickListener(clickListener);
        // Runs a database query on every bind, including each time a row scrolls back into view.
        List<Occassion> listOfOccassion = Occassion.getAllByTypeOfOccassion(createdList.get(position).getTypeOfOccassionId());

        // The See All link carries the type id under the seeAll key, so a tap on it can be traced
        // back to this row's type.
        viewHolder.tvSeeAll.setTag(R.id.seeAll, createdList.get(position).getTypeOfOccassionId());
        viewHolder.txtvFestive.setText(createdList.get(position).getTypeOfOccassionName());

        // Each slot is hidden when the type has too few occasions, and shown again when a reused
        // view is bound to a type that has enough.
        if((listOfOccassion.size()>=1) && (listOfOccassion.get(0)!=null)){
            viewHolder.tvHoli.setVisibility(View.VISIBLE);
            viewHolder.festiveFirst.setVisibility(View.VISIBLE);
            Picasso.with(context).load(listOfOccassion.get(0).getOccassionImageUrl())
                    .error(context.getResources().getDrawable(R.drawable.no_image_found))
                    .into(viewHolder.festiveFirst);
            // All three pictures store their occasion id under the same occassionHoli key, so the
            // listener reads one key whichever slot was tapped.
            viewHolder.festiveFirst.setTag(R.id.occassionHoli,listOfOccassion.get(0).getOccassionId());
            viewHolder.tvHoli.setText(listOfOccassion.get(0).getOccassionName());
            viewHolder.festiveFirst.setOnClickListener(clickListener);
        }else{
            viewHolder.tvHoli.setVisibility(View.GONE);
            viewHolder.festiveFirst.setVisibility(View.GONE);
        }
        if((listOfOccassion.size()>=2) && (listOfOccassion.get(1)!=null)) {
            viewHolder.tvEid.setVisibility(View.VISIBLE);
            viewHolder.festiveSecond.setVisibility(View.VISIBLE);
            Picasso.with(context).load(listOfOccassion.get(1).getOccassionImageUrl())
                    .error(context.getResources().getDrawable(R.drawable.no_image_found))
                    .into(viewHolder.festiveSecond);
            viewHolder.festiveSecond.setTag(R.id.occassionHoli,listOfOccassion.get(1).getOccassionId());
            viewHolder.tvEid.setText(listOfOccassion.get(1).getOccassionName());
            viewHolder.festiveSecond.setOnClickListener(clickListener);
        }else{
            viewHolder.tvEid.setVisibility(View.GONE);
            viewHolder.festiveSecond.setVisibility(View.GONE);
        }
        if((listOfOccassion.size()>=3) && (listOfOccassion.get(2)!=null)) {
            viewHolder.tvBaisakhi.setVisibility(View.VISIBLE);
            viewHolder.festiveThird.setVisibility(View.VISIBLE);
            Picasso.with(context).load(listOfOccassion.get(2).getOccassionImageUrl())
                    .error(context.getResources().getDrawable(R.drawable.no_image_found))
                    .into(viewHolder.festiveThird);
            viewHolder.festiveThird.setTag(R.id.occassionHoli,listOfOccassion.get(2).getOccassionId());
            viewHolder.tvBaisakhi.setText(listOfOccassion.get(2).getOccassionName());
            viewHolder.festiveThird.setOnClickListener(clickListener);
        }else{
            viewHolder.tvBaisakhi.setVisibility(View.GONE);
            viewHolder.festiveThird.setVisibility(View.GONE);
        }
        // Incremented on every getView call, so it counts binds rather than rows: scrolling a row
        // out and back in adds to it again.
        ParseSingleton.getInstance().typeOfOccassionIndex++;

        return convertView;

    }

    /**
     * Holds the heading, the See All link, and the three label and picture pairs, looked up once
     * per inflated view.
     */
    static class ViewHolder {
        ImageView festiveFirst, festiveSecond, festiveThird;
        TextView txtvFestive,tvSeeAll, tvHoli, tvEid, tvBaisakhi;
    }

}
