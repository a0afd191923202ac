/*
 * Drives a serum sodium correction calculator in a single activity, where a navigation drawer and
 * one fragment container host screens for input, water fraction choice, IV sodium choice and
 * results. The public handlers that take a View read the current screen's views and update the
 * shared statics Helper.person and Helper.weight. They then swap the next fragment into
 * R.id.content with a back-stack entry. nextClick must run first because it builds the Person that
 * the choice handlers fill in, and each choice handler returns to input when no person exists.
 * Three keys in one preferences file control the terms screen, the first-launch settings screen
 * and the saved weight unit.
 */
package com.torbetec.hyponatremiacorrectioncalculator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.text.InputFilter;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.ads.AdView;
import com.google.analytics.tracking.android.EasyTracker;

public class MainActivity extends FragmentActivity {

	/**
	 * Name of the private preferences file that holds the keys hasAccepted, my_first_time and
	 * isKg; every read and write in this class uses it.
	 */
	static final String PREFS_NAME = "MyPrefsFile";
	
	/**
	 * String resource names from R.array.ns_menu_items; _initMenu resolves each name to a string
	 * id at runtime.
	 */
	private String[] menuItems;
	/**
	 * Created in onCreate; onPostCreate, onConfigurationChanged and onOptionsItemSelected all
	 * forward to it, so they rely on onCreate having run first.
	 */
	private CustomActionBarDrawerToggle mDrawerToggle;
	private DrawerLayout mDrawer;
	private ListView mDrawerList;
	/**
	 * Banner view, loaded in onCreate and released in onDestroy.
	 */
	private AdView ad;
	
	/**
	 * Runs after onCreate and again on each return to the foreground, and copies the saved unit
	 * into the static Helper.weight so the input toggle, set in InputFragment.onResume, matches
	 * the last choice saved by saveClick.
	 */
	@Override
	public void onResume() {

		super.onResume();
		
		SharedPreferences settings = this.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE); //get saved preferences file
		
		//show settings screen if first time using app
	    if (settings.getBoolean("my_first_time", true)) {
	        //the app is being launched for first time
	        Log.d("Comments", "First time");

	        //record the fact that the app has been started at least once
	        settings.edit().putBoolean("my_first_time", false).commit(); 
	        
	        // go to settings screen 
			currentFrag = new SettingsFragment();
			 
			// The settings screen replaces whatever is in R.id.content, and the back-stack entry
			// lets Back return to the screen it covered.
			transaction = getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.content, currentFrag);
			transaction.addToBackStack(null);
			transaction.commit();
			
			
	    }
	    
	    //set weight unit used by the input screen toggle button
		if (settings.getBoolean("isKg", true)) {
			// kg is the default when no choice has been saved yet.
			Helper.weight = Helper.KG;
		}
		else {
			Helper.weight = Helper.LBS;
		}

	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		// Pairs with activityStop in onStop so analytics tracks the span in which the activity is
		// visible.
		EasyTracker.getInstance(this).activityStart(this);
	}
	 
	@Override
	public void onStop() {
		super.onStop();
		
		EasyTracker.getInstance(this).activityStop(this);
	}

	/**
	 * Shared by the navigation methods below, and each one overwrites them, so they only hold the
	 * most recent screen and transaction.
	 */
	private Fragment currentFrag;
	private FragmentTransaction transaction;
	
	/**
	 * Steps run in this order: terms check, initial input fragment, first-launch settings screen,
	 * then layout, drawer and banner.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//launch new activity to accept terms of use
		SharedPreferences settings = this.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// When the terms have not been accepted, the accept activity is started on top, but the
		// rest of onCreate still runs, so this activity is built underneath it.
		if (settings.getBoolean("hasAccepted", false) == false) {
			Intent intent = new Intent(this, AcceptActivity.class);
			startActivity(intent);
		}
		
		// On recreation the fragment manager restores the existing fragments and back stack, so an
		// InputFragment is added only on a fresh start to avoid a second copy.
		if (savedInstanceState == null) {

			//load inputFragment
			currentFrag = new InputFragment();
			transaction = getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.content, currentFrag);
			transaction.addToBackStack(null);
			transaction.commit();


		}
		
		// On first launch the flag is cleared with commit(), which writes synchronously, and
		// SettingsFragment is pushed over the InputFragment just added, so Back from settings
		// lands on input.
		if (settings.getBoolean("my_first_time", true)) {
	        //the app is being launched for first time
	        Log.d("Comments", "First time");

	        //record the fact that the app has been started at least once
	        settings.edit().putBoolean("my_first_time", false).commit(); 
	        
			// go to settings screen 
			currentFrag = new SettingsFragment();
			 
			transaction = getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.content, currentFrag);
			transaction.addToBackStack(null);
			transaction.commit();
	    }
		
		// The drawer, list and ad views looked up below live in this layout, so it has to be set
		// before those findViewById calls.
		setContentView(R.layout.activity_main);


		getActionBar().setDisplayHomeAsUpEnabled(true);
		mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);

		// set a custom shadow that overlays the main content when the drawer opens
		mDrawer.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
		// set up the drawer's list view with items and click listener

		_initMenu();
		// The toggle serves both as the drawer listener and as the handler for the home button
		// enabled just above.
		mDrawerToggle = new CustomActionBarDrawerToggle(this, mDrawer);
		mDrawer.setDrawerListener(mDrawerToggle);

		ad = (AdView)findViewById(R.id.ads);
		ad.loadAd(AdHelp.getAdRequest());
		
	}

	/**
	 * Builds the drawer adapter with one header first and then one row per entry of
	 * R.array.ns_menu_items. Each entry is a string resource name that getIdentifier turns into an
	 * id, and a name with no matching string gives 0. DrawerItemClickListener maps positions 1 to
	 * 5 to screens, so the array order has to match its switch.
	 */
	private void _initMenu() {

		NsMenuAdapter mAdapter = new NsMenuAdapter(this);

		// Add Header
		mAdapter.addHeader(R.string.ns_menu_main_header);

		// Add first block
		menuItems = getResources().getStringArray(R.array.ns_menu_items);
		for (String item : menuItems) {
			int id_title = getResources().getIdentifier(item, "string", this.getPackageName());

			NsMenuItemModel mItem = new NsMenuItemModel(id_title, 0);
			mAdapter.addItem(mItem);
		}

		mDrawerList = (ListView) findViewById(R.id.drawer);
		if (mDrawerList != null)
			mDrawerList.setAdapter(mAdapter);

		mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
	}
	
	/**
	 * Both drawer callbacks reset the title and call invalidateOptionsMenu, which makes the
	 * framework call onPrepareOptionsMenu again, so the settings item stays hidden whichever way
	 * the drawer moves.
	 */
	private class CustomActionBarDrawerToggle extends ActionBarDrawerToggle {

		public CustomActionBarDrawerToggle(Activity mActivity,
				DrawerLayout mDrawerLayout) {
			super(
					mActivity,
					mDrawerLayout,
					R.drawable.ic_drawer, //nav menu toggle icon
					R.string.app_name,
					R.string.app_name);
		}

		public void onDrawerClosed(View view) {
			getActionBar().setTitle(getString(R.string.app_name));
			invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
		}

		public void onDrawerOpened(View drawerView) {

			// Any failure while hiding the keyboard is swallowed so the title and menu updates
			// below still run.
			try {
				// hide keyboard when the drawer opens
				InputMethodManager inputManager = (InputMethodManager) drawerView
						.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

				// HIDE_NOT_ALWAYS keeps a keyboard that was shown with SHOW_FORCED, and hides it
				// otherwise.
				inputManager.hideSoftInputFromWindow(drawerView.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			catch (Exception e) {

			}

			getActionBar().setTitle(getString(R.string.app_name));
			invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Runs after the saved state is restored, so the drawer indicator matches whether the
		// drawer is open.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Passes the change on so the toggle can refresh its indicator for the new configuration.
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * The settings item from R.menu.main is inflated but always hidden here, so settings is
	 * reached through drawer position 5 or on first launch.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		//Hide/show menu items here
		menu.findItem(R.id.action_settings).setVisible(false);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar home/up action should open or close the drawer.
		// ActionBarDrawerToggle will take care of this.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		// Handle action buttons
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onDestroy() {
		if (ad != null) {
			// Releases the banner before the activity itself is torn down.
			ad.destroy();
		}
		super.onDestroy();
	}

	/**
	 * goToTw, goToFb and goToPlay each pass one fixed address to goToUrl.
	 */
	public void goToTw(View v) {
		String url = "https://twitter.com/example_publisher";
		goToUrl(url);
	}
	
	public void goToFb(View v) {
		String url = "http://facebook.com/ExamplePublisher";
		goToUrl(url);
	}
	
	public void goToPlay(View v) {
		String url = "market://search?q=pub:Example Publisher";
		goToUrl(url);
	}

	/**
	 * Hands the address to whatever app handles ACTION_VIEW for it; the market: scheme used by
	 * goToPlay needs an installed app that handles that scheme, and startActivity throws
	 * ActivityNotFoundException when none matches.
	 */
	private void goToUrl (String url) {

		Uri uriUrl = Uri.parse(url);
		Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
		startActivity(launchBrowser);
	}

	/**
	 * Pushes a new InputFragment on top of the back stack rather than popping back to an earlier
	 * one; the choice handlers call it when Helper.person is null.
	 */
	public void reset(View v) {
		currentFrag = new InputFragment();

		transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.content, currentFrag);
		transaction.addToBackStack(null);
		transaction.commit();

	}

	/**
	 * Reads the four inputs and the unit toggle, builds a new Helper.person and shows the water
	 * fraction screen. It must run before any waterFract or ivna handler, since those only change
	 * an existing person.
	 */
	public void nextClick(View v) {

		//get toggle button to see if lbs or kg
		ToggleButton weightUnit = (ToggleButton) findViewById(R.id.weight_toggle);
		// A checked toggle means kg, matching Helper.weight == Helper.KG in InputFragment.onResume.
		boolean isKg = weightUnit.isChecked();

		//get target serum sodium change per hour from input
		EditText cphText = (EditText) findViewById(R.id.cph_input);
		// An empty field or non-numeric text throws NumberFormatException, which is caught so the
		// value stays 0; for example, an empty rate field gives cph = 0 and the flow still
		// continues. The three fields below follow the same rule.
		double cph = 0;
		try {
			cph = Double.parseDouble(cphText.getText().toString());
		} catch (Exception e) {

		}

		//get current serum sodium concentration from input
		EditText serumNaText = (EditText) findViewById(R.id.serum_na_input);
		double serumNa = 0;
		try {
			serumNa = Double.parseDouble(serumNaText.getText().toString());
		} catch (Exception e) {

		}

		//get weight from input
		EditText weightText = (EditText) findViewById(R.id.weight_input);
		double weight = 0;
		try {
			weight = Double.parseDouble(weightText.getText().toString());
		} catch (Exception e) {

		}

		//get ivk value from input
		EditText ivkText = (EditText) findViewById(R.id.ivk_input);
		double ivk = 0;
		try {
			ivk = Double.parseDouble(ivkText.getText().toString());
		} catch (Exception e) {

		}

		//hide virtual keyboard
		InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		// The window token of each field is passed in turn to close the keyboard before the screen
		// changes.
		imm.hideSoftInputFromWindow(cphText.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(serumNaText.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(weightText.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(ivkText.getWindowToken(), 0);

		//create new person object with inputs
		Helper.person = new Person(cph, serumNa, weight, ivk, isKg);

		//go to water fraction screen
		openWaterFract();

	}
	
	/**
	 * waterFractOne through waterFractFive pass indices 0 to 4 to setWaterFract and then open the
	 * IV sodium screen; with a null person they open a new input screen instead.
	 */
	public void waterFractOne(View v) {
		if (Helper.person == null) {
			reset(v);
		}
		else {
			//set person's chosen water fraction
			Helper.person.setWaterFract(0);
			
			//go to ivna screen
			openIvna();
		}
	}
	
	public void waterFractTwo(View v) {
		if (Helper.person == null) {
			reset(v);
		}
		else {
			//set person's chosen water fraction
			Helper.person.setWaterFract(1);
			
			//go to ivna screen
			openIvna();
		}
	}
	
	public void waterFractThree(View v) {
		if (Helper.person == null) {
			reset(v);
		}
		else {
			//set person's chosen water fraction
			Helper.person.setWaterFract(2);
			
			//go to ivna screen
			openIvna();
		}
	}
	
	public void waterFractFour(View v) {
		if (Helper.person == null) {
			reset(v);
		}
		else {
			//set person's chosen water fraction
			Helper.person.setWaterFract(3);
			
			//go to ivna screen
			openIvna();
		}
	}
	
	public void waterFractFive(View v) {
		if (Helper.person == null) {
			reset(v);
		}
		else {
			//set person's chosen water fraction
			Helper.person.setWaterFract(4);
			
			//go to ivna screen
			openIvna();
		}
	}

	/**
	 * ivnaOne through ivnaFour pass indices 0 to 3 to setIvNa and then open results, where
	 * ResultsFragment reads the choice back as a string resource id.
	 */
	public void ivnaOne(View v) {
		if (Helper.person == null) {
			reset(v);
		}
		else {
			//set person's chosen iv sodium
			Helper.person.setIvNa(0);
			
			//go to results screen
			openResults();
		}
		
	}
	
	public void ivnaTwo(View v) {
		if (Helper.person == null) {
			reset(v);
		}
		else {
			//set person's chosen iv sodium
			Helper.person.setIvNa(1);
			
			//go to results screen
			openResults();
		}
	}
	
	public void ivnaThree(View v) {
		if (Helper.person == null) {
			reset(v);
		}
		else {
			//set person's chosen iv sodium
			Helper.person.setIvNa(2);
			
			//go to results screen
			openResults();
		}
	}
	
	public void ivnaFour(View v) {
		if (Helper.person == null) {
			reset(v);
		}
		else {
			//set person's chosen iv sodium
			Helper.person.setIvNa(3);
			
			//go to results screen
			openResults();
		}
	}

	/**
	 * Only the lbs radio button is read: when it is unchecked the unit is kg, so a state with
	 * neither button checked saves kg. The choice goes to Helper.weight for this session and to
	 * isKg for later launches, where onResume reads it back.
	 */
	public void saveClick(View v) {
		//get save state
		SharedPreferences settings = this.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

		//get correct factor based on radio button selection
		RadioButton lbs = (RadioButton) findViewById(R.id.radio_lbs);

		if (lbs.isChecked()) {
			Helper.weight = Helper.LBS;
			settings.edit().putBoolean("isKg", false).commit();
		}
		else {
			Helper.weight = Helper.KG;
			settings.edit().putBoolean("isKg", true).commit();
		}

		openInput();
	}

	//opens input fragment, takes user's input
	public void openInput() {
		// Same steps as reset, but takes no View, so code such as saveClick can call it directly.
		currentFrag = new InputFragment();

		transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.content, currentFrag);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	/**
	 * openIvna, openWaterFract and openResults follow the pattern of openInput: a new fragment
	 * instance each time, replacing R.id.content and adding a back-stack entry so Back steps
	 * through the earlier screens.
	 */
	public void openIvna() {
		currentFrag = new IvnaFragment();

		transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.content, currentFrag);
		transaction.addToBackStack(null);
		transaction.commit();
	}
	
	public void openWaterFract() {
		//go to water fraction screen
		currentFrag = new WaterFractFragment();

		transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.content, currentFrag);
		transaction.addToBackStack(null);
		transaction.commit();
	}
	
	public void openResults() {
		//go to results screen
		currentFrag = new ResultsFragment();

		transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.content, currentFrag);
		transaction.addToBackStack(null);
		transaction.commit();
	}
	
	/**
	 * Shows the unit choice; the radio buttons are looked up through the activity in onResume,
	 * once the layout is attached, and are set from Helper.weight so they show the unit in force.
	 */
	public static class SettingsFragment extends Fragment {

		@Override
		public void onResume() {
			super.onResume();
			
			//collapse drawer if opened
			DrawerLayout drawerLayout = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
			ListView drawer = (ListView) getActivity().findViewById(R.id.drawer);
			
			// Closes the drawer only when it is open, so arriving at this screen always leaves it
			// shut.
			if (drawerLayout.isDrawerOpen(drawer)) {
				drawerLayout.closeDrawer(drawer);
			}
			
			RadioButton lbs = (RadioButton) getActivity().findViewById(R.id.radio_lbs);
			RadioButton kg = (RadioButton) getActivity().findViewById(R.id.radio_kg);

			if (Helper.weight == Helper.KG) {
				kg.setChecked(true);
				lbs.setChecked(false);
			}
			else {
				kg.setChecked(false);
				lbs.setChecked(true);
			}
			
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View rootView = inflater.inflate(
					R.layout.settings, container, false);

			return rootView;
		}


	}

	/**
	 * Holds the four numeric fields and the unit toggle that nextClick reads. onCreateView
	 * installs filters and listeners on the inflated view, onActivityCreated focuses the first
	 * field, and onResume syncs the toggle.
	 */
	public static class InputFragment extends Fragment {

		@Override
		public void onResume() {
			super.onResume();
			
			//collapse drawer if opened
			DrawerLayout drawerLayout = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
			ListView drawer = (ListView) getActivity().findViewById(R.id.drawer);
			
			if (drawerLayout.isDrawerOpen(drawer)) {
				drawerLayout.closeDrawer(drawer);
			}
			
			ToggleButton weight = (ToggleButton) getActivity().findViewById(R.id.weight_toggle);

			// Checked means kg, the same meaning nextClick gives it when reading back.
			weight.setChecked(Helper.weight == Helper.KG);

		}

		
		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			
			// Focus, keyboard and scroll to top happen here, once the activity can reach the
			// fragment's views through findViewById.
			EditText e = (EditText) getActivity().findViewById(R.id.cph_input);
			e.requestFocus();
			
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(e, 0);
			
			ScrollView scrollView = (ScrollView) getActivity().findViewById(R.id.main_scroll); 
			scrollView.fullScroll(ScrollView.FOCUS_UP);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View rootView = inflater.inflate(
					R.layout.input_layout, container, false);

			EditText et1 = (EditText) rootView.findViewById(R.id.cph_input);
			// LengthFilter caps each field's character count: 4 here, enough for a value such as
			// 1.25; 3 for sodium and weight, such as 140; and 2 for ivk, such as 20.
			// InputFilterMinMax receives its range as strings.
			et1.setFilters(new InputFilter[]{ new InputFilterMinMax("0.0", "2.0"), new InputFilter.LengthFilter(4) });

			EditText et2 = (EditText) rootView.findViewById(R.id.serum_na_input);
			et2.setFilters(new InputFilter[]{ new InputFilterMinMax("0.0", "200.0"), new InputFilter.LengthFilter(3) });

			EditText et3 = (EditText) rootView.findViewById(R.id.weight_input);
			et3.setFilters(new InputFilter[]{ new InputFilterMinMax("0.0", "999.0"), new InputFilter.LengthFilter(3) });

			EditText et4 = (EditText) rootView.findViewById(R.id.ivk_input);
			et4.setFilters(new InputFilter[]{ new InputFilterMinMax("0.0", "40.0"), new InputFilter.LengthFilter(2) });

			et1.requestFocus();
			// Enter on the last field acts like the next button. nextClick runs on key-down only,
			// so one press submits once, and returning true for Enter in either direction keeps
			// the field from handling the key itself.
			et4.setOnKeyListener(new View.OnKeyListener() {
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					// If the event is a key event on the "enter" button
					boolean result = false;
					if (keyCode == KeyEvent.KEYCODE_ENTER) {
						// Perform action on key press; the key-up of the same press is consumed only
						if (event.getAction() == KeyEvent.ACTION_DOWN)
							((MainActivity) getActivity()).nextClick(v);
						
						result = true;
					}

					return result;

				}
			});

			//scroll to the next button when the first field loses focus
			et1.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {

					// Uses the next button's on-screen x and y as the scroll offsets of
					// main_scroll.
					if (!hasFocus) {
						Button b = (Button) v.getRootView().findViewById(R.id.next);
						ScrollView s = (ScrollView) v.getRootView().findViewById(R.id.main_scroll);
						int[] loc = new int[2];
						b.getLocationOnScreen(loc);
						s.scrollTo(loc[0], loc[1]);
					}
				}
			});

			return rootView;
		}
	}

	public static class WaterFractFragment extends Fragment {

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View rootView = inflater.inflate(
					R.layout.water_fract, container, false);

			return rootView;
		}
	}
	
	public static class IvnaFragment extends Fragment {

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View rootView = inflater.inflate(
					R.layout.ivna, container, false);

			return rootView;
		}
	}

	/**
	 * Builds the results view from Helper.person when the view is created, so the shown values
	 * reflect the person at that moment, and returning to this screen rebuilds them.
	 */
	public static class ResultsFragment extends Fragment {

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View rootView = inflater.inflate(
					R.layout.results, container, false);

			if (Helper.person != null) {

				//get results fields to populate later
				TextView irate = (TextView) rootView.findViewById(R.id.result_irate);
				TextView cpl = (TextView) rootView.findViewById(R.id.result_cpl);
				TextView cph = (TextView) rootView.findViewById(R.id.result_cph);
				TextView serumNa = (TextView) rootView.findViewById(R.id.result_serum_na);
				TextView weight = (TextView) rootView.findViewById(R.id.result_weight);
				TextView ivk = (TextView) rootView.findViewById(R.id.result_ivk);
				TextView waterFract = (TextView) rootView.findViewById(R.id.result_water_fract);
				TextView ivna = (TextView) rootView.findViewById(R.id.result_ivna);
				
				
				// Unit labels come from string resources and are joined to each number with a
				// single space.
				Resources res = getResources();
				
				//calculate infusate rate and serum na change per liter
				Helper.person.calculateInfusateRate();
				// Both calculations run before the getters below read the rate and per-litre
				// change.
				Helper.person.calculateSerumNaCpL();
				
				//fill results fields
				irate.setText(Helper.person.getInfusateRate() + " " + res.getString(R.string.mlhr));
				cpl.setText(Helper.person.getSerumNaCpL() + " " + res.getString(R.string.meq));
				cph.setText(Helper.person.getSerumNaCpH() + " " + res.getString(R.string.cph_unit));
				
				serumNa.setText(Helper.person.getSerumNa() + " " + res.getString(R.string.meq));
				// getWeightUnit, getWaterFract and getIvNa are each passed to getString, so each
				// returns a string resource id rather than a number.
				weight.setText(Helper.person.getWeight() + " " + res.getString(Helper.person.getWeightUnit()));
				ivk.setText(Helper.person.getIvk() + " " + res.getString(R.string.meq));
				
				waterFract.setText(res.getString(Helper.person.getWaterFract()));
				ivna.setText(res.getString(Helper.person.getIvNa()));
				
			} else {

				// With no person, the input layout is shown instead, without the filters and
				// listeners that InputFragment installs.
				rootView = inflater.inflate(
						R.layout.input_layout, container, false);
			}

			return rootView;
		}
	}
	
	/**
	 * LinkMovementMethod lets taps on links in the website and contact text be followed.
	 */
	public static class AboutFragment extends Fragment {

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View rootView = inflater.inflate(
					R.layout.about, container, false);
			
			TextView website = (TextView) rootView.findViewById(R.id.website);   
			website.setMovementMethod(LinkMovementMethod.getInstance());
			TextView contact = (TextView) rootView.findViewById(R.id.contact);
			contact.setMovementMethod(LinkMovementMethod.getInstance());

			return rootView;
		}
	}
	
	public static class ReferencesFragment extends Fragment {

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View rootView = inflater.inflate(
					R.layout.references, container, false);
			
			TextView formulaView = (TextView) rootView.findViewById(R.id.formula);
			String formula = getActivity().getString(R.string.formula);
			// R.string.formula holds HTML markup, so it is parsed into styled text before display,
			// and LinkMovementMethod then makes any links in it tappable.
			formulaView.setText(Html.fromHtml(formula));
			formulaView.setMovementMethod(LinkMovementMethod.getInstance());
			
			return rootView;
		}
	}
	
	public static class TermsFragment extends Fragment {

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View rootView = inflater.inflate(
					R.layout.terms, container, false);
			return rootView;
		}
	}
	
	/**
	 * Has its own currentFrag and transaction fields, which hide the activity's fields of the same
	 * names, so drawer navigation leaves the activity's copies unchanged.
	 */
	private class DrawerItemClickListener implements
	ListView.OnItemClickListener {

		private Fragment currentFrag;
		private FragmentTransaction transaction;

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			mDrawerList.setItemChecked(position, true);
			// Positions 1 to 5 map to input, about, terms, references and settings, in the order
			// the rows follow the header added first in _initMenu.
			switch (position) {
			
			case (1) :
				currentFrag = new InputFragment();
				break;
			case (2) :
				currentFrag = new AboutFragment();
				break;
			case (3) : 
				currentFrag = new TermsFragment();
				break;
			case (4) :
				currentFrag = new ReferencesFragment();
				break;
			case (5) :
				currentFrag = new SettingsFragment();
				break;
				
			}

			transaction = getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.content, currentFrag);
			transaction.addToBackStack(null);
			transaction.commit();

			// The drawer is closed after the commit; InputFragment and SettingsFragment also close
			// it in onResume if it is still open.
			mDrawer.closeDrawer(mDrawerList);
		}
	}
}
