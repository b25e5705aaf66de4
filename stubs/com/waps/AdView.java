// Stand-in for the com.waps ad, points and offer-wall service, which can't be had here (see README.md).
package com.waps;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An ad banner in the given container: here one plain banner, a word on a solid background.
 */
public class AdView {
	private final Context context;
	private final LinearLayout container;

	public AdView(Context context, LinearLayout container) {
		this.context = context;
		this.container = container;
	}

	/** Shows the banner; the service would change it every given number of seconds. */
	public void DisplayAd(int seconds) {
		TextView banner = new TextView(context);
		banner.setText("广告");
		banner.setTextColor(Color.WHITE);
		banner.setBackgroundColor(Color.rgb(0xef, 0x6c, 0x00));
		banner.setGravity(Gravity.CENTER);
		banner.setPadding(0, 16, 0, 16);
		container.addView(banner, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}
}
