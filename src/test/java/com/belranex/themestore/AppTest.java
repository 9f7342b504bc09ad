/*
 * Checks that a user id and project name set on the running App come back in a new App instance
 * once its base context is attached and onCreate runs.
 */
package com.belranex.themestore;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void keepsTheUserIdAndProjectNameAcrossARestart() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertEquals(app, App.getInstance());
        app.setUserId(4711);
        app.setProjectName("watch-x");

        App restarted = new App();
        // attachBaseContext is protected, so it is called through reflection with the running
        // app's base context, in the order the system uses before onCreate.
        ReflectionHelpers.callInstanceMethod(restarted, "attachBaseContext",
                ReflectionHelpers.ClassParameter.from(Context.class, app.getBaseContext()));
        restarted.onCreate();
        // These values are read through getInstance after the new instance's onCreate has run.
        assertEquals(4711, App.getInstance().getUserId());
        assertEquals("watch-x", App.getInstance().getProjectName());
    }
}
