// Stand-in for the licence verification library's callback interface, which can't be had here:
// the three answers LicenseCheck handles.
package com.android.vending.licensing;

public interface LicenseCheckerCallback {

	public void allow(int reason);

	public void dontAllow(int reason);

	public void applicationError(int errorCode);
}
