/*
 * Untitled dialog that offers two ways to reuse a saved list, reached through state held in
 * ParseSingleton. The first choice adds the child counts of every group in the saved-list adapter
 * into totalChild and, if the total is nonzero, opens OpenListReuseActivity with the shared
 * tableId. The second choice opens AddQuantityReuseActivity, but only when a userId is stored in
 * shared preferences. Both successful paths dismiss the dialog and finish the saved-list activity.
 * onCreateView relies on ctx, which is set in onCreateDialog.
 */
package com.obverix.bachatlist.home.savedlist;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.obverix.bachatlist.R;
import com.obverix.bachatlist.home.createlist.AddQuantityReuseActivity;
import com.obverix.bachatlist.home.openlist.OpenListReuseActivity;
import com.obverix.database.ParseSingleton;
import com.obverix.utility.Utility;

public class SelectListReuseDialog extends DialogFragment {
	TextView txtvAsNewList, txtvAsReuse;
	String userId;
	Context ctx = null;
	Button btnSave;

	@Override
	public
	@NonNull
	Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog d = super.onCreateDialog(savedInstanceState);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Takes its context from Utility's shared context rather than from the hosting activity.
		ctx = Utility.getContextShared();
		return d;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
	                         @Nullable Bundle savedInstanceState) {

		// Inflate and set the layout for the dialog
		View v = inflater.inflate(R.layout.activity_list_reuse_dialog, null);
		// Taps outside the dialog do not close it, so the user must pick an option.
		getDialog().setCanceledOnTouchOutside(false);

		userId = Utility.getDataFromsharedPrefences(ctx, "userId");
		txtvAsNewList = (TextView) v.findViewById(R.id.txt_as_new_list);
		txtvAsReuse = (TextView) v.findViewById(R.id.txtV_as_reuse);

		txtvAsNewList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				//----------------------------Total child count-------------------------------
				for (int i = 0; i < ParseSingleton.getInstance().saveListInMyCraftActivity.savedListExpendListAdapter.getGroupCount(); i++) {
					// Adds onto the value totalChild already holds. Example: groups with 3 and 2
					// children, starting from 0, give 5.
					ParseSingleton.getInstance().totalChild = ParseSingleton.getInstance().totalChild + ParseSingleton.getInstance().saveListInMyCraftActivity.savedListExpendListAdapter.getChildrenCount(i);
				}
				//----------------------------Total child count-------------------------------

				if(ParseSingleton.getInstance().totalChild==0) {
					// With no children the dialog stays open and no activity is started.
					Utility.showToast(ctx, "No LeftOver Item Found");
				} else {
					String tableId = ParseSingleton.getInstance().tableId;
					Intent in = new Intent(ctx, OpenListReuseActivity.class);
					in.putExtra("tableId", tableId);
					startActivity(in);
					getDialog().dismiss();
					// Finishing the saved-list activity prevents the user from returning to it
					// with Back.
					if (ParseSingleton.getInstance().saveListInMyCraftActivity != null)
						ParseSingleton.getInstance().saveListInMyCraftActivity.finish();
				}
			}
		});

		txtvAsReuse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null or empty userId is treated as not logged in; the dialog then closes
				// without opening anything.
				if (userId != null && !userId.isEmpty()) {
					Intent in = new Intent(ctx, AddQuantityReuseActivity.class);
					startActivity(in);
					getDialog().dismiss();
					if (ParseSingleton.getInstance().saveListInMyCraftActivity != null)
						ParseSingleton.getInstance().saveListInMyCraftActivity.finish();

				} else {
					Utility.showToast(ctx, "You are not login");
					getDialog().dismiss();
				}
			}
		});

		return v;

	}

}
