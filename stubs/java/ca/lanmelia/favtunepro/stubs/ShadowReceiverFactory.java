/*
 * Stand-in for the phone's broadcast delivery to manifest receivers. A phone creates a manifest
 * receiver when a broadcast reaches it, and a disabled one not at all; Robolectric creates every
 * manifest receiver when the app starts. This shadow hands Robolectric a receiver that creates the
 * app's receiver at its first broadcast and passes each broadcast on to it, as a phone does.
 * Robolectric also registers a manifest receiver for its actions only, without the data its filters
 * ask for (the file: scheme of the storage broadcasts), so a phone's intent, which carries that data,
 * would reach nothing: each such filter is registered once more, whole.
 */
package ca.lanmelia.favtunepro.stubs;

import android.app.AppComponentFactory;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import static org.robolectric.Shadows.shadowOf;

@Implements(AppComponentFactory.class)
public class ShadowReceiverFactory {

    @Implementation
    public BroadcastReceiver instantiateReceiver(final ClassLoader cl, final String className, Intent intent) {
        BroadcastReceiver wrapper = new BroadcastReceiver() {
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
        registerDataFilters(className, wrapper);
        return wrapper;
    }

    private static void registerDataFilters(String className, BroadcastReceiver wrapper) {
        Application app = RuntimeEnvironment.application;
        if (app == null) {
            return;
        }
        for (IntentFilter filter : shadowOf(app.getPackageManager()).getIntentFiltersForReceiver(new ComponentName(app.getPackageName(), className))) {
            if (filter.countDataSchemes() > 0) {
                app.registerReceiver(wrapper, new IntentFilter(filter), Context.RECEIVER_EXPORTED);
            }
        }
    }
}
