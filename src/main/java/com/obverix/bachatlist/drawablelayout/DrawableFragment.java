/*
 * Builds the drawer panel that several screens share: it shows the stored user name and a profile
 * bitmap from ParseSingleton, and routes row taps to category pages, how-to, settings or external
 * links. onCreateView inflates the layout, finds the views through inIt, fills them and then
 * attaches this fragment as the single click listener. onResume refills the views so a login or
 * logout made elsewhere shows up. A category tap finds that category's index in
 * SuperCategory.getAll() and finishes the drawer-hosting activity tracked in ParseSingleton. It
 * then either moves an existing CreateListActivity pager to that index or starts a new
 * CreateListActivity with it.
 */
package com.obverix.bachatlist.drawablelayout;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.obverix.bachatlist.R;
import com.obverix.bachatlist.home.createlist.CreateListActivity;
import com.obverix.bachatlist.home.createlist.SuperCategory;
import com.obverix.bachatlist.settings.SettingActivity;
import com.obverix.database.ParseSingleton;
import com.obverix.utility.Constants;
import com.obverix.utility.Utility;

import java.util.ArrayList;
import java.util.List;

public class DrawableFragment extends Fragment implements View.OnClickListener {

	View view;
	TableRow weblink, tableRowSetting, tableRowHowTo, tableRowFeature, tableRowRateUs;
	TextView twitterlink, faceBooklink, txtvFruitsVegitable, txtvFood,
			txtvPersonalHygine, txtvHomeSupply, txtvDairy, txtvNonVeg,txtvDrawableName;
	ImageView profileImg;
	/**
	 * Reloaded from SuperCategory.getAll() at the start of every click, so its order is what
	 * category positions are counted against.
	 */
	public List<SuperCategory> superCategory = new ArrayList<SuperCategory>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_drawable_page, container, false);
		// inIt must run before setDrawableValues and the listener calls, which all use the fields
		// it sets.
		inIt();
		setDrawableValues();
		tableRowSetting.setOnClickListener(this);
		tableRowHowTo.setOnClickListener(this);
		tableRowRateUs.setOnClickListener(this);
		tableRowFeature.setOnClickListener(this);
		txtvFruitsVegitable.setOnClickListener(this);
		txtvFood.setOnClickListener(this);
		txtvPersonalHygine.setOnClickListener(this);
		txtvHomeSupply.setOnClickListener(this);
		txtvDairy.setOnClickListener(this);
		txtvNonVeg.setOnClickListener(this);
		weblink.setOnClickListener(this);
		twitterlink.setOnClickListener(this);
		faceBooklink.setOnClickListener(this);
		return view;
	}


	@Override
	public void onResume() {
		super.onResume();
		setDrawableValues();
	}

	/**
	 * Lint's CutPasteId check is suppressed for these lookups. Exceptions are swallowed, so a
	 * failed lookup leaves fields null and their first use in onCreateView throws.
	 */
	@SuppressLint("CutPasteId")
	public void inIt() {
		try {
			txtvDrawableName = (TextView) view.findViewById(R.id.txtv_drawable_name);
			weblink = (TableRow) view.findViewById(R.id.tableRow_web_link);
			twitterlink = (TextView) view.findViewById(R.id.txtv_drawable_twitter);
			faceBooklink = (TextView) view.findViewById(R.id.tXtv_drawable_facebook);
			txtvFruitsVegitable = (TextView) view.findViewById(R.id.txtv_drawable_fruits_vegitable);
			txtvFood = (TextView) view.findViewById(R.id.txtv_drawable_food);
			txtvPersonalHygine = (TextView) view.findViewById(R.id.txtv_drawable_personal_hygiene);
			txtvHomeSupply = (TextView) view.findViewById(R.id.txtv_drawable_home_supply);
			txtvDairy = (TextView) view.findViewById(R.id.txtv_drawable_dairy_beverage);
			txtvNonVeg = (TextView) view.findViewById(R.id.txtv_drawable_non_veg);
			tableRowSetting = (TableRow) view.findViewById(R.id.tableRow_setting);
			tableRowHowTo = (TableRow) view.findViewById(R.id.tableRow_how_to);
			tableRowRateUs = (TableRow) view.findViewById(R.id.tableRow_rate_us);
			tableRowFeature = (TableRow) view.findViewById(R.id.tableRow_feature);
			profileImg = (ImageView) view.findViewById(R.id.imgv_drawable);
		} catch (Exception e) {
			e.getMessage();
		}
	}

	/**
	 * Shows the fixed "User Name " label when no name is stored. For a non-null id, the bitmap is
	 * fetched from ParseSingleton, and a null bitmap restores the shape placeholder; a null id
	 * leaves the image unchanged. Any exception is swallowed.
	 */
	public void setDrawableValues() {
		try{
				String userName = Utility.getDataFromsharedPrefences(getActivity(), "userName");
				String userId = Utility.getDataFromsharedPrefences(getActivity(), "userId");
				if(userName != null && !userName.isEmpty())
					txtvDrawableName.setText(userName.toString().trim());
				else
					txtvDrawableName.setText("User Name " );
			// An empty id (logged out) has no stored bitmap, so the placeholder is shown again.
			if(userId != null){
				Bitmap profileBitmap = ParseSingleton.getInstance().getImageBitmap(getActivity(), userId);
				if(profileBitmap != null)
					profileImg.setImageBitmap(profileBitmap);
				else
					profileImg.setImageResource(R.drawable.shape_drawer_profile);
			}
		} catch (Exception e) {
			e.getMessage();
		}
	}

	// Closes whichever drawer-hosting activity is currently tracked in ParseSingleton
	public void closeCurrentActivity() {
		// This is an else-if chain, so each call finishes at most one of these tracked activities,
		// in this order of priority. Each finished reference is nulled so that a later call moves
		// on to the next.
		if (ParseSingleton.getInstance().loginActivity != null) {
			ParseSingleton
					.getInstance().loginActivity.drawableLayout
					.closeDrawer(Gravity.START);
			ParseSingleton.getInstance().loginActivity.finish();
			ParseSingleton.getInstance().loginActivity = null;
		} else if (ParseSingleton.getInstance().signUp != null) {
			ParseSingleton.getInstance().signUp.drawableLayout
					.closeDrawer(Gravity.START);
			ParseSingleton.getInstance().signUp.finish();
			ParseSingleton.getInstance().signUp = null;
		} else if (ParseSingleton.getInstance().saveList != null) {
			ParseSingleton.getInstance().saveList.drawableLayout
					.closeDrawer(Gravity.START);
			ParseSingleton.getInstance().saveList.finish();
			ParseSingleton.getInstance().saveList = null;
		} else if (ParseSingleton.getInstance().openList != null) {
			ParseSingleton.getInstance().openList.drawableLayout
					.closeDrawer(Gravity.START);
			ParseSingleton.getInstance().openList.finish();
			ParseSingleton.getInstance().openList = null;
		} else if (ParseSingleton.getInstance().cardHolder != null) {
			ParseSingleton.getInstance().cardHolder.drawableLayout
					.closeDrawer(Gravity.START);
			ParseSingleton.getInstance().cardHolder.finish();
			ParseSingleton.getInstance().cardHolder = null;
		} else if (ParseSingleton.getInstance().specialList != null) {
			ParseSingleton.getInstance().specialList.drawableLayout
					.closeDrawer(Gravity.START);
			ParseSingleton.getInstance().specialList.finish();
			ParseSingleton.getInstance().specialList = null;
		} else if (ParseSingleton.getInstance().addQuantityActivity != null) {
			ParseSingleton.getInstance().addQuantityActivity.drawableLayout
					.closeDrawer(Gravity.START);
			ParseSingleton.getInstance().addQuantityActivity.finish();
			ParseSingleton.getInstance().addQuantityActivity = null;
		}  else if (ParseSingleton.getInstance().settingActivity != null) {
			ParseSingleton.getInstance().settingActivity.drawableLayout
					.closeDrawer(Gravity.START);
			ParseSingleton.getInstance().settingActivity.finish();
			
			// Settings and how-to can both be tracked at once, so whichever one is found first
			// also finishes the other.
			if (ParseSingleton.getInstance().howtoActivity != null) {
				ParseSingleton.getInstance().howtoActivity.drawableLayout
						.closeDrawer(Gravity.START);
				ParseSingleton.getInstance().howtoActivity.finish();
				ParseSingleton.getInstance().howtoActivity = null;
			}
			ParseSingleton.getInstance().settingActivity = null;
		} else if (ParseSingleton.getInstance().howtoActivity != null) {
			ParseSingleton.getInstance().howtoActivity.drawableLayout
					.closeDrawer(Gravity.START);
			ParseSingleton.getInstance().howtoActivity.finish();
			if (ParseSingleton.getInstance().settingActivity != null) {
				ParseSingleton.getInstance().settingActivity.drawableLayout
						.closeDrawer(Gravity.START);
				ParseSingleton.getInstance().settingActivity.finish();
				ParseSingleton.getInstance().settingActivity = null;
			}
			ParseSingleton.getInstance().howtoActivity = null;
		}
		// The create list's own drawer closes whatever else the chain closed.
		if (ParseSingleton.getInstance().createActivity != null) {
			ParseSingleton.getInstance().createActivity.closeDrawable();
		}
	}

	@Override
	public void onClick(View v) {
		// Counts the categories before the first name match. For example, with Food, Fruits &
		// Vegetables, Dairy & Beverages, a dairy tap stops at 2. With no match the loop counts the
		// whole list, so the position equals its size.
		int position =0;
		superCategory = SuperCategory.getAll();
		Intent in = null;
		Intent chooser ;
		switch (v.getId()) {
		case R.id.txtv_drawable_fruits_vegitable:
			// An empty list shows a toast, and nothing is closed or opened.
			if (superCategory.size() > 0) {
				for (SuperCategory superCategoryData : superCategory) {
					if (superCategoryData.getSuperCategoryName().equalsIgnoreCase("Fruits & Vegetables"))
						break;
					else
						position++;
				}
				// The tracked activity is finished before the pager is moved or a new list screen
				// is started.
				closeCurrentActivity();
				createListActivity(position, in);
			} else
				Utility.showToast(getActivity(), "No Item found");
			break;
		case R.id.txtv_drawable_food:
			if (superCategory.size() > 0) {
				for (SuperCategory superCategoryData : superCategory) {
					if (superCategoryData.getSuperCategoryName().equalsIgnoreCase("Food"))
						break;
					else
						position++;
				}
				closeCurrentActivity();
				createListActivity(position, in);
			} else
				Utility.showToast(getActivity(), "No Item found");
			break;
		case R.id.txtv_drawable_personal_hygiene:
			if (superCategory.size() > 0) {
				for (SuperCategory superCategoryData : superCategory) {
					if (superCategoryData.getSuperCategoryName().equalsIgnoreCase("Personal Care"))
						break;
					else
						position++;
				}
				closeCurrentActivity();
				createListActivity(position, in);
			} else
				Utility.showToast(getActivity(), "No Item found");
			break;
		case R.id.txtv_drawable_home_supply:
			if (superCategory.size() > 0) {
				for (SuperCategory superCategoryData : superCategory) {
					if (superCategoryData.getSuperCategoryName().equalsIgnoreCase("Home Supply"))
						break;
					else
						position++;
				}
				closeCurrentActivity();
				createListActivity(position, in);
			} else
				Utility.showToast(getActivity(), "No Item found");
			break;
		case R.id.txtv_drawable_dairy_beverage:
			if (superCategory.size() > 0) {
				for (SuperCategory superCategoryData : superCategory) {
					if (superCategoryData.getSuperCategoryName().equalsIgnoreCase("Dairy & Beverages"))
						break;
					else
						position++;
				}
				closeCurrentActivity();
				createListActivity(position, in);
			} else
				Utility.showToast(getActivity(), "No Item found");
			break;
		case R.id.txtv_drawable_non_veg:
			if (superCategory.size() > 0) {
				for (SuperCategory superCategoryData : superCategory) {
					if (superCategoryData.getSuperCategoryName().equalsIgnoreCase("Non-Vegetarian"))
						break;
					else
						position++;
				}
				closeCurrentActivity();
				createListActivity(position, in);
			} else
				Utility.showToast(getActivity(), "No Item found");
			break;
		case R.id.tableRow_how_to:
			in = new Intent(getActivity(), HowToActivity.class);
			// Started with the clear-top and clear-task flags; unlike the category rows, this path
			// does not go through closeCurrentActivity.
			in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(in);
			break;

		case R.id.tableRow_setting:
			Intent in1 = new Intent(getActivity(), SettingActivity.class);
			in1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(in1);
			break;

		case R.id.tableRow_feature:
			Utility.showToast(getActivity(), "Feedback");
			break;

		case R.id.tableRow_rate_us:
			// The rate, Facebook, Twitter and website rows each open a URL from string resources
			// through a chooser, so the user picks the app that views it.
			String rateuslink = getResources().getString(R.string.rateUsLink);
			chooser = Intent.createChooser(new Intent(Intent.ACTION_VIEW)
					.setData(Uri.parse(rateuslink)), "Launch Website");
			startActivity(chooser);
			break;

		case R.id.tXtv_drawable_facebook:
			String flink = getResources().getString(R.string.faceBookLink);
			chooser = Intent.createChooser(new Intent(Intent.ACTION_VIEW)
					.setData(Uri.parse(flink)), "Launch Website");
			startActivity(chooser);
			break;

		case R.id.txtv_drawable_twitter:
			String tlink = getResources().getString(R.string.twitterLink);
			chooser = Intent.createChooser(new Intent(Intent.ACTION_VIEW)
					.setData(Uri.parse(tlink)), "Launch Website");
			startActivity(chooser);
			break;

		case R.id.tableRow_web_link:
			String link = getResources().getString(R.string.webSiteLink);
			chooser = Intent.createChooser(new Intent(Intent.ACTION_VIEW)
					.setData(Uri.parse(link)), "Launch Website");
			startActivity(chooser);
			break;
		}
	}

	/**
	 * Reuses a tracked CreateListActivity by switching its pager to the position, and also calls
	 * its callAsync when the language-change flag is set in shared preferences. Otherwise it
	 * starts a new CreateListActivity with the position in the "viewPagerPosition" extra. The
	 * passed-in intent is replaced, so callers pass null.
	 */
	private void createListActivity(int position, Intent in) {
		if (ParseSingleton.getInstance().createActivity != null){
			ParseSingleton.getInstance().createActivity.viewPager.setCurrentItem(position);
			if(Utility.getBooleanDataFromsharedPrefences(Utility.contextShared, Constants.IS_LANGUAGE_CHANGE))
				ParseSingleton.getInstance().createActivity.callAsync();
		}else {
			in = new Intent(getActivity(), CreateListActivity.class);
			in.putExtra("viewPagerPosition", position);
			startActivity(in);
		}
	}
}
