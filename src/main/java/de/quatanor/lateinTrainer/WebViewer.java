/*
 * Full-screen WebView that loads the URL passed as the "url" extra and draws with a transparent
 * background. On ICE_CREAM_SANDWICH_MR1 only, it switches the view to a software layer.
 */
package de.quatanor.lateinTrainer;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;

public class WebViewer extends FragmentActivity {

	public static Intent createIntent(Context context, String url) {
		Intent intent = new Intent(context, WebViewer.class);
		intent.putExtra("url", url);
		return intent;
	}

	/**
	 * setLayerType exists from Honeycomb on. The annotation marks this, and the only call site
	 * runs on ICE_CREAM_SANDWICH_MR1.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void useSoftwareLayer(View v) {
		v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		webView = new WebView(this);
		setContentView(webView);

		String url = getIntent().getStringExtra("url");
		webView.loadUrl(url);

		webView.setBackgroundColor(Color.TRANSPARENT);

		// Ice Cream Sandwich
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			useSoftwareLayer(webView);
		}
	}

}
// end WebViewer
