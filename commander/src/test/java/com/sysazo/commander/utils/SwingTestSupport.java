package com.sysazo.commander.utils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * Small helpers for driving Swing windows from a test thread.
 */
public final class SwingTestSupport {

    private SwingTestSupport() {
    }

    /** Runs the call on the event thread and returns its result. */
    public static <T> T onEdt(Callable<T> call) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> error = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(call.call());
            } catch (Exception e) {
                error.set(e);
            }
        });
        if (error.get() != null) {
            throw error.get();
        }
        return result.get();
    }

    public interface Task {
        void run() throws Exception;
    }

    /** Runs the task on the event thread. */
    public static void edt(Task task) throws Exception {
        onEdt(() -> {
            task.run();
            return null;
        });
    }

    /** Polls the condition on the event thread until it holds; fails after 10 s. */
    public static void waitFor(String what, BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!onEdt(condition::getAsBoolean)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for " + what);
            }
            Thread.sleep(50);
        }
    }

    /** Waits for a showing window of the given type. */
    public static <W extends Window> W waitForWindow(Class<W> type) throws Exception {
        return waitForWindow(type, w -> true);
    }

    /** Waits for a showing window of the given type that matches. */
    public static <W extends Window> W waitForWindow(Class<W> type, Predicate<W> test) throws Exception {
        AtomicReference<W> found = new AtomicReference<>();
        waitFor(type.getSimpleName(), () -> {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing() && test.test(type.cast(w))) {
                    found.set(type.cast(w));
                    return true;
                }
            }
            return false;
        });
        return found.get();
    }

    /** Depth-first search for a component of the type that matches. */
    public static <C extends Component> C find(Container root, Class<C> type, Predicate<C> test) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && test.test(type.cast(c))) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                C inner = find((Container) c, type, test);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }

    /** Clicks the button with this text later on the event thread (it may open a modal dialog). */
    public static void clickLater(Container root, String text) {
        SwingUtilities.invokeLater(() -> find(root, AbstractButton.class, b -> text.equals(b.getText())).doClick());
    }

    public static void disposeAll() throws Exception {
        edt(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }
}
