/*
 * Shows, in a dialog with no title bar, the picture of the card whose unique id is stored in
 * ParseSingleton. It looks up that card's row for the user saved in shared preferences. It prefers
 * the bitmap ParseSingleton returns for the card's unique id, falls back to downloading
 * cardImageUrl with Picasso, and shows a toast and dismisses itself when neither is available.
 * onCreateView relies on ctx having been set in onCreateDialog.
 */
package com.obverix.bachatlist.home.cardholder;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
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
import com.squareup.picasso.Picasso;

public class CardPicDialog extends DialogFragment {
    Context ctx = null;
    Button btnSave;
    EditText etAmount;
    ImageView img;
    Bitmap cardBitmap;
    String userId;
    String cardPicUrl = "";
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog d = super.onCreateDialog(savedInstanceState);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // ctx is set here and read in onCreateView for the preferences lookup, the bitmap lookup,
        // Picasso and the toast.
        ctx = Utility.getContextShared();
        return d;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_card_pic_dialog, null);
        userId = Utility.getDataFromsharedPrefences(ctx, "userId");
        img = (ImageView) v.findViewById(R.id.img_view_card);
        cardPicUrl = ParseSingleton.getInstance().cardImageUrl;
        CardDetailsModel card = CardDetailsModel.getSelectedCardPic(ParseSingleton.getInstance().selectedCardUniqeId, userId);
        // If no row matches or its unique id is blank, nothing is loaded and the dialog opens with
        // an empty image view.
        if (card != null && card.getCardUniqeId() != null && !card.getCardUniqeId().isEmpty()) {
            cardBitmap = ParseSingleton.getInstance().getImageBitmap(ctx, card.getCardUniqeId());
            if (cardBitmap != null) {
                img.setImageBitmap(cardBitmap);
            } else if (cardPicUrl != null && !cardPicUrl.isEmpty()) {
                // If the download fails, Picasso puts the no_image_found drawable in the view.
                Picasso.with(ctx).load(cardPicUrl)
                        .error(ctx.getResources().getDrawable(R.drawable.no_image_found))
                        .into(img);
            } else {
                // Neither a stored bitmap nor a URL exists, so the toast explains why the dialog
                // closes while it is still building its view.
                Utility.showToast(ctx, "No image found");
                setShowsDialog(false);
                dismiss();
            }

        }
        return v;
    }


}
