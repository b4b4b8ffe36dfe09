/*
 * Application base that, after the framework's own onCreate, initialises the "event" adapter and
 * then the "ads" adapter with the application.
 */
package com.norvofen.union;

import android.app.Application;

import com.norvofen.union.platform.ext.NorvofenAdapterExt;

/**
 * Base application of the union SDK: hands the application to the extension adapters.
 */
public class NorvofenApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		NorvofenAdapterExt.getAdapter("event").initApp(this);
		NorvofenAdapterExt.getAdapter("ads").initApp(this);
	}
}
