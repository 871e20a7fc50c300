/*
 * Activity that shows a page of titles and image tiles whose texts and link suffixes all come from
 * the "diameter" preferences. Tapping a tile passes that tile's suffix to bookstore. bookstore
 * opens it in the app whose package matches "quartet", or else under the "draft" prefix. onCreate
 * also writes the "comforter" value into "areas", a key the issuing screen checks when the user
 * returns. It then decides through AdManager whether to preload an ad, using an AdConfig built
 * from institute41 of the Config parsed from "genuinely". The share menu item sends okay followed
 * by the package name, with gong as its MIME type.
 */
package com.jalvozo.wallpaperhd;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

public class dora extends Activity {

	/**
	 * The "diameter" preferences handle. It is read in onCreate and again inside each tile's click
	 * handler, so a tap sees the link value stored at tap time, not at creation.
	 */
	SharedPreferences simpler;
	SharedPreferences.Editor vent;

	/**
	 * Filled in onCreate, each with "" when its key is absent. tubs keys the AdManager counters.
	 * singular and okay are URI prefixes in bookstore, and highlights is the package it prefers.
	 * okay also starts the share text.
	 */
	String tubs, methane, singular, okay, cyan, hart,
	highlights;
	String aesthetic, gong;
	String kabir;
	/**
	 * aesthetic is the default for every preference read in this class, so a missing key always
	 * yields the empty string rather than null.
	 */
	public dora() {
		aesthetic = "";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.davis);

		Button button = (Button) findViewById(R.id.anonymous);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});

		// Mode 0 is MODE_PRIVATE; every screen in this document opens the same "diameter" file,
		// which is how they share state.
		simpler = getSharedPreferences("diameter", 0);

		methane = simpler.getString("comforter", aesthetic);
		tubs = simpler.getString("sammy", aesthetic);
		singular = simpler.getString("adripathi", aesthetic);
		okay = simpler.getString("draft", aesthetic);
		cyan = simpler.getString("musical", aesthetic);
		hart = simpler.getString("persuade", aesthetic);
		highlights = simpler.getString("quartet", aesthetic);
		gong = simpler.getString("maths", aesthetic);
		kabir = simpler.getString("aging", aesthetic);
		// Stores the "comforter" value under "areas". On a later resume, issuing finishes unless
		// "areas" matches one of its own values, so this write decides whether that screen stays
		// open when the user comes back from here. apply writes asynchronously.
		SharedPreferences simpler1 = getSharedPreferences("diameter", 0);
		SharedPreferences.Editor vent1 = simpler1.edit();
		String editorKey = "areas";
		SharedPreferences.Editor editor = vent1.putString(editorKey, methane);
		editor.apply();

		TextView tv = (TextView) findViewById(R.id.classroom);
		tv.setText(simpler.getString("supper", aesthetic));
		TextView tv8 = (TextView) findViewById(R.id.mitigation);
		tv8.setText(simpler.getString("vioxx", aesthetic));

		TextView tv0 = (TextView)findViewById(R.id.ivoire);
		TextView tv10 = (TextView)findViewById(R.id.bugs);

		ImageView img0 = (ImageView) findViewById(R.id.nihar);
		// Every tile pairs its own title key with a caption from the shared "struggle" key; the
		// tiles differ only in their view ids and keys.
		tv0.setText(simpler.getString("struggle", aesthetic));

		// The suffix key is read when the image is tapped, so an empty stored value still
		// launches, with just the prefix as the URI.
		img0.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				bookstore(dora.this, simpler.getString("surcharge", aesthetic));
			}
		});

		tv10.setText(simpler.getString("military", aesthetic));
		TextView tv11 = (TextView) findViewById(R.id.archit);
		ImageView img11 = (ImageView) findViewById(R.id.awaiting);
		tv11.setText(simpler.getString("struggle", aesthetic));
		img11.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				bookstore(dora.this, simpler.getString("sculpture", aesthetic));

			}
		});
		TextView tv13 = (TextView)findViewById(R.id.gandhar);
		ImageView img13 = (ImageView) findViewById(R.id.vows);
		TextView tv13_ = (TextView)findViewById(R.id.magna);
		tv13.setText(simpler.getString("sunny", aesthetic));

		tv13_.setText(simpler.getString("struggle", aesthetic));

		img13.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				bookstore(dora.this, simpler.getString("volcanic", aesthetic));

			}
		});
		TextView tv14 = (TextView)findViewById(R.id.stunning);
		ImageView img14 = (ImageView) findViewById(R.id.stringent);
		TextView tv14_ = (TextView)findViewById(R.id.journeys);
		tv14.setText(simpler.getString("quinta", aesthetic));
		img14.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				bookstore(dora.this, simpler.getString("systematic", aesthetic));

			}
		});

		tv14_.setText(simpler.getString("struggle", aesthetic));
		TextView tv16 = (TextView)findViewById(R.id.slut);
		tv16.setText(simpler.getString("dynamite", aesthetic));
		ImageView img16 = (ImageView) findViewById(R.id.retrieving);

		TextView tv16_ = (TextView)findViewById(R.id.possible);
		tv16_.setText(simpler.getString("struggle", aesthetic));

		img16.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				bookstore(dora.this, simpler.getString("arnav", aesthetic));
			}
		});

		TextView tv17 = (TextView)findViewById(R.id.fadlullah);
		tv17.setText(simpler.getString("born", aesthetic));

		ImageView img17 = (ImageView) findViewById(R.id.theta);
		TextView tv17_ = (TextView)findViewById(R.id.symbols);

		tv17_.setText(simpler.getString("struggle", aesthetic));
		img17.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				bookstore(dora.this, simpler.getString("waterways", aesthetic));

			}
		});
		TextView tv19 = (TextView)findViewById(R.id.meghdutt);
		tv19.setText(simpler.getString("profiling", aesthetic));
		ImageView img19 = (ImageView) findViewById(R.id.lynx);

		TextView tv19_ = (TextView)findViewById(R.id.baldwin);
		tv19_.setText(simpler.getString("struggle", aesthetic));

		img19.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				bookstore(dora.this, simpler.getString("certain", aesthetic));

			}
		});
		TextView tv21 = (TextView)findViewById(R.id.anomaly);
		tv21.setText(simpler.getString("mahesh", aesthetic));

		ImageView img21 = (ImageView) findViewById(R.id.prasad);
		TextView tv21_ = (TextView)findViewById(R.id.afternoon);
		tv21_.setText(simpler.getString("struggle", aesthetic));

		img21.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				bookstore(dora.this, simpler.getString("atkinson", aesthetic));
			}
		});

		RelativeLayout mainLLRL = (RelativeLayout) findViewById(R.id.mainLL);
		mainLLRL.setBackgroundColor(Color.BLACK);

		Gson gson = new Gson();
		// fromJson returns null for the empty default string, which the following check covers;
		// malformed JSON would instead throw and end onCreate.
		Config institute = gson.fromJson(
				simpler.getString("genuinely", aesthetic),
				Config.class
				);
		// Gson gives null for an absent "genuinely", and AdConfig is built from institute41, so
		// both are replaced when missing.
		if(institute == null) institute = new Config();
		if(institute.institute41 == null) institute.institute41 = "";

		// initialize is called before the count lookups and preload below.
		AdManager.initialize(this);
		AdConfig pit = new AdConfig(
				institute.institute41
				);

		long showCount = AdManager.getShowCount(this, tubs);
		long clickCount =  AdManager.getClickCount(this, tubs);
		// notRated stays true only while "gifs" is below 1. issuing's rate path raises "gifs", so
		// after one rate tap this screen never preloads again.
		boolean notRated = simpler.getLong("gifs", 0) < 1;
		boolean adsOn = simpler.getBoolean("sual", false);
		boolean autoShow = false;

		// Example: maxCount 3, stepValue 2, showCount 1, clickCount 0, "gifs" 0 and "sual" true
		// pass all four checks, so shouldShow is asked. A showCount of 3 would skip it and leave
		// autoShow false.
		if(showCount < pit.maxCount
				&& clickCount < pit.stepValue
				&& notRated
				&& adsOn){
			autoShow = AdManager.shouldShow(this, tubs, pit.offsetValue, pit.intervalValue, pit.limitValue);
		}

		// The first three conditions repeat the block above, and autoShow can only be true if
		// that block ran and shouldShow returned true. So setNetwork and preloadWithProcedure run only when all
		// four earlier conditions held and shouldShow succeeded.
		if(showCount < pit.maxCount
				&& clickCount < pit.stepValue
				&& notRated
				&& autoShow){
			AdManager.setNetwork(pit.network);	
			AdManager.preloadWithProcedure(pit.adKey, this, pit.startValue, tubs);
		}

	}

	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.ground, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Only action_share is handled here. If okay is empty, the shared text is just the package
	 * name.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_share) {
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.putExtra(Intent.EXTRA_TEXT, okay + getPackageName());
			sendIntent.setType(gong);
			startActivity(sendIntent);
			return true;	     
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onResume() {
		super.onResume();	   
	}

	/**
	 * Builds a VIEW intent for singular + symbol and lists the activities that can take it. The
	 * first one whose package equals highlights is made explicit with new-task, reset-task and
	 * clear-top flags, started, and the loop stops. If none matches, including an empty list, a
	 * plain VIEW intent for okay + symbol is started for the system to resolve. An
	 * ActivityNotFoundException from that start is not caught here.
	 */
	public void bookstore(Context context, String symbol) {

		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(singular + symbol));
		final PackageManager pm = context.getPackageManager();
		final List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);
		boolean found = false;
		for (final ResolveInfo info : matches) {
		    final String packageName = info.activityInfo.applicationInfo.packageName;
		    if (packageName.equals(highlights)) {
		    	final ComponentName name = new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name);
		        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		        intent.setComponent(name);
		        context.startActivity(intent);
	    		found = true;
		        break;
		    }
		}
	    if(!found){
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(okay + symbol));
			context.startActivity(intent);
		}

	}

    @Override
    protected void onActivityResult(
    		int requestCode, int resultCode, Intent intent) {
    	// Results go to AdManager.handleResult unchanged; super is not called.
    	AdManager.handleResult(requestCode, resultCode, intent);
    }

	/**
	 * Takes a View only to fit the click-handler signature; it just finishes the activity.
	 */
	public void exits(View v){
		this.finish();
	}
}
