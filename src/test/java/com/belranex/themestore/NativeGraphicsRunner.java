package com.belranex.themestore;

import java.lang.reflect.Method;
import java.net.URL;
import java.util.Collections;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * For @GraphicsMode(NATIVE) tests. The native runtime copies the system fonts from the class
 * path's first "fonts/" folder, and that is the app's own Java package fonts (FontManager), so
 * Typeface fails to start. This points "fonts/" at the jars while the runtime loads.
 */
public class NativeGraphicsRunner extends RobolectricTestRunner {
    public NativeGraphicsRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrapped) throws Throwable {
        Thread thread = Thread.currentThread();
        ClassLoader loader = thread.getContextClassLoader();
        thread.setContextClassLoader(new ClassLoader(loader) {
            @Override
            public URL getResource(String name) {
                try {
                    for (URL url : Collections.list(loader.getResources(name))) {
                        if (name.startsWith("fonts/") && url.getProtocol().equals("jar")) return url;
                    }
                } catch (java.io.IOException ignored) {
                }
                return loader.getResource(name);
            }
        });
        try {
            super.beforeTest(sandbox, method, bootstrapped);
        } finally {
            thread.setContextClassLoader(loader);
        }
    }
}
