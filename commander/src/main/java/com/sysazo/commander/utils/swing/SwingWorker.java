package com.sysazo.commander.utils.swing;

import javax.swing.SwingUtilities;

/**
 * Runs construct() on a new thread and then finished() on the event-dispatch thread. Subclasses
 * implement construct(); start() launches the thread.
 */
public abstract class SwingWorker {
    private Object value;
    private Thread thread;

    /**
     * Computes the value on the worker thread.
     */
    public abstract Object construct();

    /**
     * Called on the event-dispatch thread after construct() has returned.
     */
    public void finished() {
    }

    /**
     * Waits for construct() to return and gives its value. If the calling thread is interrupted
     * while waiting, it keeps its interrupt flag and gets null.
     */
    public Object get() {
        while (true) {
            Thread t = getThread();
            if (t == null) {
                return getValue();
            }
            try {
                t.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
        }
    }

    public void start() {
        Thread t = getThread();
        if (t != null) {
            t.start();
        }
    }

    public void interrupt() {
        Thread t = getThread();
        if (t != null) {
            t.interrupt();
        }
        clearThread();
    }

    public SwingWorker() {
        thread = new Thread(new Runnable() {
            public void run() {
                try {
                    setValue(construct());
                } finally {
                    clearThread();
                }
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        finished();
                    }
                });
            }
        });
    }

    private synchronized Object getValue() {
        return value;
    }

    private synchronized void setValue(Object value) {
        this.value = value;
    }

    private synchronized Thread getThread() {
        return thread;
    }

    private synchronized void clearThread() {
        thread = null;
    }
}
