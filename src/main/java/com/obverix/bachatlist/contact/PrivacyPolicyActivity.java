/*
 * Displays the privacy policy layout and closes itself when its header back label is tapped, which
 * returns to whichever screen started it, such as the card holder menu.
 */
package com.obverix.bachatlist.contact;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obverix.bachatlist.R;

/**
 * Shows the privacy policy text under a header with a back control.
 */
public class PrivacyPolicyActivity extends Activity implements View.OnClickListener {
    TextView txtvBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        txtvBack = (TextView) findViewById(R.id.txtv_header_back);
        txtvBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The id check means a tap on any other view routed to this listener does nothing.
        if (v.getId() == R.id.txtv_header_back) {
            finish();
        }
    }
}
