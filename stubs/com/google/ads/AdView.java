// Stand-in for the ad service's AdView, which no registry serves: an empty view that keeps the
// place of the banner. loadAd and destroy show and fetch nothing.
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
	}

	public void destroy() {
	}
}
