/*
 * Wraps each test's setup in a context class loader that, for names under fonts/, returns the
 * first match found in a jar and otherwise defers to the original loader. The original loader is
 * put back once setup ends.
 */
package com.belranex.themestore;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Collections;
import org.junit.runners.model.*;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * For NATIVE graphics: Robolectric takes the system fonts from the class path's first "fonts/",
 * here the app's package fonts (FontManager), and Typeface fails; this finds "fonts/" in jars only.
 */
public class NativeGraphicsRunner extends RobolectricTestRunner {
    public NativeGraphicsRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method test) throws Throwable {
        Thread thread = Thread.currentThread();
        ClassLoader loader = thread.getContextClassLoader();
        thread.setContextClassLoader(new ClassLoader(loader) {
            @Override public URL getResource(String name) {
                try {
                    // Every match of the name is scanned, so a directory match earlier on the
                    // class path is passed over in favour of one in a jar.
                    for (URL url : Collections.list(loader.getResources(name)))
                        if (name.startsWith("fonts/") && url.getProtocol().equals("jar")) return url;
                } catch (IOException ignored) { }
                return loader.getResource(name);
            }
        });
        try {
            super.beforeTest(sandbox, method, test);
        } finally {
            // Restoring in finally means a failing setup does not leave the wrapper in place for
            // later tests on this thread.
            thread.setContextClassLoader(loader);
        }
    }
}
