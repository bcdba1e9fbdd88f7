/*
 * Stand-in for the ZBar barcode scanner library's activity: the camera and barcode reader are a
 * device that cannot be had here. The user types the code that the scanner would read; OK returns
 * it as SCAN_RESULT with RESULT_OK, and Back returns RESULT_CANCELED.
 */
package com.dm.zbar.android.scanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class ZBarScannerActivity extends Activity {

	public static final String SCAN_RESULT = "SCAN_RESULT";

	EditText code_edittext;
	Button ok_button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		code_edittext = new EditText(this);
		code_edittext.setHint("Code");
		ok_button = new Button(this);
		ok_button.setText("OK");
		ok_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_OK, new Intent().putExtra(SCAN_RESULT, code_edittext.getText().toString()));
				finish();
			}
		});
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(code_edittext);
		layout.addView(ok_button);
		setContentView(layout);
	}
}
