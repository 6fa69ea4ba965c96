package com.rendanor.www.bsaAssociatorApp;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start command: mvn -q test-compile exec:java. Runs the app under Robolectric from its
 * launcher activity (AppStart), with native graphics and PNGs where they load.
 */
public class AppLauncher {

    public static void main(String[] args) {
        boolean x86 = System.getProperty("os.arch").matches("amd64|x86_64");
        Result result = JUnitCore.runClasses(x86 ? AppStartNative.class : AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
