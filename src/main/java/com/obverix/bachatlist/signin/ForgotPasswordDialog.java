/*
 * Shows a title-less dialog that asks for an email address and asks Parse to send a password-reset
 * mail to it. A wait dialog covers the request; the callback closes it, shows a toast, and on
 * success closes this dialog too. ctx is taken in onCreateDialog, which the fragment runs before
 * onCreateView, so the view code below can use it.
 */
package com.obverix.bachatlist.signin;

import android.app.Dialog;
import android.app.ProgressDialog;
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

import com.obverix.bachatlist.R;
import com.obverix.utility.Utility;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.RequestPasswordResetCallback;

public class ForgotPasswordDialog extends DialogFragment {
    Button btnSendMail,btnCancle;
    EditText etEmailId;
    private ProgressDialog progressDialog;
    String userId;
    Context ctx = null;
    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog d = super.onCreateDialog(savedInstanceState);
        // requestWindowFeature must come before the dialog's content is set, which happens after
        // this method returns.
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Uses the fragment's own activity for preferences and toasts.
        ctx = getActivity();
        return d;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null root the layout's own root parameters are dropped; the fragment places the
        // view into the dialog itself.
        View v = inflater.inflate(R.layout.activity_forgot_password_dialog,null);
        // Outside taps do not close the dialog; back still does.
        getDialog().setCanceledOnTouchOutside(false);
        btnSendMail= (Button) v.findViewById(R.id.btn_send_mail_forgot);
        btnCancle = (Button)v.findViewById(R.id.btn_cancle_forgot);
        etEmailId = (EditText)v.findViewById(R.id.editText_enter_emaild_id);
        userId = Utility.getDataFromsharedPrefences(ctx,"userId");
        btnSendMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so an address of only spaces counts as empty and gets the prompt toast.
                String emailId = etEmailId.getText().toString().trim();
                if(emailId!=null&&!emailId.isEmpty())
                {
                    // The wait dialog cannot be cancelled, so it stays until the callback
                    // dismisses it or the view is destroyed.
                    progressDialog = ProgressDialog.show(getActivity(), "", "Please wait");
                    progressDialog.setCancelable(false);
                    // The request runs in the background and reports to done, where e is null on
                    // success.
                    ParseUser.requestPasswordResetInBackground(emailId, new RequestPasswordResetCallback() {
                        @Override
                        public void done(ParseException e)
                        {
                            if (e == null)
                            {
                                progressDialog.dismiss();
                                Utility.showToast(ctx,"Mail has been sent to your register email addres");
                                // On success the dialog closes. On failure it stays open with the
                                // entered address so the user can retry. A dialog torn down
                                // meanwhile (e.g. by a rotation) has none left to close.
                                if (getDialog() != null)
                                    getDialog().dismiss();
                            }
                            else
                            {
                                progressDialog.dismiss();
                                // On failure the error message from Parse is shown as it is.
                                Utility.showToast(ctx,e.getMessage().toString());
                            }
                        }
                    });
                }
                else
                {
                    Utility.showToast(getActivity(),"Please enter the email id ");
                }
            }
        });
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog without sending any request.
                getDialog().dismiss();
            }
        });
        return v;
    }

    @Override
    public void onDestroyView() {
        // The wait dialog belongs to the activity that goes away with this view.
        if (progressDialog != null)
            progressDialog.dismiss();
        super.onDestroyView();
    }
}
