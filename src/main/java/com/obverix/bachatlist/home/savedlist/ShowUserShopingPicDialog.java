/*
 * Shows the shopping picture held in ParseSingleton's tempBitmapShoppingPic, with buttons to
 * update or delete it. The table id comes from m_tableIdForUserPic when the view is built. Update
 * hands off to saveList.updatePic. Delete removes the image stored for that table id and refreshes
 * the saved list. With no bitmap, the dialog closes itself at once.
 */
package com.obverix.bachatlist.home.savedlist;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.obverix.bachatlist.R;
import com.obverix.database.ParseSingleton;
import com.obverix.utility.Utility;

public class ShowUserShopingPicDialog extends DialogFragment {
	ImageView userShopingPic;
	Button btnUpdate, btnDelete;
	EditText etCardName;
	String  userId, mTableId;
	Context ctx = null;

	@Override
	public
	@NonNull
	Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog d = super.onCreateDialog(savedInstanceState);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ctx = Utility.getContextShared();
		return d;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
	                         @Nullable Bundle savedInstanceState) {

		// Inflate and set the layout for the dialog
		View v = inflater.inflate(R.layout.activity_user_shoping_pic_dialog, null);

		userShopingPic = (ImageView) v.findViewById(R.id.img_user_shoping_pic);
		btnUpdate = (Button) v.findViewById(R.id.btn_update_pic);
		btnDelete = (Button) v.findViewById(R.id.btn_delete_pic);

		// Read once when the view is created, so a later change in the singleton does not affect
		// this dialog's delete target.
		mTableId = ParseSingleton.getInstance().m_tableIdForUserPic;
		userId = Utility.getDataFromsharedPrefences(ctx, "userId");
		if(ParseSingleton.getInstance().tempBitmapShoppingPic != null) {
			userShopingPic.setImageBitmap(ParseSingleton.getInstance().tempBitmapShoppingPic);
		}else {
			// Turns off dialog display before dismissing, so an empty dialog is not shown when
			// there is no picture.
			setShowsDialog(false);
			dismiss();
		}

		btnUpdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ParseSingleton.getInstance().saveList.updatePic();
				getDialog().dismiss();
			}
		});

		btnDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a table id the delete tap does nothing, and the dialog stays open.
				if (mTableId != null && !mTableId.isEmpty()) {
					ParseSingleton.getInstance().deleteImageBitmap(ctx, null, mTableId);
					// The refresh runs after the delete so that the saved list reflects the
					// removed image.
					ParseSingleton.getInstance().saveList.refreshList();
					Utility.showToast(ctx, "Image deleted");
					getDialog().dismiss();
				}
			}
		});

		return v;

	}

}
