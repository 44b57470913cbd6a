/*
 * Bridge object for a WebView's JavaScript: receiveValueFromJs shows the value in the given
 * TextView and in a toast, and keeps it as the latest value.
 */
package com.Util.ExpandNewDesign;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.widget.TextView;
import android.widget.Toast;

import com.nortenix.elar.scm_secure.app.UserSessionManager;

public class JavaScriptInterface {

	Context mContext;
	private TextView contentView;
	private String max;
	UserSessionManager sessionManager;



	/** Instantiate the interface and set the context */
	public JavaScriptInterface(Context c, TextView aContentView, String strinftext) {

		mContext = c;
		max = strinftext;
		contentView = aContentView;

	}

	@JavascriptInterface
	public void receiveValueFromJs(String value) {
		final String content = value;
		// JavaScript bridge calls arrive off the UI thread, so the TextView update is posted to
		// run on the view's thread.
		contentView.post(new Runnable() {
			@Override
			public void run() {
				contentView.setText(content);
				max = content;
			}
		});

		Toast.makeText(mContext, "Received Value from JS: " + value, Toast.LENGTH_SHORT).show();
	}

	@JavascriptInterface
	public void getValue(String value) {
	}
}
