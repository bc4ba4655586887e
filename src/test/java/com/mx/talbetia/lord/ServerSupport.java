package com.mx.talbetia.lord;

import android.os.Looper;

import com.mx.talbetia.lord.callback.TaskCallback;

import java.util.function.BooleanSupplier;

import shopstub.ShopServer;

import static org.robolectric.Shadows.shadowOf;

/** Starts the shop-server stand-in once and points the app at it (shop.server). */
public final class ServerSupport {

    private static ShopServer server;

    public static synchronized ShopServer server() {
        if (server == null) {
            server = ShopServer.start(0);
            System.setProperty("shop.server", server.baseUrl());
        }
        return server;
    }

    /** Runs the main looper until the condition holds (tasks call back on it). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A callback that records how its task ended. */
    public static class Result implements TaskCallback {
        public volatile Boolean success;

        @Override
        public void onSuccess() {
            success = true;
        }

        @Override
        public void onFailure() {
            success = false;
        }

        public Result await() {
            ServerSupport.await(() -> success != null);
            return this;
        }
    }
}
