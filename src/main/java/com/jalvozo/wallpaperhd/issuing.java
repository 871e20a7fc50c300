/*
 * Activity with two buttons. burned leads to a rate link, an external link or the dora page, and
 * wins may show an interstitial through AdManager. onCreate reads many preference values. From
 * AdManager show and click counts, the "gifs" and "carlo" counters and the Config parsed from
 * "genuinely", it picks a status text and decides whether the ad button stays. It also decides
 * whether to preload ads keyed by parasmani and desperate. "areas" is state shared with dora and
 * lokesh: screens write their own value there, and onResume here finishes unless the value found
 * on return is an accepted one, then resets it to splitting.
 */
package com.jalvozo.wallpaperhd;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import java.util.List;

public class issuing extends Activity {
	/**
	 * Reassigned from "genuinely" in onCreate, its else branch and onResume; the instance made by
	 * the first new Config() is always replaced by the fromJson result.
	 */
	Config pennies;

	/**
	 * obese + asia and vitro + maintains become games and forks in the ad-button rule. preteen
	 * counts onResume calls since creation.
	 */
	long obese, asia, preteen;
	/**
	 * compress mirrors "gifs" and expedited mirrors "carlo". Both are bumped in memory alongside
	 * their stored values, so later checks on this screen see the change without rereading.
	 */
	long vitro, maintains, mixtures, compress, expedited;
	
	String bullying, dasharathi, updating, highlights, magnolia, fitzgerald;
	String singular, okay, cyan, hart, coup, anarghya, akalpa, aesthetic, bylaws, attended, chestnut;
	String desperate, parasmani, centres, frederick, splitting;
	/**
	 * Intent flags for RateClick's external link, parsed from "lamar".
	 */
	int altitude;
	
	SharedPreferences simpler;
	SharedPreferences.Editor vent;
	
	private InterstitialAd immersion;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Resetting to zero makes the resume right after creation count as 1, which onResume
		// skips.
		preteen = 0L;

		pennies = new Config();
	    simpler = getSharedPreferences("diameter", 0);
		 
		// splitting is this screen's own "areas" value, written now, in onDestroy and after each
		// later resume. centres and frederick are the other values onResume accepts. parasmani and
		// desperate key the two ad slots.
		splitting = simpler.getString("shaved", "");
		parasmani = simpler.getString("harilal", "");
	    desperate = simpler.getString("freshly", "");
		centres = simpler.getString("histories", "");
		frederick = simpler.getString("hoover", "");
		chestnut = simpler.getString("abhibhava", "");
		
	    bullying = simpler.getString("terminator", "");
	    dasharathi = simpler.getString("seafood", "");
	    updating  = simpler.getString("coastal", "");
	     
	    highlights  = simpler.getString("quartet", "");
	    aesthetic  = "";
	    bylaws  = simpler.getString("radiator", aesthetic);
	    attended  = simpler.getString("discounted", aesthetic);
	    
	     coup  = simpler.getString("balaji", aesthetic);
	     magnolia  = simpler.getString("fraction", aesthetic);
	     anarghya  = simpler.getString("measured", aesthetic);
	     akalpa  = simpler.getString("croydon", aesthetic);
	     fitzgerald  = simpler.getString("covenant", aesthetic);
	    
	     singular = simpler.getString("adripathi", aesthetic);
	     okay = simpler.getString("draft", aesthetic);
		 cyan = simpler.getString("musical", aesthetic);
		 hart = simpler.getString("persuade", aesthetic);
		 capped = simpler.getString("volleyball", aesthetic);
		 conforming = simpler.getString("wade", aesthetic);
		 // If "lamar" is absent, the "volleyball" string is parsed instead. An empty or
		 // non-numeric string makes parseInt throw NumberFormatException.
		 altitude = Integer.parseInt(
        	simpler.getString("lamar", capped)
        );
		 
		 SharedPreferences
		 simpler1 = getSharedPreferences("diameter", 0);
		 SharedPreferences.Editor vent1 = simpler1.edit();
		 String editorKey = "areas";
		 SharedPreferences.Editor editor = vent1.putString(editorKey, splitting);
		 editor.apply();
		 
		 Gson gson = new Gson();
		 pennies = gson.fromJson(
		 	simpler.getString("genuinely", aesthetic),
		 	Config.class
		 );
		
		 // Read once here. Changes made by other screens are not seen until the activity is
		 // recreated.
		 obese = simpler.getLong("trek", 0);
		 asia = simpler.getLong("chef", 0);
		 vitro = simpler.getLong("qayyam", 0);
		 maintains = simpler.getLong("baghdad", 0);
		 mixtures = simpler.getLong("prescribe", 0);
		 compress = simpler.getLong("gifs", 0);
		 expedited = simpler.getLong("carlo", 0);
		 
		 // Views are looked up only after this call, since findViewById needs the inflated layout.
		 setContentView(R.layout.crew);
		
		 burned = (Button) this.findViewById(R.id.ladyboys);
		
		 burned.setText(simpler.getString("recent", aesthetic));
		
		 wins = (Button) this.findViewById(R.id.larvae);
		
		 wins.setText(simpler.getString("intercept", aesthetic));
		
		 // RateClick parses "genuinely" once, in its constructor, so later changes to that preference
		 // are not seen by its clicks.
		 burned.setOnClickListener(new RateClick(this));
	
		 wins.setOnClickListener(new AdClick(this));
		
		 Button cancelButton = (Button) this.findViewById(R.id.accurate);
		 RatingBar rate = (RatingBar)this.findViewById(R.id.fiji);
		 // Hidden by default and made visible only in the branch that shows the "greenland" text.
		 rate.setVisibility(View.GONE);
		 cancelButton.setOnClickListener(new CancelClick(this));
		
		 if(pennies.institute31 == null) pennies.institute31 = "";
		
		 AdManager.initialize(this);
		 AdConfig pit = new AdConfig(pennies.institute31);
	     
		 long showCount = AdManager.getShowCount(this, parasmani);
		 long clickCount =  AdManager.getClickCount(this, parasmani);
		 boolean notRated = simpler.getLong("gifs", 0) < 1 ;
		 boolean adsOn = simpler.getBoolean("sual", false);
		 boolean autoShow = false;
	    
		 // Same gate as in dora, but keyed by parasmani and built from institute31.
		 if(showCount < pit.maxCount
				 && clickCount < pit.stepValue
				 && notRated
				 && adsOn){
			 autoShow = AdManager.shouldShow(this, parasmani, pit.offsetValue, pit.intervalValue, pit.limitValue);
		 }
		
		 // The "list" text is shown if getShowCount(bullying) is non-zero, the shouldShow check passed, the
		 // rate button was used (compress >= 1), or "carlo" has reached 5.
		 if(AdManager.getShowCount(this, bullying) != 0
				 || autoShow
				 || compress >= 1
				 || expedited >= 5
			){
			final TextView statusText = (TextView)this.findViewById(R.id.waiting);
			statusText.setText(simpler.getString("list", aesthetic));
		 }else{
			 // Reached only when getShowCount(bullying) is 0, autoShow is false, compress is 0 and
			 // expedited is below 5.
			 final TextView statusText = (TextView)this.findViewById(R.id.waiting);
			 statusText.setText(simpler.getString("greenland", aesthetic));
			 rate.setVisibility(View.VISIBLE);
			 gson = new Gson();			
			 pennies = gson.fromJson(
					 simpler.getString("genuinely", aesthetic),
    			     Config.class
				 );
			
			 // Example: vitro 10 and maintains 3 give forks 13; obese 2 and asia 1 give games 3.
			 long forks = vitro + maintains;
			 long games = obese + asia;
			
			 if(pennies.institute32 == null) pennies.institute32 = "";
			
			 pit = new AdConfig(pennies.institute32);
			 
			 // Inside this branch getShowCount(bullying) is 0, so this term is always false here;
			 // bubbling rests on the terms that follow.
			 boolean bubbling = (simpler.getBoolean("sual", false)
					 && AdManager.getShowCount(this, bullying) != 0);
			
			 // True when games is at most blues, or when dams differs from conforming.
			 bubbling = bubbling
				 || (
						 (games) <= pennies.blues
						 || !pennies.dams.equals(conforming)
				 );
				 
			 // Example: games 3 with blues 5 passes the step above. Then forks 13 keeps bubbling
			 // true, while forks 20 with games 3 turns it false.
			 bubbling = bubbling && 
			 (
	    	 	forks <= 15
	    	 	|| games <= 1
			);
	    
			// With the ad button hidden, burned is moved to the centre and "carlo" rises by one.
			// After five such visits, expedited reaches 5 and the first branch is taken from then
			// on.
			if(!bubbling){
				wins.setVisibility(View.GONE);
	
				RelativeLayout.LayoutParams params=
					(RelativeLayout.LayoutParams)burned.getLayoutParams();
				// A value of 0 removes the right alignment; RelativeLayout.TRUE centres the button.
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,0);
				params.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
				burned.setLayoutParams(params);
				 // vent is stored on the instance because RateClick reuses the same field for its
				 // own edit.
				 vent = simpler.edit();
				 vent.putLong("carlo", simpler.getLong("carlo", 0) + 1);
				 vent.apply();
				 simpler = getSharedPreferences("diameter", 0);
				 expedited = expedited + 1;
			 }
		 }
	        
	    final TextView messageText = (TextView)this.findViewById(R.id.millions);
	    messageText.setText(simpler.getString("typekey", aesthetic));
	        
	    final TextView resultText = (TextView)this.findViewById(R.id.tang);
	    resultText.setText(simpler.getString("rouge", aesthetic));
	    // autoShow true forces the first branch at the check above, so pit here is still the
	    // one built from institute31.
	    if(autoShow){
			AdManager.setNetwork(pit.network);	
			AdManager.preloadWithProcedure(pit.adKey, this, pit.startValue, parasmani);
		 }
	    
	    // From here on, pit describes the desperate slot used by the ad button, whatever branch
	    // ran above.
	    if(pennies.institute32 == null) pennies.institute32 = "";
	    pit = new AdConfig(pennies.institute32);
	    
	    showCount = AdManager.getShowCount(this, desperate);
	    clickCount =  AdManager.getClickCount(this, desperate);
	    notRated = simpler.getLong("gifs", 0) < 1 ;
	    adsOn = simpler.getBoolean("sual", false);
	     
	    // Unlike the first slot, this preload has no shouldShow check and calls preload rather
	    // than preloadWithProcedure.
	    if(showCount < pit.maxCount
			 && clickCount < pit.stepValue
			 && notRated
			 && adsOn){
		   AdManager.setNetwork(pit.network);
		   AdManager.preload(pit.adKey, this, desperate);

	   }
	   
	}
	
	/**
	 * Puts this screen's own value back into "areas" before it goes away.
	 */
	protected void onDestroy(){
	 	
		SharedPreferences simpler = getSharedPreferences("diameter", 0);
		SharedPreferences.Editor vent = simpler.edit();
		
		String editorKey = "areas";
		SharedPreferences.Editor editor = vent.putString(editorKey, splitting);
		editor.apply();
	     
	     super.onDestroy();
	
	}
	
	/**
	 * The first resume, which follows creation, is skipped. On later resumes canselling is true if
	 * "areas" equals centres; if it equals frederick, only when AdManager.pendingAdKey equals parasmani;
	 * otherwise only if it equals splitting. A false result finishes the activity, and either way
	 * "areas" is reset to splitting.
	 */
	protected void onResume() {
		super.onResume();
	   	preteen += 1;
	   	if(preteen > 1){
	   	// Example: pressing home and returning leaves "areas" at splitting, so canselling is true.
	   	// Coming back from dora leaves its "comforter" value, which keeps the screen only if it
	   	// matches one of the accepted values. If "areas" equals frederick, the outcome rests on
	   	// pendingAdKey alone.
	   	boolean
	   	canselling = getSharedPreferences("diameter", 0).getString("areas", aesthetic).equals(centres)
	   			|| (
	   					getSharedPreferences("diameter", 0).getString("areas", aesthetic).equals(frederick)
	   					?	AdManager.pendingAdKey.equals(parasmani)
	   					:	getSharedPreferences("diameter", 0).getString("areas", aesthetic).equals(splitting)
	   			);
	   	
	   	if(canselling){
	   	Gson gson = new Gson();
		
		pennies = gson.fromJson(
			simpler.getString("genuinely", aesthetic),
	    	Config.class
	   	);
		
		if(pennies.institute32 == null) pennies.institute32 = "";
		 
		AdConfig pit = new AdConfig(pennies.institute32);
		 
		// Same four checks as the last block of onCreate, recomputed with the counts as they stand
		// after the user's return.
		final boolean starting = AdManager.getShowCount(this, desperate) < pit.maxCount;
		final boolean completing = AdManager.getClickCount(this, desperate) < pit.stepValue;
		final boolean waiting = simpler.getLong("gifs", 0) < 1;
		final boolean result = simpler.getBoolean("sual", false);
		 
		if(starting
				&& completing
				&& waiting
				&& result
				){
			
			final boolean adReady = AdManager.isAdReady(this);
			boolean needsPreload = false;
				
			// preload runs when isAdReady is false, or when isAdReady is true and AdManager.currentAdKey differs
			// from desperate; in that case destroyAd runs first.
			if(adReady){
				if(!AdManager.currentAdKey.equals(desperate)){
					AdManager.destroyAd(this);
					needsPreload = true;
				}
			}else{
				needsPreload = true;
			}
				
			if(needsPreload){
				AdManager.setNetwork(pit.network);	
				AdManager.preload(pit.adKey, this, desperate);
			}
		}
	}
	   	
	   	// Both branches store splitting, so the next resume starts from this screen's value unless
	   	// another screen writes over it.
	   	if(!canselling){
	   		getSharedPreferences("diameter", 0).edit().putString("areas", splitting).apply();
	   		finish();
	   	}else{
	   		getSharedPreferences("diameter", 0).edit().putString("areas", splitting).apply();
	   	}
	   	}
	}
	 
	 /**
	  * Same lookup as dora.bookstore. RateClick passes this app's own package name as symbol.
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
    	// As in dora, results go straight to AdManager.handleResult and super is not called.
    	AdManager.handleResult(requestCode, resultCode, intent);
    }

	/**
	 * Declared here but assigned in onCreate before any listener can use them.
	 */
	Button burned, wins;
	String capped, conforming;
	
	class CancelClick implements View.OnClickListener{
			
			issuing pasadena;
			
			CancelClick(issuing pasadena){
				this.pasadena = pasadena;
			}
			
			public void onClick(View arg0) {
				pasadena.finish();
			}

	}
	
	/**
	 * Re-parses "genuinely" on every click. showAd runs only when all five checks pass and
	 * isAdReady is true; otherwise the screen finishes.
	 */
	class AdClick implements View.OnClickListener{
		
		issuing pasadena;
		
		AdClick(issuing pasadena){
			this.pasadena = pasadena;
		}
		
		public void onClick(View arg0) {
			Config settings = new Gson().fromJson(
					simpler.getString("genuinely", aesthetic),
					Config.class);
			if(settings.institute32 == null) settings.institute32 = "";
			AdConfig pit = new AdConfig(settings.institute32);
			
			if(AdManager.getShowCount(pasadena, desperate) < pit.maxCount
					&& AdManager.getClickCount(pasadena, desperate) < pit.stepValue
					&& simpler.getLong("gifs", 0) < 1
					&& simpler.getBoolean("sual", false)
					&& AdManager.shouldShow(pasadena, desperate, pit.offsetValue, pit.intervalValue, pit.limitValue)){
				if(AdManager.isAdReady(pasadena)){
					AdManager.showAd(pasadena, pit.startValue, desperate);
				}else{
					pasadena.finish();
				}
			}else{
				pasadena.finish();
			}
		}
	}
	
	/**
	 * Chooses on each tap between the rate path, an external link and opening dora. Counters are
	 * checked at tap time; settings is fixed at construction.
	 */
	class RateClick implements View.OnClickListener{

		
		issuing filling;
		
		Config settings;
		
		RateClick(issuing filling){
			this.filling = filling;
			settings =
					new Gson()
					.fromJson(
							simpler.getString("genuinely", aesthetic)
							, Config.class)
					;
		}
		
		public void onClick(View arg0) {
			
			// Rate path, allowed only while getShowCount(bullying) is 0, compress < 1 and expedited < 5.
			if(
					AdManager.getShowCount(filling, bullying) == 0
					&& 
					filling.compress < 1  
					&&
					filling.expedited < 5
				){
				try {
					// If neither launch succeeds, the exception skips the "gifs" increment below
					// and the screen finishes instead.
					bookstore(filling, filling.getPackageName());
						
					filling.vent = filling.simpler.edit();

					// Raising "gifs" to at least 1 turns off every ad check in this file and in
					// dora, since each one requires "gifs" below 1.
					filling.vent.putLong("gifs", 1
						   + filling.simpler.getLong("gifs", 0)
						   );
					 
					 filling.vent.apply();
					 simpler = getSharedPreferences("diameter", 0);
					 // After this, a second tap on the same screen fails the compress check and
					 // takes the else branch.
					 filling.compress = filling.compress + 1;
					 
			   	}catch (ActivityNotFoundException e) {
					filling.finish();
			   }
				
			}else{
				// && binds tighter than ||, so the test is (games even and cavaliers matches
				// dasharathi) or cavaliers matches updating. Example: games 3 and a cavaliers that
				// matches only dasharathi falls through to dora.
				if((obese+asia) %2 == 0
						&& settings.cavaliers.toLowerCase().equals(dasharathi)
						|| settings.cavaliers.toLowerCase().equals(updating)
					){
					Intent intent =
						 new Intent(Intent.ACTION_VIEW, 
							Uri.parse(
								cyan
								+ filling.simpler.getString("plated", aesthetic)
							)
						);
					// altitude is the integer parsed from "lamar" in onCreate.
					intent.addFlags(altitude);
					try {
						// Written before the launch so that, on return, onResume compares chestnut
						// against its accepted values. If it matches none, the screen finishes.
						getSharedPreferences("diameter", 0).edit().putString("areas", chestnut).apply();
						filling.startActivity(intent);
					}catch (ActivityNotFoundException e) {
						filling.finish();
					}
				}else{
					// dora writes its own "comforter" value into "areas", and onResume checks that
					// value when this screen comes back.
					filling.startActivity(new Intent(filling, dora.class));
				}
			}
			
			
		}
	}
	
}
