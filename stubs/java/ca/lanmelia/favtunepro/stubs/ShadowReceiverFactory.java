/*
 * Stand-in for the phone's broadcast delivery to manifest receivers. A phone creates a manifest
 * receiver when a broadcast reaches it, and a disabled one not at all; Robolectric creates every
 * manifest receiver when the app starts. This shadow hands Robolectric a receiver that creates the
 * app's receiver at its first broadcast and passes each broadcast on to it, as a phone does.
 */
package ca.lanmelia.favtunepro.stubs;

import android.app.AppComponentFactory;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AppComponentFactory.class)
public class ShadowReceiverFactory {

    @Implementation
    public BroadcastReceiver instantiateReceiver(final ClassLoader cl, final String className, Intent intent) {
        return new BroadcastReceiver() {
            private BroadcastReceiver receiver;

            @Override
            public void onReceive(Context context, Intent broadcast) {
                try {
                    if (receiver == null) {
                        receiver = (BroadcastReceiver) cl.loadClass(className).getDeclaredConstructor().newInstance();
                    }
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                receiver.onReceive(context, broadcast);
            }
        };
    }
}
