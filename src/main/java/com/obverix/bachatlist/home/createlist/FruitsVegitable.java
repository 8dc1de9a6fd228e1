/*
 * Shows the subcategories of one super category as the groups of an expandable list, with each
 * group holding that subcategory's items. onCreateView reads the super category id from the
 * fragment arguments and builds the groups with getDataForFruitsVegitable only when ExpListItems
 * is still empty. It then hands the groups to an ExpandListAdapter together with the selection
 * listener inherited from MyFragment. ParseSingleton's isFromReuse flag decides whether rows are
 * ChildItem or ChildItemForReuse records, and it is read both when building groups and when a row
 * is tapped, so the two reads must agree. A child click flips the row's selected state, saves it,
 * marks the row checked and reports the new state to the listener.
 */
package com.obverix.bachatlist.home.createlist;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.obverix.bachatlist.R;
import com.obverix.database.ParseSingleton;

import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Also receives the ad listener callbacks, of which only a click produces visible output.
 */
public class FruitsVegitable extends MyFragment implements AdListener, ExpandableListView.OnChildClickListener {



    CopyOnWriteArrayList<Category> list = null;
    boolean isFirstClicked = true;

    /**
     * Set by the one-argument constructor, then read again from the arguments in onCreateView.
     */
    String superCategoryId;
    RelativeLayout outerLayout;
    CopyOnWriteArrayList<ChildItem>  ch_list;
    /**
     * Used by the system when it recreates the fragment; the id comes back from the arguments.
     */
    public FruitsVegitable()
    {
    }

    /**
     * The id passed here is what getDataForFruitsVegitable uses to look up the subcategories. It
     * is kept in the arguments too, so a recreated fragment finds it again.
     */
    FruitsVegitable(String superCategoryId)
    {
        this.superCategoryId = superCategoryId;
        Bundle arguments = new Bundle();
        arguments.putString("superCategoryId", superCategoryId);
        setArguments(arguments);
    }

    /**
     * getArguments() must be non-null here, so the fragment needs to have been created through the
     * one-argument constructor or recreated by the system with its saved arguments.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view  = inflater.inflate(R.layout.fragment_fruits_vegitable, container, false);
        Log.i("------------Tag---------------------","onCreateView");
        ExpandList = (ExpandableListView) view.findViewById(R.id.expandableList_fruits_vegitable);
        // Read again on every view creation, so a fragment the system recreated through the empty
        // constructor has its id before the lookup below.
        superCategoryId = getArguments().getString("superCategoryId");

        // ExpListItems survives when only the view is recreated, so the lookup runs once per
        // fragment instance and later views reuse the same group objects.
        if (ExpListItems == null) {
            ExpListItems = getDataForFruitsVegitable();
        }

        // A new adapter is built for each view over the shared group list, and it is given the
        // listener so it can report selections itself.
        ExpAdapter = new ExpandListAdapter(getActivity(), ExpListItems, childItemSelecedListener);

        ExpAdapter.ExpandList = ExpandList;
        // Empty, non-selectable footer whose height comes from a dimension resource, leaving blank
        // space after the last row; it is added before setAdapter, which older platform versions
        // require for footers.
        View footer=new View(getActivity());
        footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.dimesions_below_listview)));

        ExpandList.addFooterView(footer, null, false);

        ExpandList.setAdapter(ExpAdapter);
        ExpandList.expandGroup(0);
        ExpandList.setOnChildClickListener(this);
        outerLayout = (RelativeLayout) view.findViewById(R.id.fragment_outer_layout);
        // Returning false lets the touch continue to the views underneath, so hiding the keyboard
        // never swallows a tap or scroll.
        outerLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                hideKeyboard(view);
                return false;
            }
        });

        return view;
    }

    /**
     * Needs an attached fragment, because getActivity() supplies the input method service.
     */
    @Override
    public void hideKeyboard(View view) {
        InputMethodManager in = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        in.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Builds one Category per subcategory of superCategoryId. Items come from ChildItem when
     * isFromReuse is "no", and from ChildItemForReuse otherwise. A null or empty lookup gives an
     * empty list. Any exception is swallowed, so the result holds only the categories built before
     * the failure.
     */
    public CopyOnWriteArrayList<Category> getDataForFruitsVegitable()
    {

        // Created before the try, so callers get an empty or partly filled list rather than null,
        // even when the lookup or the isFromReuse read throws.
        CopyOnWriteArrayList<Category> mArrayList = new CopyOnWriteArrayList<Category>();
        try {
            CopyOnWriteArrayList<ChildItem> mArrayItemList = null;
            CopyOnWriteArrayList<ChildItemForReuse> mArrayItemListReuse = null;
            //Adding child categrys from Sub-Category list
            List<Category> list = Category.getItemBySuperCategoryId(superCategoryId);


            // create categry list
            if (list != null && list.size() > 0)
            {
                for (int i = 0; i < list.size(); i++) {
                    String subcategoryId = list.get(i).getCategoryId();
                    String subCategoryName = list.get(i).getCategoryName();
                    String subCategorySecondName=list.get(i).getSecondGroupName();

                    // Any value other than "no" (ignoring case) selects the reuse records; a null
                    // flag throws here and the catch below returns whatever was built so far.
                    if(ParseSingleton.getInstance().isFromReuse.equalsIgnoreCase("no")){
                        // add items to sub-category list
                        List<ChildItem> itemList = ChildItem.getItemListCategoryId(subcategoryId);
                        // A fresh list for each subcategory, so no two Category objects share one
                        // item list.
                        mArrayItemList = new CopyOnWriteArrayList<ChildItem>();
                        // add items to category list
                        if (itemList != null && itemList.size() > 0)
                        {
                            for (int j = 0; j < itemList.size(); j++)
                            {
                                mArrayItemList.add(itemList.get(j));
                            }
                        }
                    }
                    else{
                        // add items to sub-category list from reuse
                        List<ChildItemForReuse> childForReuse = ChildItemForReuse.getItemListCategoryId(subcategoryId);
                        mArrayItemListReuse = new CopyOnWriteArrayList<ChildItemForReuse>();
                        // add items to category list from reuse
                        if (childForReuse != null && childForReuse.size() > 0)
                        {
                            for (int j = 0; j < childForReuse.size(); j++)
                            {
                                mArrayItemListReuse.add(childForReuse.get(j));
                            }
                        }
                    }

                    // Only the list for the current mode is attached; the other item list is left
                    // at Category's default.
                    Category newObjSubCategory = new Category();
                    if(ParseSingleton.getInstance().isFromReuse.equalsIgnoreCase("no")){
                        newObjSubCategory.setItems(mArrayItemList);
                    }
                    else{
                        newObjSubCategory.setItemsRe(mArrayItemListReuse);
                    }

                    newObjSubCategory.setCategoryName(subCategoryName);
                    // The second group name is copied only when the primary name is non-empty; for
                    // example, a subcategory named "" gets no second name even if one is stored.
                    if(subCategoryName!=null && !subCategoryName.isEmpty()) {
                        newObjSubCategory.setSecondGroupName(subCategorySecondName);
                    }

                    mArrayList.add(newObjSubCategory);

                }
                return mArrayList;
            }
        }
        catch (Exception e)
        {
            e.getMessage();
        }
        return mArrayList;
    }

    /**
     * super.onResume() installs MyFragment's keyboard-hiding touch listener; the refresh then
     * redraws rows from the items' current selection state.
     */
    @Override
    public void onResume() {
        super.onResume();
        ExpAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
        Toast.makeText(getActivity(), "Ad Clicked", Toast.LENGTH_SHORT).show();

    }

    /**
     * Returning true consumes the click. Before onAttach has set MyFragment.clickable, every click
     * is consumed and does nothing. Rows whose tag is not the expected model, or whose item id is
     * null, return false so the list treats the click normally.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                int childPosition, long id) {
        boolean clickable = false;
        if (!this.clickable)
            return true;
{
            // Must match the mode used when the groups were built, or every tag fails the
            // instanceof test and the click falls through.
            if (ParseSingleton.getInstance().isFromReuse.equalsIgnoreCase("no")){
                if (!(v.getTag() instanceof ChildItem))
                    return clickable;
                ChildItem child = (ChildItem) v.getTag();

                if (child.getItemId() == null)
                    return clickable;
                if (child.getItemId() == null)
                    return clickable;

                // The toggle is saved before the listener hears about it, so anything the listener
                // reads from storage already sees the new state.
                child.setSelected(child.isSelected() ? false : true);
                child.save();
                // The flat position counts group headers as rows. With group 0 expanded to 3
                // children, group 1 child 0 packs to flat index 5: header 0, children 1 to 3,
                // header 4, child 5.
                int index = parent.getFlatListPosition(ExpandableListView.getPackedPositionForChild(groupPosition, childPosition));
                parent.setItemChecked(index, true);

                // childItemSelecedListener must be set by now, either through
                // setChildItemSelecedListener or from the activity in onAttach.
                childItemSelecedListener.onChildItemClick(child.isSelected());
                ExpAdapter.notifyDataSetChanged();
            }
           else{
                if (!(v.getTag() instanceof ChildItemForReuse))
                    return clickable;
                ChildItemForReuse child = (ChildItemForReuse) v.getTag();

                if (child.getItemId() == null)
                    return clickable;
                if (child.getItemId() == null)
                    return clickable;

                child.setSelected(child.isSelected() ? false : true);
                child.save();
                int index = parent.getFlatListPosition(ExpandableListView.getPackedPositionForChild(groupPosition, childPosition));
                parent.setItemChecked(index, true);

                childItemSelecedListener.onChildItemClick(child.isSelected());
                ExpAdapter.notifyDataSetChanged();
            }
        }
        clickable = true;

        return clickable;
    }

    /**
     * Orders by category name with case-sensitive String.compareTo, so "Zucchini" sorts before
     * "apple", and a null name throws.
     */
    class SortSubcategory implements Comparator<Category> {
        @Override
        public int compare(Category lhs, Category rhs) {
            return lhs.getCategoryName().compareTo(rhs.getCategoryName());
        }
    }



    public int getCategoryCount() {
        return 0;
    }


}
