package com.mx.talbetia.sdk.qrcode.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.mx.store6068.R;

/**
 * Stand-in for the maker's QR-code scanner SDK screen (it scans codes with the device's camera,
 * which is not available here). It only shows a page saying what it stands for; the back key
 * finishes it as on any page. Nothing in the app reads a result from it.
 */
public class BarCodeTestActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.qrcode_scanner_title);
		TextView text = new TextView(this);
		text.setGravity(Gravity.CENTER);
		text.setPadding(48, 48, 48, 48);
		text.setText(R.string.qrcode_scanner_text);
		setContentView(text);
	}
}
