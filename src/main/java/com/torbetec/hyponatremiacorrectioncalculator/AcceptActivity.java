/*
 * Shows the terms screen, whose accept button the layout routes to acceptClick: a click records
 * acceptance in the preferences file that MainActivity reads, then closes this screen.
 */
package com.torbetec.hyponatremiacorrectioncalculator;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

public class AcceptActivity extends Activity {

	/**
	 * Stores hasAccepted, which MainActivity reads, and returns to the app beneath this screen.
	 */
	public void acceptClick(View v)
	{
		// The file name must be MainActivity.PREFS_NAME, or MainActivity would not see the flag
		// and would ask for the terms again.
		SharedPreferences settings = getSharedPreferences(MainActivity.PREFS_NAME, Context.MODE_PRIVATE);
		// commit writes before it returns, so the flag is stored before finish runs.
		settings.edit().putBoolean("hasAccepted", true).commit();
		finish();
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accept);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.accept, menu);
        return true;
    }
    
}
