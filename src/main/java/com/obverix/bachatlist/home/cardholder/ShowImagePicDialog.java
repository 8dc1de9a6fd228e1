/*
 * Previews the picture held in ParseSingleton.tempBitmap and asks the user to name it before it is
 * stored. The dialog has no title bar and can't be closed by touching outside it, so Save or
 * Cancel end it. Save rejects a blank name, otherwise puts the trimmed name in
 * ParseSingleton.cardName and then calls cardHolder.saveCardPicToLocal. If there is no temporary
 * bitmap, the dialog dismisses itself at once. isCardNameAlreadyExist checks the database for the
 * same card name under the user read in onCreateView.
 */
package com.obverix.bachatlist.home.cardholder;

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

public class ShowImagePicDialog extends DialogFragment {
    Context ctx = null;
    Button btnSave;
    EditText etCardName;
    ImageView cardPic;
    Button btnCancle;
    String userId;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog d = super.onCreateDialog(savedInstanceState);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // ctx is set here and used in onCreateView for the toast and the preferences read.
        ctx = Utility.getContextShared();
        return d;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_show_pic_dialog, null);
        // With outside touches disabled, only Save, Cancel or the back key close the dialog.
        getDialog().setCanceledOnTouchOutside(false);
        cardPic = (ImageView) v.findViewById(R.id.img_for_card_pic);
        btnSave = (Button) v.findViewById(R.id.btn_save_pic);
        btnCancle = (Button) v.findViewById(R.id.btn_cancle_pic);
        etCardName = (EditText) v.findViewById(R.id.editText_card_name);
        userId = Utility.getDataFromsharedPrefences(ctx, "userId");
        Utility.showToast(ctx, "Enter the card name");
        // tempBitmap must be set before the dialog is shown; otherwise it dismisses right away,
        // though the listeners below are still attached.
        if (ParseSingleton.getInstance().tempBitmap != null) {
            cardPic.setImageBitmap(ParseSingleton.getInstance().tempBitmap);
        } else {
            setShowsDialog(false);
            dismiss();
        }
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cardName = etCardName.getText().toString().trim();
                // Trimming makes a name of only spaces, such as "   ", empty, so it is rejected
                // with the prompt toast.
                if (cardName != null && !cardName.isEmpty()) {
                    // The name is stored in the singleton before saveCardPicToLocal is called, so
                    // it is already in place while that call runs.
                    ParseSingleton.getInstance().cardName = cardName;
                    ParseSingleton.getInstance().cardHolder.saveCardPicToLocal();
                    getDialog().dismiss();
                } else {
                    Utility.showToast(getActivity(), "Please enter the card name");
                }
            }
        });

        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });


        return v;

    }

    /**
     * Uses the userId that onCreateView read from preferences. It returns true when
     * getCardobjByCardNameAndUserId finds a row, and false when that lookup returns null.
     */
    public boolean isCardNameAlreadyExist(String cardName) {
        boolean isAlreadyExist = false;
        CardDetailsModel card = CardDetailsModel.getCardobjByCardNameAndUserId(userId, cardName);
        if (card != null) {
            isAlreadyExist = true;
        }
        return isAlreadyExist;
    }
}
