/*
 * Supplies the tabbed pager with one FruitsVegitable page per super category returned by
 * SuperCategory.getAllWithoutOtherSuperCategory. The super category list and the fragment list are
 * static, filled once when the class loads, and built in the same loop so they share indexes:
 * position i in getItem and getPageTitle refers to the same super category. Every adapter instance
 * therefore shows the same fragment objects, and unset or Unset clears the cached list items of
 * all of them at once.
 */
package com.obverix.bachatlist.home.createlist;

import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TabsViewPagerAdapter extends FragmentStatePagerAdapter {
	public static List<SuperCategory> superCategory = new ArrayList<SuperCategory>();
	public static ArrayList<MyFragment> fragments = new ArrayList<MyFragment>();

	static {
		superCategory = SuperCategory.getAllWithoutOtherSuperCategory();
		fragments = new ArrayList<MyFragment>();

		// A null or empty result leaves fragments empty, so getCount returns 0 and the pager shows
		// no tabs.
		if (superCategory != null && superCategory.size() > 0) {
			for (int i = 0; i < superCategory.size(); i++) {
				SuperCategory objSuperCategory = superCategory.get(i);
				fragments.add(new FruitsVegitable(objSuperCategory.getSuperCategoryId()));

			}
		}

	}

	public TabsViewPagerAdapter(FragmentManager fragmentManager) {
		super(fragmentManager);
	}

	// for update the listview 
	@Override
	public int getItemPosition(Object object) {

		// Returning POSITION_NONE makes notifyDataSetChanged rebuild every page instead of keeping
		// the fragments already shown.
		return POSITION_NONE;

	}

	public static class Unset extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			// clear the cached list items of every fragment
			for (MyFragment myFragment : fragments) {
				myFragment.ExpListItems = null;
			}
			return null;
		}

	}

	public static void unset() {
		// clear the cached list items of every fragment
		for (MyFragment myFragment : fragments) {
			myFragment.ExpListItems = null;
		}
	}

	/**
	 * set the listener to the fragment which will implement by the parent
	 */
	public TabsViewPagerAdapter setChildItemSelecedListener(ChildItemSelecedListener childItemSelecedListener) {
		for (MyFragment myFragment : fragments) {
			myFragment.setChildItemSelecedListener(childItemSelecedListener);
		}
		return this;
	}

	@Override
	public android.support.v4.app.Fragment getItem(int index) {
		return fragments.get(index);

	}

	@Override
	public CharSequence getPageTitle(int position) {
		String titleName = null;
		if (position >= 0) {
			// The name is looked up again by id rather than read from the cached entry, so the
			// title reflects the stored row at the time the tab is drawn.
			String id = superCategory.get(position).getSuperCategoryId();
			List<SuperCategory> superCategory = SuperCategory.getSuperCategoryDataById(id);
			if (superCategory != null) {
				SuperCategory objSuperCategory = superCategory.get(0);
				titleName = objSuperCategory.getSuperCategoryName();
			}
		}

		return titleName;
	}

	@Override
	public int getCount() {
		return fragments == null ? 0 : fragments.size();
	}

}
