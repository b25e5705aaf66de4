// Stand-in for the com.waps ad, points and offer-wall service, which can't be had here (see README.md).
package com.waps;

/**
 * Answers a request for the point balance: the balance, or that it could not be fetched.
 */
public interface UpdatePointsNotifier {
	void getUpdatePoints(String currencyName, int total);

	void getUpdatePointsFailed(String error);
}
