/*
 * Creates the app's dialogs. It builds a loading dialog for requests, a one-button alert, and a
 * phone chooser that dials the selected number. The last request dialog and phone dialog are kept
 * in static fields, so showing a new one first dismisses the old one. select_phone is shared
 * between the chooser list and its call button.
 */
package com.quanotec.util;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorvono.android.R;

/**
 * @ClassName: DialogFactory
 * @Description:用于显示各种提示对话框
 */
public class DialogFactory {

    /**
     * Replaced by showRequestDialog and dismissed by hideRequestDialog.
     */
    private static Dialog mDialog;
    private static Dialog mPhoneDialog;
    /**
     * Written when the list is clicked and read by the call button. Being static, it is shared by
     * every phone dialog.
     */
    private static String select_phone="";

    /**
     * 创建请求网络对话框
     *
     * @param context
     * @param msg
     * @return
     */
    public static Dialog creatRequestDialog(Context context, String msg) {
        Dialog requestDialog = new Dialog(context, R.style.dialog);
        requestDialog.setContentView(R.layout.dialog_layout);
        Window window = requestDialog.getWindow();
        requestDialog.setCancelable(false);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The width is 60% of the screen, so a 1080 px screen gives 648 px.
        lp.width = (int)(0.6 * Utils.getScreenWidth(context)); // 宽度
        TextView tvLoad = (TextView) requestDialog.findViewById(R.id.tvLoad);
        // A null or empty message falls back to the sending_request string.
        if (msg != null && msg.length() != 0) {
            tvLoad.setText(msg);
        } else {
            tvLoad.setText(R.string.sending_request);
        }
        return requestDialog;
    }

    public static void ToastDialog(Context context, final String title, final String message) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
        // The button has a null listener, so pressing it just dismisses the alert.
        mBuilder.setTitle(title).setMessage(message).setPositiveButton(R.string.sure, null).create().show();
    }

    /**
     * 弹出网络请求对话框
     */
    public static void showRequestDialog(Context context) {
        // Dismissing the previous dialog first keeps at most one request dialog in mDialog.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }

        mDialog = creatRequestDialog(context, context.getString(R.string.loading));
        mDialog.show();
    }

    /**
     * 隐藏网络请求对话框
     *
     */
    public static void hideRequestDialog() {
        // mDialog stays set after hiding. The next showRequestDialog dismisses it again and
        // replaces it.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public static void showPhoneDialog(Context context, String[] phone_number) {
        if (mPhoneDialog != null) {
            mPhoneDialog.dismiss();
            mPhoneDialog = null;
        }

        // A null array dismisses any open phone dialog and shows nothing.
        if (phone_number == null) {
            return;
        }
        mPhoneDialog = creatPhoneDialog(context, phone_number);
        mPhoneDialog.show();
    }

    public static Dialog creatPhoneDialog(final Context context, final String[] phone_number) {
        // Preselects the first number to match checked item 0. An empty array throws
        // ArrayIndexOutOfBoundsException here.
        select_phone=phone_number[0];
        Dialog creatPhoneDialog = new AlertDialog.Builder(context)
                .setTitle(R.string.call_for_help)
                .setPositiveButton(R.string.api_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setNegativeButton(R.string.call, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // select_phone holds the number last chosen in the list, or the first
                        // number if none was chosen.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + select_phone));
                        // Without the call permission the dialog does nothing
                        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        context.startActivity(intent);
                    }
                })
                .setSingleChoiceItems(phone_number,0,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the clicked index in phone_number.
                        select_phone=phone_number[which];
                    }
                })
                .create();
        // Shown here as well as by showPhoneDialog, so a direct caller gets the dialog already
        // visible.
        creatPhoneDialog.show();

        return creatPhoneDialog;
    }
}
