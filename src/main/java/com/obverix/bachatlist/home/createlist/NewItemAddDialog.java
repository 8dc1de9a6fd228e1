/*
 * Dialog for adding an item the search did not find, with the name field prefilled from the create
 * activity's search box. Save rejects empty names and names already in the current mode's search
 * list, and creates the "other" category on first use. It then builds the item twice, as a
 * ChildItem and a ChildItemForReuse sharing one item id, saves both, and adds each to its
 * ParseSingleton search list so either mode can find it. Finally it updates the selected count,
 * dismisses the dialog and clears the search box. ctx is assigned in onCreateDialog, which
 * DialogFragment calls before onCreateView, so it is set before the view code uses it.
 */
package com.obverix.bachatlist.home.createlist;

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

import java.util.UUID;

public class NewItemAddDialog extends DialogFragment {

    ImageView cardPic;
    Button btnSave,btnCancle;
    EditText etCardName;

    String userId;
    Context ctx=null;


    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog d = super.onCreateDialog(savedInstanceState);
        // The title feature must be requested before any content is set on the dialog window.
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);  // and no title
        ctx = Utility.getContextShared();
        return d;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.activity_show_pic_dialog, null);
        // Taps outside do not close the dialog, so only Save and Cancel end it.
        getDialog().setCanceledOnTouchOutside(false);

        cardPic = (ImageView) v.findViewById(R.id.img_for_card_pic);
        btnSave = (Button) v.findViewById(R.id.btn_save_pic);
        btnCancle = (Button) v.findViewById(R.id.btn_cancle_pic);
         etCardName=(EditText)v.findViewById(R.id.editText_card_name);
        userId = Utility.getDataFromsharedPrefences(ctx, "userId");
        // The layout's picture view is hidden; only the name field is used for adding an item.
        cardPic.setVisibility(View.GONE);
        // Prefills the current search text, so the item the user searched for is the default name.
        etCardName.setText(ParseSingleton.getInstance().createActivity.etxtSeach.getText().toString());

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whitespace-only input counts as empty because the text is trimmed first.
                if(etCardName.getText().toString().trim().isEmpty()){
                    Utility.showToast(ctx,"Please enter the item name");
                    return;
                }
                // Duplicates are checked only against the search list of the current mode; "
                // Apple " matches an existing "apple" because the input is trimmed and compared
                // ignoring case.
                if(ParseSingleton.getInstance().isFromReuse.equalsIgnoreCase("no")){
                    boolean isitemFound=false;
                    for(ChildItem childItems:ParseSingleton.getInstance().searchItems){
                        if(childItems.getChildItemName().toLowerCase().equalsIgnoreCase(etCardName.getText().toString().trim().toLowerCase())){
                            Utility.showToast(ctx,"Item already exists!");
                            isitemFound=true;
                            break;
                        }
                    }
                    if(isitemFound){
                        return;
                    }
                }
                else{
                    boolean isitemFound=false;
                    for(ChildItemForReuse childItems:ParseSingleton.getInstance().searchItemsReuse){
                        if(childItems.getChildItemName().toLowerCase().equalsIgnoreCase(etCardName.getText().toString().trim().toLowerCase())){
                            Utility.showToast(ctx,"Item already exists!");
                            isitemFound=true;
                            break;
                        }
                    }
                    if(isitemFound){
                        return;
                    }
                }

                // The "other" category and its "Other's" super category are created the first time
                // they are needed. getAllWithoutOtherSuperCategory filters on that exact super
                // category name.
                Category subCategory = Category.getCategoryItem("other");
               // Both records are saved, so later saves find this category by its name "other"
               // instead of creating another one.
               if(subCategory==null)
                {
                    // Each super category gets a random UUID string as its own id, which is then
                    // copied with the name into the new category.
                    SuperCategory superCategory=new SuperCategory();
                    superCategory.setSuperCategoryId(UUID.randomUUID().toString());
                    superCategory.setSuperCategoryName("Other's");
                    superCategory.save();

                    subCategory=new Category();
                    subCategory.setCategoryId(UUID.randomUUID().toString());
                    subCategory.setCategoryName("other");
                    subCategory.setUserId(userId);
                    subCategory.setSuperCategoryId(superCategory.getSuperCategoryId());
                    subCategory.setSuperCategoryName(superCategory.getSuperCategoryName());
                    subCategory.save();
                }

                // The new item starts selected, and its category id, sub-category id and super
                // category id all come from the "other" category.
                ChildItem child=new ChildItem();
                child.setChildItemName(etCardName.getText().toString().trim());
                child.setDescription(etCardName.getText().toString().trim());
                child.setItemCategoryId(subCategory.getCategoryId());
                child.setImageUrl("http://files.parsetfss.com/YOUR_PARSE_APP_ID/tfss-036a026b-bfc8-4068-b5d9-4e7c5a9aff11-noimage.png");
                child.setItemCategory(subCategory.getCategoryName());
                child.setUserId(userId);
                child.setSuperCategoryId(subCategory.getSuperCategoryId());
                child.setSubCategoryId(subCategory.getCategoryId());
                child.setSelected(true);
                child.setQuantityUnit("");
                child.setChangedQuantityUnit("");
                // A random UUID is generated once and copied to the reuse record below, so both
                // records name the same item.
                child.setItemId((UUID.randomUUID()).toString());

                ChildItemForReuse childReuse=new ChildItemForReuse();
                childReuse.setChildItemName(etCardName.getText().toString().trim());
                childReuse.setDescription(etCardName.getText().toString().trim());
                childReuse.setItemCategoryId(subCategory.getCategoryId());
                childReuse.setImageUrl("http://files.parsetfss.com/YOUR_PARSE_APP_ID/tfss-036a026b-bfc8-4068-b5d9-4e7c5a9aff11-noimage.png");
                childReuse.setItemCategory(subCategory.getCategoryName());
                childReuse.setUserId(userId);
                childReuse.setSuperCategoryId(subCategory.getSuperCategoryId());
                childReuse.setSubCategoryId(subCategory.getCategoryId());
                childReuse.setSelected(true);
                childReuse.setQuantityUnit("");
                childReuse.setChangedQuantityUnit("");
                childReuse.setItemId(child.getItemId());
                // Both records are saved whichever mode is active, so switching modes still shows
                // the added item.
                childReuse.save();
                child.save();

                ParseSingleton.getInstance().searchItems.add(child);
                ParseSingleton.getInstance().createActivity.setSelectedItemCount();
                // The selected count is refreshed after each list gets its new item.
                ParseSingleton.getInstance().searchItemsReuse.add(childReuse);
                ParseSingleton.getInstance().createActivity.setSelectedItemCount();
                Utility.showToast(ctx,"Item added successfully");
                getDialog().dismiss();
                // The search box is cleared only after the item is stored and the dialog
                // dismissed.
                ParseSingleton.getInstance().createActivity.etxtSeach.setText("");

            }
        });

        // Closes without saving anything.
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().dismiss();
            }
        });

        return v;
    }
}
