/*
 * Starts a MarketServer on a free port before each test, sets it as the JVM's HTTP proxy, and
 * stops it afterwards. Replies reach listeners by way of the main looper, so await keeps idling
 * that looper until a condition holds. hear captures a request's callbacks in a Heard, and reply
 * adds the success assertions and casts the entity.
 */
package com.belranex.themestore.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import market.MarketServer;

/** Runs the market stand-in as the JVM's HTTP proxy during a test, and waits for replies. */
public class MarketServerRule extends ExternalResource {
    public MarketServer server;

    @Override
    protected void before() throws Throwable {
        server = new MarketServer();
        server.start(0);
        server.useAsProxy();
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Idles the main looper, as the UI thread would, until done (10 s at most). */
    public static void await(BooleanSupplier done) {
        // The ten-second deadline is wall-clock time, not looper time, because replies come from
        // real network threads.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("no reply in time", System.currentTimeMillis() < end);
            // Idling runs callbacks that the network threads posted to the main looper; the short
            // sleep gives those threads time to work.
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /** Makes a request and returns what its listener heard. */
    public static Heard hear(Consumer<ResponseListener> request) {
        Heard heard = new Heard();
        request.accept(heard);
        // method starts at -1, so any value of 0 or more means a callback ran; 0 is a real code,
        // used by registration.
        await(() -> heard.method >= 0);
        return heard;
    }

    /** Makes a request that must succeed as method; returns its entity. */
    @SuppressWarnings("unchecked")
    public static <T> T reply(int method, Consumer<ResponseListener> request) {
        Heard heard = hear(request);
        assertNull(heard.failure);
        assertEquals(method, heard.method);
        assertTrue(heard.onMainThread);
        // The cast is unchecked: a wrong T fails only where the caller assigns the result.
        return (T) heard.response;
    }

    public static class Heard implements ResponseListener {
        /**
         * -1 marks that no callback has run yet.
         */
        public int method = -1;
        public Object response;
        public String failure;
        public boolean onMainThread;

        @Override
        public void onResponse(int method, Object response) {
            this.response = response;
            heard(method);
        }

        @Override
        public void onFailure(int method, String message) {
            failure = message;
            heard(method);
        }

        private void heard(int method) {
            // onMainThread is set before method, because await stops as soon as method changes.
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            this.method = method;
        }
    }
}
