/*
 * Runs the game under Robolectric and drives it from standard input, one command per line. run
 * builds GameActivity and then reads lines. command sends each line to the topmost window, to the
 * network state, to the backend object stored by the launcher, or to a static KaopuMainPay method
 * found by reflection. After every command, settle advances the main looper in real time and
 * brings the shared state up to date: the window stack (topmost last), the activities with their
 * callers, the running services and the toast count. Output lines are prefixed "window:",
 * "toast:", "intent:", "error:" or the name of the method called.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrezo.pay.main.KaopuMainPay;
import com.zalrezo.pay.model.PayOrder;
import com.zalrezo.pay.model.PaySetting;
import com.zalrezo.pay.model.SDKConfigInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The launcher's session under Robolectric (run by {@link Launcher}, not a test): starts the game and
 * reads commands from standard input, the SDK's calls and what a user does on its topmost window.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherSession {
	/**
	 * The Robolectric application. Its shadow reports the activities and services the SDK started,
	 * and it supplies the connectivity and window managers.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/** Open windows (Activity, Dialog or a view added to the window manager), the topmost last. */
	private final List<Object> windows = new ArrayList<Object>();
	/** The activities built, and for each one the activity it was started from (which gets its result). */
	private final Map<Activity, ActivityController<?>> activities = new HashMap<Activity, ActivityController<?>>();
	/**
	 * Filled by settle when it builds an activity from an intent, and read when that activity
	 * finishes, so that its result can be delivered.
	 */
	private final Map<Activity, Activity> callers = new HashMap<Activity, Activity>();
	/** The services running, by class name. */
	private final Map<String, ServiceController<?>> services = new LinkedHashMap<String, ServiceController<?>>();
	/**
	 * The root activity. It is the fallback top window when the stack is empty and the source of
	 * the game-side arguments in call(String[]).
	 */
	private GameActivity game;
	/**
	 * How many toasts have been reported so far. settle prints only the latest one when this count
	 * grows, so two toasts in one settle print once.
	 */
	private int toasts;
	/**
	 * Wall-clock time of the last looper advance. settle idles the looper by the real time elapsed
	 * since then, so posted delays play out at real speed.
	 */
	private long clock;

	@Test
	public void run() throws Exception {
		// Set before the first settle, so the first advance covers only the time since start.
		clock = System.currentTimeMillis();
		// what an Android device has and a plain JVM lacks: a user agent (unless -Dhttp.agent gives one)
		// and a mounted SD card
		if (System.getProperty("http.agent") == null) {
			// The default agent is built from Robolectric's Build values.
			System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android " + Build.VERSION.RELEASE + "; "
					+ Build.MODEL + " Build/" + Build.ID + ")");
		}
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// setup() drives the activity through create, start and resume, so GameActivity.onCreate
		// has already called authorization by the next line.
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
		game = controller.get();
		activities.put(game, controller);
		windows.add(game);
		// Settles once before the first command, so that windows opened during authorization are
		// already on the stack.
		settle();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		// Without a console, the prompt is skipped and each command is echoed instead, so piped
		// output still shows its input.
		boolean console = System.console() != null;
		while (true) {
			if (console) {
				System.out.print("> ");
				System.out.flush();
			}
			String line = in.readLine();
			// End of input or "quit" ends the loop.
			if (line == null || line.trim().equals("quit")) {
				break;
			}
			// A blank line splits into a single empty word and is skipped before it is echoed.
			String[] a = line.trim().split("\\s+");
			if (a[0].length() == 0) {
				continue;
			}
			if (!console) {
				System.out.println("> " + line.trim());
			}
			// Every error is printed and the loop goes on. Errors raised inside a reflectively
			// called method are unwrapped, so the method's own exception is shown.
			try {
				command(a);
			} catch (Throwable e) {
				if (e instanceof InvocationTargetException) {
					e = e.getCause();
				}
				System.out.println("error: " + e);
			}
			// Runs even after a failed command, because the command may already have opened or
			// closed windows.
			settle();
		}
		// Only services are torn down at the end; activities are left as they are.
		for (ServiceController<?> s : services.values()) {
			s.destroy();
		}
	}

	private void command(String[] a) throws Exception {
		// Commands act on the last window on the stack, or on the game when the stack is empty.
		Object top = windows.isEmpty() ? game : windows.get(windows.size() - 1);
		// A window added directly to the window manager is its own root; dialogs and activities
		// use their decor view.
		View root = top instanceof View ? (View) top : top instanceof Dialog
				? ((Dialog) top).getWindow().getDecorView() : ((Activity) top).getWindow().getDecorView();
		if (a[0].equals("show")) {
			System.out.println("window: " + name(top));
			show(root);
		} else if (a[0].equals("type") && a.length > 1) {
			// The words after the id name are joined with single spaces, so "type pw  a  b" sets
			// "a b". "type pw" with nothing after it clears the field.
			String text = a.length > 2 ? String.join(" ", Arrays.copyOfRange(a, 2, a.length)) : "";
			((TextView) find(root, a[1])).setText(text);
		} else if (a[0].equals("click") && a.length > 1) {
			View v = find(root, a[1]);
			// For a list followed by a position, the child index is the position minus the first
			// visible one. For example, with first visible 3, position 5 clicks child 2. A
			// position that is off screen passes a null view.
			if (v instanceof AdapterView && a.length > 2) {
				AdapterView<?> list = (AdapterView<?>) v;
				int i = Integer.parseInt(a[2]);
				list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, list.getItemIdAtPosition(i));
			} else if (v.hasOnClickListeners()) {
				v.performClick();
			} else {
				// a touch target (e.g. the float ball): a tap at its centre
				int[] at = new int[2];
				// A view with no click listener gets a down event and then an up event at its
				// centre in window coordinates, sent through the window root.
				v.getLocationInWindow(at);
				long now = SystemClock.uptimeMillis();
				for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
					root.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f, 0));
				}
			}
		} else if (a[0].equals("back")) {
			// Back sends a down and an up key event. A view added to the window manager gets
			// neither.
			for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
				KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
				if (top instanceof Dialog) {
					((Dialog) top).dispatchKeyEvent(key);
				} else if (top instanceof Activity) {
					((Activity) top).dispatchKeyEvent(key);
				}
			}
		} else if (a[0].equals("wifi") && a.length > 1) {
			ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
			// "wifi on" gives a connected wifi network. Any other word gives a connected mobile
			// network, so the network always stays connected.
			shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
					a[1].equals("on") ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		} else if ((a[0].equals("backend") || a[0].equals("code")) && a.length > 1) {
			// the backend's own side (e.g. the code it sent to the user's phone or mailbox: "code X" is "backend lastCode X")
			if (!call(System.getProperties().get("launcher.backend"), a[0].equals("code") ? new String[] {"x", "lastCode", a[1]} : a)) {
				System.out.println("unknown backend method: " + a[1]);
			}
		} else if (!call(a)) {
			System.out.println("unknown command: " + a[0]);
		}
	}

	/** Calls the public method of the backend stand-in named by a[1] with the words after it (text, numbers or true/false). */
	private boolean call(Object server, String[] a) throws Exception {
		// Takes the first public method whose name matches and whose parameter count equals the
		// number of words after the name. getMethods has no fixed order, so same-sized overloads
		// are picked arbitrarily.
		for (Method m : server.getClass().getMethods()) {
			Class<?>[] types = m.getParameterTypes();
			// the billing stand-in stays unpaid here: only a test's own call may set it paid
			if (!m.getName().equals(a[1]) || m.getName().startsWith("setPaid") || types.length != a.length - 2) {
				continue;
			}
			Object[] args = new Object[types.length];
			for (int i = 0; i < types.length; i++) {
				// int and boolean parameters are converted; every other parameter gets the raw
				// word. A non-number for an int throws, and that is printed by run.
				// Boolean.valueOf yields false for anything but "true" in any case.
				args[i] = types[i] == int.class ? Integer.valueOf(a[i + 2])
						: types[i] == boolean.class ? Boolean.valueOf(a[i + 2]) : a[i + 2];
			}
			Object result = m.invoke(server, args);
			if (m.getReturnType() != void.class) {
				System.out.println(a[1] + ": " + result);
			}
			// Stops at the first call. Returning false makes command print "unknown".
			return true;
		}
		return false;
	}

	/** Calls the KaopuMainPay method of that name: the game, its callbacks and its data, then the words given. */
	private boolean call(String[] a) throws Exception {
		// Only static methods are considered, and the number of words is not checked: parameters
		// beyond the words given get null, or 0 for int.
		for (Method m : KaopuMainPay.class.getMethods()) {
			if (!m.getName().equals(a[0]) || !Modifier.isStatic(m.getModifiers())) {
				continue;
			}
			Class<?>[] types = m.getParameterTypes();
			Object[] args = new Object[types.length];
			// Index of the next unused word. Only the parameters filled from words advance it;
			// game-side parameters take none.
			int next = 1;
			for (int i = 0; i < types.length; i++) {
				String word = next < a.length ? a[next] : null;
				// Any parameter the game can fill (a Context, an Activity or one of its callback
				// interfaces) gets the game itself.
				if (types[i].isInstance(game)) {
					args[i] = game;
					continue;
				} else if (types[i] == SDKConfigInfo.class) {
					args[i] = game.config();
					continue;
				} else if (types[i] == Configuration.class) {
					args[i] = game.getResources().getConfiguration();
					continue;
				} else if (types[i] == PayOrder.class) {
					// The word is the amount. For example, a method taking (Context, PayOrder,
					// PaySetting) with the words "6 gold" gets the game, an order for 6.0 and a
					// setting for "gold". With no word at all, order(null) throws.
					args[i] = game.order(word);
				} else if (types[i] == PaySetting.class) {
					args[i] = game.setting(word);
				} else if (types[i] == int.class) {
					args[i] = word == null ? 0 : Integer.parseInt(word);
				} else {
					// Any other type gets the raw word or null. A parameter that is not a String
					// fails inside invoke.
					args[i] = word;
				}
				next++;
			}
			Object result = m.invoke(null, args);
			if (m.getReturnType() != void.class) {
				System.out.println(a[0] + ": " + result);
			}
			return true;
		}
		return false;
	}

	/** Runs the main looper on real time until nothing is due for a while (at most 3 s), then notes new windows and toasts. */
	private void settle() throws Exception {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		long end = System.currentTimeMillis() + 3000;
		// Checks every 50 ms for at most 3 s, and stops early after 8 quiet checks in a row (about
		// 400 ms). A check is quiet when the looper is idle and nothing is scheduled, or the next
		// task falls after the 3 s window ends. For example, a task 5 s away with 2 s left counts
		// as quiet.
		for (int quiet = 0; quiet < 8 && System.currentTimeMillis() < end; ) {
			Thread.sleep(50);
			long now = System.currentTimeMillis();
			long next = main.getNextScheduledTaskTime().toMillis();
			quiet = main.isIdle() && (next == 0 || next > SystemClock.uptimeMillis() + end - now) ? quiet + 1 : 0;
			try {
				// Runs every task that became due in the real time since the last pass. A failing
				// task is printed and settling continues.
				main.idleFor(Duration.ofMillis(now - clock));
			} catch (Throwable e) {
				System.out.println("error: " + e);
			}
			clock = now;
		}
		// Candidates for the window stack: shown dialogs, views added straight to the window
		// manager, and activities started since the last settle.
		List<Object> found = new ArrayList<Object>(ShadowDialog.getShownDialogs());
		WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
			// Decor views are skipped because they already stand for the activities and dialogs on
			// the stack.
			if (!v.getClass().getName().equals("com.android.internal.policy.DecorView")) {
				found.add(v);
			}
		}
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
			// An implicit intent, such as the settings page GuideActivity opens, is only printed,
			// not run.
			if (intent.getComponent() == null) {
				System.out.println("intent: " + intent.getAction() + (intent.getData() != null ? " " + intent.getData() : ""));
				continue;
			}
			try {
				ActivityController<? extends Activity> c = Robolectric.buildActivity(
						Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
				// The caller is the topmost activity on the stack at the moment of settling.
				for (int i = windows.size() - 1; i >= 0; i--) {
					if (windows.get(i) instanceof Activity) {
						callers.put(c.get(), (Activity) windows.get(i));
						break;
					}
				}
				activities.put(c.get(), c);
				found.add(c.get());
			} catch (Throwable e) {
				System.out.println("error: starting " + intent + ": " + e);
			}
		}
		// a finished activity is destroyed, and its result goes to the activity that started it for one
		for (Activity done : new ArrayList<Activity>(activities.keySet())) {
			if (done.isFinishing()) {
				ActivityController<?> c = activities.remove(done);
				Activity caller = callers.remove(done);
				try {
					c.pause();
					try {
						if (caller != null) {
							shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
						}
					} catch (NullPointerException e) {
						// Robolectric throws this message when no startActivityForResult matches,
						// meaning the activity was started plainly. Any other NullPointerException
						// is passed on and printed below.
						if (!String.valueOf(e.getMessage()).startsWith("No intent matches")) {
							throw e;
						} // else started with startActivity: no result
					}
					c.stop().destroy();
				} catch (Throwable e) {
					System.out.println("error: finishing " + done + ": " + e);
				}
			}
		}
		// services the SDK stopped, started, or that stopped themselves
		while ((intent = shadowOf(app).getNextStoppedService()) != null) {
			// Stopped services are handled before started ones are drained.
			ServiceController<?> s = services.remove(intent.getComponent().getClassName());
			if (s != null) {
				s.destroy();
			}
		}
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			String name = intent.getComponent().getClassName();
			try {
				// A service that is already running gets the new intent and another
				// onStartCommand. A new one is created first and then started.
				services.put(name, services.containsKey(name) ? services.get(name).withIntent(intent).startCommand(0, 1)
						: Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create().startCommand(0, 1));
			} catch (Throwable e) {
				System.out.println("error: starting " + intent + ": " + e);
			}
		}
		for (Iterator<ServiceController<?>> i = services.values().iterator(); i.hasNext(); ) {
			ServiceController<?> s = i.next();
			// A service that called stopSelf is destroyed and dropped.
			if (shadowOf(s.get()).isStoppedBySelf()) {
				s.destroy();
				i.remove();
			}
		}
		// New live windows are appended in the order collected: dialogs, then views, then new
		// activities. This puts a new activity above a dialog found in the same settle.
		for (Object w : found) {
			if (alive(w) && !windows.contains(w)) {
				windows.add(w);
			}
		}
		// Dead windows are removed wherever they sit in the stack, not only from the top.
		for (Iterator<Object> i = windows.iterator(); i.hasNext(); ) {
			if (!alive(i.next())) {
				i.remove();
			}
		}
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			Toast toast = ShadowToast.getLatestToast();
			// A toast with a custom view prints all texts inside that view; otherwise its own text
			// is printed.
			System.out.println("toast: " + (toast.getView() != null ? texts(toast.getView()) : ShadowToast.getTextOfLatestToast()));
		}
	}

	/**
	 * A dialog counts as alive while showing, an activity while neither finishing nor destroyed.
	 * Anything else is taken to be a view, alive while attached.
	 */
	private boolean alive(Object w) {
		if (w instanceof Dialog) {
			return ((Dialog) w).isShowing();
		} else if (w instanceof Activity) {
			return !((Activity) w).isFinishing() && !((Activity) w).isDestroyed();
		}
		return ((View) w).isAttachedToWindow();
	}

	/** The class of a window; for a dialog, of the DialogFragment that shows it. */
	private String name(Object w) {
		// Searches the fragments of every activity on the stack, so a dialog is named after its
		// DialogFragment whichever activity owns it.
		for (Object o : windows) {
			if (o instanceof Activity) {
				for (Fragment f : ((Activity) o).getFragmentManager().getFragments()) {
					if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() == w) {
						return f.getClass().getSimpleName();
					}
				}
			}
		}
		return w.getClass().getSimpleName();
	}

	private static String idName(View v) {
		try {
			// A view without an id gives "". An id with no resource entry name falls back to "#"
			// plus the number.
			return v.getId() == View.NO_ID ? "" : v.getResources().getResourceEntryName(v.getId());
		} catch (Exception e) {
			return "#" + v.getId();
		}
	}

	private static View find(View root, String idName) {
		// The name is resolved in the window's own package. An unknown name gives id 0, and
		// findViewById searches only this window's tree, so both cases throw.
		int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
		View v = id == 0 ? null : root.findViewById(id);
		if (v == null) {
			throw new IllegalArgumentException("no view " + idName + " on this window");
		}
		return v;
	}

	/** Prints the visible views that have text or an id name, one a line. */
	private static void show(View v) {
		// A view that is GONE or INVISIBLE is skipped together with all its children.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		String id = idName(v);
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			// The hint is shown only while the text is empty, which is what a user would see.
			String hint = t.getText().length() == 0 && t.getHint() != null ? " hint \"" + t.getHint() + "\"" : "";
			if (id.length() > 0 || t.getText().length() > 0 || hint.length() > 0) {
				System.out.println("  " + id + (v instanceof EditText ? " [input]" : "") + " \"" + t.getText() + "\"" + hint);
			}
		} else if (v instanceof AdapterView) {
			System.out.println("  " + id + " [list of " + ((AdapterView<?>) v).getCount() + "]");
		} else if (id.length() > 0 && (v.isClickable() || v.getContentDescription() != null)) {
			System.out.println("  " + id + " [" + v.getClass().getSimpleName() + "]"
					+ (v.getContentDescription() != null ? " \"" + v.getContentDescription() + "\"" : ""));
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				show(((ViewGroup) v).getChildAt(i));
			}
		}
	}

	private static String texts(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		StringBuilder b = new StringBuilder();
		// A text view gives its text; a group joins its children's texts with spaces, recursively.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			b.append(b.length() > 0 ? " " : "").append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return b.toString().trim();
	}
}
