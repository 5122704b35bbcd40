package com.sytetor.snapcheats.prinotia;

import S0.a_2;

/**
 * Callbacks to start an app update with its info and flags, and to report whether it completed.
 */
public interface AppUpdateListener
{
	public void onAppUpdateComplete(boolean success);
	public void startAppUpdate(a_2 appUpdateInfo, int flags);
}
