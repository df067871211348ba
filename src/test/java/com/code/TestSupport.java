/*
 * Test helpers for reaching private members by reflection and for running work on the Swing event
 * dispatch thread, returning its result or rethrowing its exception. Others poll up to 20 seconds
 * for a condition or a showing dialog, and walk component trees for a component type or for
 * visible texts. onEdt blocks until the task ends, so a task that opens a modal dialog must go
 * through onEdtLater or invokeLater, or the test would hang.
 */
package com.code;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.SwingUtilities;

/** Helpers for the tests: private members, the event dispatch thread, waiting, windows. */
public final class TestSupport {

	@SuppressWarnings("unchecked")
	public static <T> T field(Object target, String name) throws Exception {
		// getDeclaredField sees only one class, so the search climbs through the superclasses. The
		// first match from the runtime class upward wins when a name is shadowed.
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				// The cast is unchecked, so a wrong expected type shows up as a ClassCastException
				// where the caller assigns the result.
				return (T) f.get(target);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

	public static Object call(Class<?> type, Object target, String name, Class<?>[] types, Object... args) throws Exception {
		// getDeclaredMethod does not search superclasses, so type must be the declaring class;
		// target is null for a static method.
		Method m = type.getDeclaredMethod(name, types);
		m.setAccessible(true);
		// An exception thrown by the method arrives wrapped in InvocationTargetException.
		return m.invoke(target, args);
	}

	public static <T> T onEdt(Callable<T> task) throws Exception {
		AtomicReference<T> result = new AtomicReference<>();
		AtomicReference<Exception> error = new AtomicReference<>();
		// invokeAndWait throws an Error when it is called from the event dispatch thread itself,
		// so this must run on a test thread.
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(task.call());
			} catch (Exception e) {
				error.set(e);
			}
		});
		if (error.get() != null) {
			throw error.get();
		}
		// This is null when the task returned null, as every onEdtDo call does.
		return result.get();
	}

	public interface Action {
		void run() throws Exception;
	}

	public static void onEdtDo(Action task) throws Exception {
		onEdt(() -> {
			task.run();
			return null;
		});
	}

	/** Runs the task later on the event dispatch thread, as a click would, so a modal dialog it shows can be closed. */
	public static <T> CompletableFuture<T> onEdtLater(Callable<T> task) {
		CompletableFuture<T> result = new CompletableFuture<>();
		SwingUtilities.invokeLater(() -> {
			try {
				result.complete(task.call());
			} catch (Exception e) {
				// Failures are kept in the future, so they surface only when the test calls get.
				result.completeExceptionally(e);
			}
		});
		return result;
	}

	public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		// The deadline is 20 seconds and the check runs every 100 ms, so there are about 200
		// tries. The condition runs on the test thread, not on the event dispatch thread.
		long end = System.currentTimeMillis() + 20000;
		// Comparing with Boolean.TRUE treats a null answer as not yet.
		while (!Boolean.TRUE.equals(condition.call())) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(100);
		}
	}

	/** The first showing dialog whose title satisfies the test, after waiting for it. */
	public static Dialog waitForDialog(Predicate<String> title) throws Exception {
		AtomicReference<Dialog> found = new AtomicReference<>();
		waitFor("a dialog", () -> {
			for (Window w : Window.getWindows()) {
				// The predicate can receive a null title, and only dialogs that are currently
				// showing count.
				if (w instanceof Dialog && w.isShowing() && title.test(((Dialog) w).getTitle())) {
					found.set((Dialog) w);
					return true;
				}
			}
			return false;
		});
		return found.get();
	}

	/** The first component of the type inside the container, depth first. */
	public static <T extends Component> T find(Container root, Class<T> type) {
		// Depth first: a child is tested, then its own descendants, then the next sibling. The
		// result is null when nothing matches.
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) {
				return type.cast(c);
			}
			if (c instanceof Container) {
				T inner = find((Container) c, type);
				if (inner != null) {
					return inner;
				}
			}
		}
		return null;
	}

	/** Every text of the labels inside the container, joined. */
	public static String texts(Container root) {
		StringBuilder text = new StringBuilder();
		for (Component c : root.getComponents()) {
			if (c instanceof javax.swing.JLabel) {
				// Every text is followed by '|', so labels "A" and "B" give "A|B|", and a null
				// text adds "null|".
				text.append(((javax.swing.JLabel) c).getText()).append('|');
			} else if (c instanceof javax.swing.text.JTextComponent) {
				text.append(((javax.swing.text.JTextComponent) c).getText()).append('|');
			}
			if (c instanceof Container) {
				text.append(texts((Container) c));
			}
		}
		return text.toString();
	}
}
