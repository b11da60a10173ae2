package ca.lanmelia.favtunepro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import ca.lanmelia.favtunepro.stubs.SampleLibrary;
import ca.lanmelia.favtunepro.stubs.ServiceHost;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as the phone's launcher does, on the sample library. The app keeps its state in
 * statics, which outlive a test in Robolectric's class loader: each test begins with them as a new
 * process has them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	private static final Map<Field, Object> STATICS = new HashMap<>();

	protected Application app;
	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;

	@Before
	public void newProcess() throws Exception {
		restoreStatics();
		app = RuntimeEnvironment.getApplication();
		SampleLibrary.install(app);
	}

	@After
	public void endProcess() {
		MusicService.stopThreadRequest = true;
		// Lets this test's list and art tasks end here, not in the next test's statics.
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		waitFor(() -> tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty());
		ServiceHost.reset();
	}

	/** Launches MainActivity from the launcher and waits for the library scan. */
	protected MainActivity launch() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, MainActivity.class);
		return launch(intent);
	}

	protected MainActivity launch(Intent intent) {
		controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		activity = controller.get();
		waitFor(() -> MainActivity.FoldersRetrievedComplete);
		return activity;
	}

	/** Runs the main looper and the services the app started until the condition holds. */
	protected void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Runs what is queued on the main looper and hands started services their commands. */
	protected void idle() {
		for (int i = 0; i < 3; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			ServiceHost.deliver();
		}
	}

	/** Clicks a view as the user would, then lets the app and its service act. */
	protected void click(int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	protected String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected View view(int id) {
		return activity.findViewById(id);
	}

	private void restoreStatics() throws Exception {
		ClassLoader loader = getClass().getClassLoader();
		if (STATICS.isEmpty()) {
			for (String name : appClasses(new File("target/classes"), "")) {
				for (Field field : Class.forName(name, true, loader).getDeclaredFields()) {
					int mod = field.getModifiers();
					if (Modifier.isStatic(mod) && !Modifier.isFinal(mod)) {
						field.setAccessible(true);
						STATICS.put(field, copy(field.get(null)));
					}
				}
			}
			return;
		}
		for (Map.Entry<Field, Object> entry : STATICS.entrySet()) {
			entry.getKey().set(null, copy(entry.getValue()));
		}
	}

	/** The app's classes whose statics a test may change; the two that read the running activity's strings when loaded are left out. */
	private static ArrayList<String> appClasses(File dir, String pkg) {
		ArrayList<String> names = new ArrayList<>();
		File[] files = dir.listFiles();
		if (files == null) {
			return names;
		}
		for (File f : files) {
			String name = f.getName();
			if (f.isDirectory()) {
				names.addAll(appClasses(f, pkg + name + "."));
			} else if (name.endsWith(".class") && pkg.startsWith("ca.lanmelia.") && !name.contains("$") && !name.equals("R.class")
					&& !name.startsWith("MusicIntentReceiver") && !name.startsWith("GestureListener")) {
				names.add(pkg + name.substring(0, name.length() - 6));
			}
		}
		return names;
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static Object copy(Object value) throws Exception {
		if (value instanceof int[]) {
			return ((int[]) value).clone();
		}
		if (value instanceof boolean[]) {
			return ((boolean[]) value).clone();
		}
		if (value instanceof Object[]) {
			return ((Object[]) value).clone();
		}
		if (value instanceof Collection) {
			Collection c = (Collection) value.getClass().getDeclaredConstructor().newInstance();
			c.addAll((Collection) value);
			return c;
		}
		return value;
	}
}
