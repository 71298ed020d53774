/*
 * Registers the application context with AppContext at start, so the static file helpers can reach
 * assets.
 */
package com.jalvovia.metromangz;

import android.app.Application;

import base.common.util.AppContext;

public class MetroApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.setContext(this);
    }
}
