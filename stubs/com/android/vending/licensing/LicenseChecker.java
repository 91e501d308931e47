// Stand-in for the licence verification library's checker, which can't be had here. It holds only
// what LicenseCheck calls, and its "server" always refuses: checkAccess always ends in dontAllow.
package com.android.vending.licensing;

import android.content.Context;

public class LicenseChecker {

	public LicenseChecker(Context context, Policy policy, String encodedPublicKey) {
	}

	/**
	 * Always refused; the reason code is not read by LicenseCheck.
	 */
	public synchronized void checkAccess(LicenseCheckerCallback callback) {
		callback.dontAllow(0);
	}

	public synchronized void onDestroy() {
	}
}
