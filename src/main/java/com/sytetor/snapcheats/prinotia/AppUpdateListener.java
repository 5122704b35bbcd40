package com.sytetor.snapcheats.prinotia;

import com.google.android.play.core.appupdate.AppUpdateInfo;

/**
 * Callbacks to start an app update with its info and update type, and to report whether it completed.
 */
public interface AppUpdateListener
{
	public void onAppUpdateComplete(boolean success);
	public void startAppUpdate(AppUpdateInfo appUpdateInfo, int updateType);
}
