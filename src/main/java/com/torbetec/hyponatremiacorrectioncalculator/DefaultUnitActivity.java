/*
 * Lets the user choose a default weight unit and saves it as the boolean "isKg" in a private
 * preferences file named by PREFS_NAME, then starts the main screen.
 */
package com.torbetec.hyponatremiacorrectioncalculator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.RadioButton;

public class DefaultUnitActivity extends Activity {

	static final String PREFS_NAME = "MyPrefsFile";
	
	public void saveClick(View v)
	{
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		RadioButton lbs = (RadioButton) findViewById(R.id.radio_lbs);
		// Only the pounds button is checked, so any other state, even none selected, stores
		// kilograms.
		if (lbs.isChecked())
		{
			// commit writes synchronously, so the choice is saved before the next screen starts.
			settings.edit().putBoolean("isKg", false).commit();
		}
		else
		{
			settings.edit().putBoolean("isKg", true).commit();
		}
		
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default_unit);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.default_unit, menu);
        return true;
    }
    
}
