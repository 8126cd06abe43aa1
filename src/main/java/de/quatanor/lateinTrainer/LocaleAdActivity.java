/*
 * Base activity for the app's screens. onCreate applies the user's chosen language from Settings
 * to the resources. Each setContentView overload then tries to attach an ad banner to the new
 * layout. The banner is built at most once per activity instance, is skipped while Settings
 * reports a valid donation, and is destroyed in onDestroy.
 */
package de.quatanor.lateinTrainer;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import de.quatanor.lateinTrainer.ui.Settings;
import de.quatanor.lateinTrainer.english.R;

import java.util.Locale;

public abstract class LocaleAdActivity extends FragmentActivity {

	private AdView adView;

	/**
	 * Callers first check that no fragment is already in the frame.
	 */
	protected void addFragment(int frameId, Fragment f) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.add(frameId, f);
		transaction.commit();
	}

	protected void loadAdBanner() {

		// Layouts without a dynamic_ad view get no banner. The id must name a LinearLayout for the
		// cast to hold.
		LinearLayout root = (LinearLayout) findViewById(R.id.dynamic_ad);

		if (root != null) {
			// The adView null check makes the banner a one-time setup, so later setContentView
			// calls do not build another one.
			if (!Settings.getInstance().donateValid && adView == null) {
				adView = new AdView(this);
				adView.setAdSize(AdSize.SMART_BANNER);
				adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
				root.addView(adView);
				
				AdRequest.Builder builder = new AdRequest.Builder();
				AdRequest adRequest = builder.build();
				adView.loadAd(adRequest);
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The language of the user should be used, not always the phone's
		String locale = Settings.getInstance().locale;
		Configuration conf = new Configuration();
		if (!TextUtils.isEmpty(locale)) {
			conf.locale = new Locale(locale);
		} else {
			conf.locale = Locale.getDefault();
		}
		// This runs in onCreate before the subclasses shown call setContentView, so their inflated
		// layouts and getString results use the chosen locale.
		getResources().updateConfiguration(conf, null);
	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			// Frees the banner's resources before the activity goes away.
			adView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		loadAdBanner();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		loadAdBanner();
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		loadAdBanner();
	}

}
