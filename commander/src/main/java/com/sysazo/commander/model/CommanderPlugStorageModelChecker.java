/*
 * Background thread that asks each storage model in the collection whether it has remote updates,
 * and fires the collection's change event once per round if any says yes. Between rounds it sleeps
 * in 100 ms steps until interval seconds have passed since the previous round. This means finish
 * stops it within about 100 ms.
 */
package com.sysazo.commander.model;

public class CommanderPlugStorageModelChecker extends Thread {

    private final CommanderPlugStorageModelCollection storages;
    private final int interval;
    /**
     * Volatile so the loop sees the change when finish is called from another thread.
     */
    private volatile boolean running = true;

    public CommanderPlugStorageModelChecker(CommanderPlugStorageModelCollection storages, int interval) {
        this.storages = storages;
        this.interval = interval;
    }

    @Override
    public void run() {
        long lastTime = System.currentTimeMillis();
        long msInterval = interval * 1000;

        while (running) {
            boolean changed = false;
            for (int i = 0; i < storages.size(); i++) {
                CommanderPlugStorageModel storage = storages.get(i);
                //check all online ones
                boolean res = storage.checkRemoteUpdates();
                if (res) {
                    changed = true;
                }
            }
            if (changed) {
                //notify profiles panel that some storages has changes
                storages.fireStoragesChanged();
            }
            //now continous checking...
            long now = System.currentTimeMillis();
            while (running && (lastTime + msInterval) > now) {
                try {
                    Thread.sleep(100);
                }
                catch (InterruptedException ie) {
                    //no-op
                }
                now = System.currentTimeMillis();
            }
            lastTime = now;
        }
    }

    public void finish() {
        running = false;
    }
}
