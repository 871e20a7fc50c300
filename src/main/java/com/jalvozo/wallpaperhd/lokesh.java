/*
 * Full-screen activity that shows the "viewpoints" extra as centred white text. If the "procedure"
 * extra is positive, a CountDownTimer of that many milliseconds finishes it with RESULT_OK. The
 * result intent carries an empty string under the key read from "deviations". onCreate also writes
 * the "histories" value into "areas". issuing loads that same value as centres, so a later issuing
 * resume that finds it keeps that screen open.
 */
package com.jalvozo.wallpaperhd;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class lokesh extends Activity {
	/**
	 * Delay in milliseconds; 0 when there are no extras or no "procedure" entry, and then no timer
	 * is created.
	 */
	long pandhari;
	String casualties, closest;
	SharedPreferences simpler;
	Bundle suppl;
	CountDownTimer timer;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 
		// getExtras is null when the activity is started without extras; then the text is empty
		// and the screen stays until closed.
		suppl = getIntent().getExtras();
	    if(suppl == null) {
	       pandhari = 0;
	       casualties = "";
	    }
	    else
	    {
	        pandhari = suppl.getLong("procedure");
	        casualties = suppl.getString("viewpoints");
	    }
	    
	    simpler = getSharedPreferences("diameter", 0);
	    
	    closest = simpler.getString("deviations", "");
	    SharedPreferences  simpler1 = getSharedPreferences("diameter", 0);
	    SharedPreferences.Editor vent1 = simpler1.edit();
	 		String editorKey = "areas";
	 		String value = simpler.getString("histories", "");
	 		vent1.putString(editorKey, value).apply();
	    
	    // requestWindowFeature must come before setContentView, or Android throws an
	    // AndroidRuntimeException.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	    		WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    
	    RelativeLayout layout = new RelativeLayout(this);
	    TextView tv = new TextView(this);
	    layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
	    tv.setText(casualties);
	    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
	    tv.setTextColor(Color.WHITE);
	    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	    params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
	    layout.addView(tv, params);
	    setContentView(layout);
	    
	    if(pandhari > 0){
	    // Both the total and the tick interval are pandhari, and onTick does nothing, so only
	    // onFinish has an effect.
	    timer = new CountDownTimer(pandhari, pandhari) {
	        public void onTick(long millisUntilFinished) {

	        }
	 
	        public void onFinish() {
	        	Intent returnIntent = new Intent();
	        	 // The result carries only a key, taken from "deviations", mapped to an empty
	        	 // string.
	        	 returnIntent.putExtra(closest, "");
	        	    setResult(RESULT_OK, returnIntent);     
	            finish();
	        }
	    };
	    timer.start();
	    }
	}
	@Override
	protected void onDestroy() {
	    // A screen left before its time ends returns no result later.
	    if(timer != null) timer.cancel();
	    super.onDestroy();
	}
	
	@Override
	protected void onResume() { 
		super.onResume();
	}
}
