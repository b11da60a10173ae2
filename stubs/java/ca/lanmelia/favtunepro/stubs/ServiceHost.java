/*
 * Stand-in for the phone's service host. Robolectric records startService/stopService calls but
 * runs no service: deliver() hands each recorded start to one live instance of the service (created
 * on the first start, as Android does) through onStartCommand, and a recorded stop destroys it.
 */
package ca.lanmelia.favtunepro.stubs;

import android.app.Service;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import static org.robolectric.Shadows.shadowOf;

public final class ServiceHost {

    private static ServiceController<? extends Service> controller;
    private static int startId;

    private ServiceHost() {
    }

    /** The running service, or null. */
    public static Service service() {
        return controller == null ? null : controller.get();
    }

    /** Runs the service starts and stops the app asked for since the last call. */
    @SuppressWarnings("unchecked")
    public static void deliver() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent intent;
        while ((intent = app.getNextStartedService()) != null) {
            try {
                if (controller == null) {
                    Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                    controller = Robolectric.buildService(type, intent).create();
                }
                controller.get().onStartCommand(intent, 0, ++startId);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        if (app.getNextStoppedService() != null) {
            reset();
        }
    }

    /** Destroys the running service, as the system does when the process ends. */
    public static void reset() {
        if (controller != null) {
            controller.destroy();
            controller = null;
        }
    }
}
