/*
 * A progress dialog that shows a fixed layout with one message line. The message is held in a
 * static field, so every instance shows the text given to the most recent string constructor, read
 * when onCreate runs. ctor builds a non-cancelable, indeterminate dialog by passing that same
 * stored message back in. It therefore shows the last message used, which starts as an empty
 * string.
 */
package com.obverix.bachatlist.language;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.TextView;

import com.obverix.bachatlist.R;

public class LanguageCustomProgressBar extends ProgressDialog {
	public AnimationDrawable animation;
	private static String message="";
	/**
	 * Set to false when the dialog content is created and to true after dismiss.
	 */
	private boolean isComplete;

	public static ProgressDialog ctor(Context context) {
		LanguageCustomProgressBar dialog = new LanguageCustomProgressBar(context,message);
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		return dialog;
	}
	/** 
	 * It constructor of CustomProgressDialog
	 */
	public LanguageCustomProgressBar(Context context, String message) {
		super(context);
		LanguageCustomProgressBar.message = message;
	}
	
	/**
	 * Leaves the shared message unchanged, so this dialog shows whatever message was last stored.
	 */
	public LanguageCustomProgressBar(Context context, int theme) {
		super(context, theme);
	}
	
	@Override
	public void dismiss(){
		super.dismiss();
		isComplete=true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isComplete=false;
		setContentView(R.layout.view_custom_progress_dialog);
	TextView tv=(TextView)findViewById(R.id.message_text);
		// The layout must contain message_text, or findViewById returns null and this line throws.
		tv.setText(message);
				}
}
