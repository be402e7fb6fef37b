/*
 * Holds a static reference to the application, assigned by a subclass in onCreate.
 */
package com.meti.rtstabs.tool.base.app;

import android.app.Application;

/**
 * The process-wide application, set when it is created.
 */
public class BaseApplication extends Application {
    public static BaseApplication instance;
}
