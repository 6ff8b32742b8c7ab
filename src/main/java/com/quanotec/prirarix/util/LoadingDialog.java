/*
 * Builds non-dismissable or cancelable progress dialogs from the loading_process_dialog layout.
 * get falls back to the default loading text for a null or empty message and blocks cancelling.
 * getDialogCalcel always shows the default text and reports cancelling to the given listener.
 */
package com.quanotec.prirarix.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.TextView;

import com.lorvono.android.R;

public class LoadingDialog {
	
	public static Dialog get(Context c, String msg) {
		Dialog dialog = new AlertDialog.Builder(c).create();
		
		// The dialog is shown before setContentView, so the custom layout replaces the content
		// AlertDialog installs when it is first shown.
		dialog.show();
		dialog.setContentView(R.layout.loading_process_dialog);
		TextView t = (TextView) dialog.findViewById(R.id.loading_text);
		String content = TextUtils.isEmpty(msg) ? c.getString(R.string.loading) : msg;
		t.setText(content);
		dialog.setCancelable(false);
		
		return dialog;
	}
	

	public static Dialog getDialogCalcel(Context c, DialogInterface.OnCancelListener listener) {
		Dialog dialog = new AlertDialog.Builder(c).create();

		dialog.show();
		dialog.setContentView(R.layout.loading_process_dialog);
		TextView t = (TextView) dialog.findViewById(R.id.loading_text);
		String content =  c.getString(R.string.loading);
		t.setText(content);
		dialog.setOnCancelListener(listener);

		return dialog;
	}

	/**
	 * A null message makes get use the default loading string.
	 */
	public static Dialog get(Context c) {
		return get(c, null);
	}

}
