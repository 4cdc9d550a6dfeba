package com.elbeto.sdk.union.plugin;

import android.app.Application;

public class MainProcessUtil {

    /**
     * True in the app's main process, whose name is the package name.
     */
    public static boolean isMainProcess(Application application) {
        // Application.getProcessName needs API 28; any other process of the app answers false.
        return application.getPackageName().equals(Application.getProcessName());
    }
}
