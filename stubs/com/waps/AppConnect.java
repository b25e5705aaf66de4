// Stand-in for the com.waps ad, points and offer-wall service, which can't be had here (see README.md).
package com.waps;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * The one connection to the points service. The balance stands for the one the service keeps: it starts at 0
 * (unpaid), and only spending changes it.
 */
public class AppConnect {
	private static final String CURRENCY = "积分";
	private static AppConnect instance;
	private static int points = 0;
	private final Context context;

	private AppConnect(Context context) {
		this.context = context.getApplicationContext();
	}

	public static AppConnect getInstance(Context context) {
		if (instance == null) {
			instance = new AppConnect(context);
		}
		return instance;
	}

	/** Releases the connection: a later getInstance makes a new one. */
	@Override
	public void finalize() {
		instance = null;
	}

	/** For tests only: nothing in the app calls it. */
	public void setPoints(int total) {
		points = total;
	}

	public void getPoints(UpdatePointsNotifier notifier) {
		if (!isOnline()) {
			notifier.getUpdatePointsFailed("网络不可用");
			return;
		}
		notifier.getUpdatePoints(CURRENCY, points);
	}

	public void spendPoints(int amount, UpdatePointsNotifier notifier) {
		if (!isOnline()) {
			notifier.getUpdatePointsFailed("网络不可用");
		} else if (points < amount) {
			notifier.getUpdatePointsFailed("积分不足");
		} else {
			points -= amount;
			notifier.getUpdatePoints(CURRENCY, points);
		}
	}

	/** The offer wall, where users would earn points, is not here: a toast says so. */
	public void showOffers(Context context) {
		Toast.makeText(context, "积分墙在此处只是替代品，无法获得积分", Toast.LENGTH_LONG).show();
	}

	private boolean isOnline() {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
