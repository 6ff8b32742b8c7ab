/*
 * Views are looked up in onCreate, so the text box and buttons exist only once the dialog has been
 * shown. The listener given at construction is the one the OK button calls.
 */
package com.quanotec.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lorvono.android.R;

/**
 * 输入一段文字的对话框：点“确定”把输入交给 OnCustomDialogListener.back 并关闭，点“取消”只关闭。
 */
public class MyCustomDialog extends Dialog {

	private String name;
	/**
	 * Called only from the OK button, never on cancel.
	 */
	private OnCustomDialogListener customDialogListener;
	private EditText etName;

	/**
	 * 定义回调事件，用于 dialog 的点击事件
	 */
	public interface OnCustomDialogListener {
		public void back(String name);
	}

	/**
	 * @param name 输入框里预先填好的文字
	 */
	public MyCustomDialog(Context context, String name, OnCustomDialogListener customDialogListener) {
		super(context);
		this.name = name;
		this.customDialogListener = customDialogListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_custom_dialog);
		etName = (EditText) findViewById(R.id.et_custom_dialog);
		etName.setText(name);
		Button ok = (Button) findViewById(R.id.btn_custom_dialog_ok);
		Button cancel = (Button) findViewById(R.id.btn_custom_dialog_cancel);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener runs before dismiss and gets the text as typed, which may be empty.
				customDialogListener.back(etName.getText().toString());
				dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
