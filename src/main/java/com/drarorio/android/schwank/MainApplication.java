package com.drarorio.android.schwank;

import android.app.Application;

/**
 * The application class the manifest names.
 */
public class MainApplication extends Application {
}
