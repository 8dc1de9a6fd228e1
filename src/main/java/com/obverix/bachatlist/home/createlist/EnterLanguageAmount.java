/*
 * Shows a dialog that asks for a list name and hands the save to the screen named by
 * ParseSingleton.activityName. The trimmed name must be non-blank and must not already belong to
 * this user's lists. Once both checks pass, the name goes into ParseSingleton.tableName. The
 * context is fetched in onCreateDialog, which runs before onCreateView, where it is used to read
 * the user id from shared preferences. Before showing the dialog, the caller must set activityName
 * and the matching screen reference on ParseSingleton, because every branch calls through those
 * fields.
 */
package com.obverix.bachatlist.home.createlist;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obverix.bachatlist.R;
import com.obverix.bachatlist.home.openlist.CreatedListModel;
import com.obverix.database.ParseSingleton;
import com.obverix.utility.Utility;

public class EnterLanguageAmount extends DialogFragment implements TextView.OnEditorActionListener {
    EditText etTableName;
    String userId;
    /**
     * Stays null until onCreateDialog sets it; the toasts and the preference read below use it.
     */
    Context ctx = null;
    String totalPrice = "";
    Button btnSave;


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The title feature has to be requested before the dialog's content is set, and
        // DialogFragment sets that content later from onCreateView.
        final Dialog dialog = super.onCreateDialog(savedInstanceState);

        // request a window without the title
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This must be fetched here rather than in onCreateView, because onCreateView reads userId
        // with it straight away.
        ctx = Utility.getContextShared();

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.activity_table_name_dialog, null);
        // Only outside touches are blocked here; setCancelable is left untouched, so the back key
        // can still close the dialog.
        getDialog().setCanceledOnTouchOutside(false);
        btnSave = (Button) v.findViewById(R.id.btn_save_table_name);

        etTableName = (EditText) v.findViewById(R.id.editText_enter_table_name);
        // This is read once per view creation. A null or empty id sends "specialListActivity" and
        // "AddReuse" to their SaveDataWithoutUserId branches and makes "Create" on the button
        // close without saving.
        userId = Utility.getDataFromsharedPrefences(ctx, "userId");
        etTableName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The duplicate check runs on every editor action, before the key is even checked.
                // For example, if the user already has "Weekly", typing "Weekly " trims to a
                // match, shows the toast and returns early, so the dialog stays open.
                if (!etTableName.getText().toString().trim().isEmpty()) {
                    CreatedListModel existingList = CreatedListModel.getListByTableName(etTableName.getText().toString().trim(), userId);
                    if (existingList != null) {
                        Utility.showToast(ctx, existingList + " name already Exists");
                        return false;
                    }
                }
                // IME actions usually arrive with a null event, so the Done check relies on
                // actionId alone, while a hardware Enter is matched through the event.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    if (etTableName.getText().toString().trim().isEmpty()) {
                        Utility.showToast(ctx, "Please enter the table name");
                    } else {
                        // Only "Create" and "New" are handled from the keyboard; the save
                        // button handles these and the other activityName values.
                        if (ParseSingleton.getInstance().activityName.equalsIgnoreCase("Create")) {
                            // tableName is set before savedataWithListName is called, so the new
                            // name is already in ParseSingleton when that call runs.
                            ParseSingleton.getInstance().tableName = etTableName.getText().toString().trim();
                            getDialog().dismiss();
                            ParseSingleton.getInstance().addQuantityActivity.savedataWithListName();
                        } else if (ParseSingleton.getInstance().activityName.equalsIgnoreCase("New")) {
                            // For "New", both save calls run before tableName is assigned, so they
                            // see whatever value tableName held before.
                            ParseSingleton.getInstance().saveList.refreshDataBase();
                            ParseSingleton.getInstance().saveList.saveNewList();
                            ParseSingleton.getInstance().tableName = etTableName.getText().toString().trim();
                            getDialog().dismiss();
                        }
                    }
                }
                // The event is never reported as consumed, so the editor's default handling still
                // runs after this.
                return false;
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the same duplicate check as the keyboard path, with a fixed message.
                if (!etTableName.getText().toString().trim().isEmpty()) {
                    CreatedListModel existingList = CreatedListModel.getListByTableName(etTableName.getText().toString().trim(), userId);
                    if (existingList != null) {
                        Utility.showToast(ctx, "Table Name already Exists");
                        return;
                    }
                }
                if (etTableName.getText().toString().trim().isEmpty()) {
                    Utility.showToast(ctx, "Please enter the table name");
                } else {
                    // An activityName that matches none of the branches below does nothing, and
                    // the dialog stays open.
                    if (ParseSingleton.getInstance().activityName.equalsIgnoreCase("Create")) {
                        ParseSingleton.getInstance().tableName = etTableName.getText().toString().trim();
                        getDialog().dismiss();
                        // From the button, "Create" always closes the dialog and records the name,
                        // but it saves only when a user id is present.
                        if (userId != null && !userId.isEmpty()) {
                            ParseSingleton.getInstance().addQuantityActivity.savedataWithListName();
                        }
                    } else if (ParseSingleton.getInstance().activityName.equalsIgnoreCase("New")) {
                        ParseSingleton.getInstance().saveList.refreshDataBase();
                        ParseSingleton.getInstance().saveList.saveNewList();
                        ParseSingleton.getInstance().tableName = etTableName.getText().toString().trim();
                        getDialog().dismiss();
                    } else if (ParseSingleton.getInstance().activityName.equalsIgnoreCase("specialListActivity")) {
                        ParseSingleton.getInstance().tableName = etTableName.getText().toString().trim();
                        if (userId != null && !userId.isEmpty()) {
                            ParseSingleton.getInstance().addQuantityActivitySpecialList.savedataWithListName();
                        } else {

                            ParseSingleton.getInstance().addQuantityActivitySpecialList.SaveDataWithoutUserId();
                        }
                        ParseSingleton.getInstance().homeActivity.deleteOccassionData();
                        getDialog().dismiss();
                    } else if (ParseSingleton.getInstance().activityName.equalsIgnoreCase("AddReuse")) {
                        ParseSingleton.getInstance().tableName = etTableName.getText().toString().trim();
                        if (userId != null && !userId.isEmpty()) {
                            ParseSingleton.getInstance().addQuantityReuseActivity.savedataWithListName();
                        } else {
                            ParseSingleton.getInstance().addQuantityActivity.SaveDataWithoutUserId();
                        }
                        getDialog().dismiss();
                    } else if (ParseSingleton.getInstance().activityName.equalsIgnoreCase("saveWithoutUserId")) {
                        ParseSingleton.getInstance().tableName = etTableName.getText().toString().trim();
                        ParseSingleton.getInstance().addQuantityActivity.SaveDataWithoutUserId();
                        getDialog().dismiss();
                    } else if (ParseSingleton.getInstance().activityName.equalsIgnoreCase("saveWithoutUserIdSpecialActivity")) {
                        ParseSingleton.getInstance().tableName = etTableName.getText().toString().trim();
                        ParseSingleton.getInstance().addQuantityActivitySpecialList.SaveDataWithoutUserId();
                        getDialog().dismiss();
                    }
                }
            }
        });

        return v;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returns false, so any event routed to this listener is left unconsumed.
        return false;
    }


}
