/*
 * Shows a dialog where the user enters an amount and saves it against the list named by
 * Constants.LIST_TABLE_ID. On Save, updateListAmount adds the amount to the stored list total,
 * both locally and on the Parse "List" row. It marks that list's local items and matching server
 * items as bought. The dialog then closes and finishes whichever list screens ParseSingleton still
 * holds. The Parse calls run in the background, so they finish after the dialog and those screens
 * are gone.
 */
package com.obverix.bachatlist.home.savedlist;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.obverix.bachatlist.R;
import com.obverix.bachatlist.home.openlist.CreatedListItemsModel;
import com.obverix.bachatlist.home.openlist.CreatedListModel;
import com.obverix.database.ParseSingleton;
import com.obverix.utility.Constants;
import com.obverix.utility.Utility;
import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.List;

public class EnterAmountDialog extends DialogFragment{

	/**
	 * Set in onCreateDialog, which a DialogFragment runs before onCreateView, so the userId lookup
	 * in onCreateView already has a context.
	 */
	Context ctx = null;
	Button btnSave;
	Button btnCancle;
	EditText etAmount;
	String userId;
	/**
	 * Holds the typed amount, then the summed total; the server callback reads this field later,
	 * so it must hold the sum before that query completes.
	 */
	String totalPrice="";

	/** The system calls this only when creating the layout in a dialog. */
	@Override
	@NonNull
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog d = super.onCreateDialog(savedInstanceState);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ctx = Utility.getContextShared();
		return d;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activity_amount_dialog, null);
		// Save or Cancel are the only ways to close the dialog.
		getDialog().setCanceledOnTouchOutside(false);
		btnSave = (Button)v.findViewById(R.id.btn_save_amount);
		btnCancle=(Button)v.findViewById(R.id.btn_cancle);
		etAmount=(EditText)v.findViewById(R.id.editText_enter_amount);
		// Brings up a numeric keypad for the amount.
		etAmount.setRawInputType(InputType.TYPE_CLASS_NUMBER);
		userId=Utility.getDataFromsharedPrefences(ctx, "userId");
		
		btnSave.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The update is started before the screens below are finished, because it reads
				// views and shared values that must still be valid.
				updateListAmount();
				getDialog().dismiss();
				// Closes each list screen the singleton holds, so the user does not return to a
				// list that was just totalled.
				if(ParseSingleton.getInstance().openList!=null)
				{
					ParseSingleton.getInstance().openList.finish();
				}
				if(ParseSingleton.getInstance().openListReuseActivity!=null)
				{
					ParseSingleton.getInstance().openListReuseActivity.finish();
				}
				if(ParseSingleton.getInstance().finalListActivity!=null)
				{
					ParseSingleton.getInstance().finalListActivity.finish();
				}
			}
		});
		btnCancle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getDialog().dismiss();
			}
		});
		return v;
	}

	
public void updateListAmount()
{
	try{
		String tableId =Constants.LIST_TABLE_ID;
		if(!etAmount.getText().toString().trim().isEmpty())
		{
			 // An empty field leaves totalPrice at its earlier value; the shared copy is set only
			 // when something was typed.
			 totalPrice=etAmount.getText().toString().trim();
			 ParseSingleton.getInstance().totalPrice=totalPrice;
		}
		if(tableId!=null&&!tableId.isEmpty())
		{
			CreatedListModel obj=CreatedListModel.getTableByTableId(tableId);
			if(obj!=null)
			{
				// Adds the new amount to the stored total, e.g. typed "50" with stored "120" gives
				// 170.0, saved as "170.0".
				Double totalP=Double.parseDouble(totalPrice)+Double.parseDouble(obj.getTotalPrice());
				totalPrice=""+totalP;
				obj.setTotalPrice(String.valueOf(totalP));
				obj.save();
			}
			ParseQuery<ParseObject> query = ParseQuery.getQuery("List");
			query.getInBackground(tableId, new GetCallback<ParseObject>() {
			  public void done(ParseObject object, ParseException e) {
				  
			    if (e == null) {
			      // Writes the summed string prepared above, not the raw typed amount.
			      object.put("TotalPrice", totalPrice);
			      object.saveInBackground();			     
			    }
			  }
			});
			// Marks local items returned for this list and user as bought before the server items
			// are updated.
			List<CreatedListItemsModel> mList=CreatedListItemsModel.getDataByInMyCraftList(tableId,userId);
			if(mList!=null&&mList.size()>0)
			{
				for(int i=0;i<mList.size();i++)
				{
					CreatedListItemsModel o=mList.get(i);
					o.setInMyCraft(true);
					o.save();
				}
			}
			ParseQuery<ParseObject> queryItems = ParseQuery.getQuery("ListItems");
			queryItems.whereEqualTo("ListId", tableId);
			queryItems.findInBackground(new FindCallback<ParseObject>() {
			    public void done(List<ParseObject> items, ParseException e) 
			    {
			    	if (e == null) {
			    		// Re-reads the shared list id when the server replies rather than using
			    		// the one captured earlier.
			    		String tabId=Constants.LIST_TABLE_ID;
			    		for(ParseObject objectItems:items )
			    		{
			    			// A server item is marked only when a local row with the same item
			    			// name exists for this list and user.
			    			CreatedListItemsModel mCraft=CreatedListItemsModel.getDataByInMyCraft(objectItems.getString("ItemName"),tabId,userId);
			    			if(mCraft!=null)
			    			{
			    				objectItems.put("ListItemStatus", 1);
			    				objectItems.saveEventually();
			    			}
			    		}
			        }
			    }
			});
			// Shown as soon as the background calls are started, not when they finish.
			Utility.showToast(getActivity(), "List updated");
		}
		
		
	}catch(Exception e)
	{
		e.getMessage();
	}
}
	
	
	
}
