/*
 * Gets the advertising id by binding Google Play services' advertising-id service and calling its
 * binder directly, which blocks the caller until the connection arrives. The ServiceConnection
 * passes the binder to the waiting caller through a one-slot queue. The caller then sends one
 * transaction, reads the reply string and always unbinds.
 */
package com.alsalin.sdk.ui.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Reads the advertising id from Google Play services' advertising-id service.
 */
public class AdvertisingIdClient {
    private static final long TIMEOUT_SECONDS = 10;

    /**
     * Binds the service, reads the id and unbinds. Must run off the main thread; throws when the
     * service is missing or does not answer within the timeout.
     */
    public static String getGoogleAdId(Context context) throws Exception {
        // onServiceConnected is delivered on the main thread, so waiting on the queue from there
        // would never receive the binder before the timeout.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot be called from the main thread");
        }
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");
        AdIdConnection connection = new AdIdConnection();
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            throw new IllegalStateException("Advertising id service not available");
        }
        try {
            // Blocks for up to TIMEOUT_SECONDS (10 s); null means no binder was offered in time.
            IBinder binder = connection.queue.poll(TIMEOUT_SECONDS, TimeUnit.SECONDS);
            if (binder == null) {
                throw new IllegalStateException("Advertising id service did not answer");
            }
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                binder.transact(1, data, reply, 0);
                // Rethrows any exception the service wrote into the reply, before the id is read.
                reply.readException();
                return reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }
        } finally {
            context.unbindService(connection);
        }
    }

    private static final class AdIdConnection implements ServiceConnection {
        /**
         * Capacity 1: if a second connection callback arrives, the queue is full and offer drops
         * it.
         */
        final LinkedBlockingQueue<IBinder> queue = new LinkedBlockingQueue<IBinder>(1);

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (service != null) {
                queue.offer(service);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }
}
