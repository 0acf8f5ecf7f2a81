/*
 * Installs multidex support as soon as the base context is attached. When the app is created, it
 * stores one FirebaseAnalytics instance in a static field that any component can read.
 */
package com.eldevan.friendslocationTracker;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.google.firebase.analytics.FirebaseAnalytics;

public class ApplicationController extends MultiDexApplication {


    /**
     * Null until onCreate runs.
     */
    public static FirebaseAnalytics analytics;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        /*
         * install multidex support
         */
        MultiDex.install(this);

    }

    @Override
    public void onCreate() {
        super.onCreate();

        /*
        initialize firebase analytics
         */
        analytics = FirebaseAnalytics.getInstance(this);


    }


}
