/*
 * Single background thread that calls tick on each registered Ticker. The static methods and every
 * tick pass hold the lock of the one instance, so adding or removing never overlaps a pass. The
 * thread starts as soon as the class loads. An empty list sets paused, and the next pass waits
 * until add or wakeUp clears it and notifies; pause only sets the flag, so the wait begins at the
 * following pass.
 */
package com.ss.utils;

import com.ss.manager.Ticker;

// Ticks the registered items every 500 ms and waits while there is nothing to tick.
public final class UpdateThread extends Thread {
    /**
     * Created before the static block below starts it, since static initializers run in textual
     * order.
     */
    private static UpdateThread instance = new UpdateThread();
    private final ObjectList items = new ObjectList();
    private boolean paused = false;

    public static final void pause() {
        synchronized (instance) {
            instance.paused = true;
        }
    }

    public static final void add(Ticker ticker) {
        synchronized (instance) {
            // A ticker already present by equals is not added twice.
            if (instance.items.indexOf(ticker) < 0) {
                instance.items.add(ticker);
                if (instance.paused) {
                    instance.paused = false;
                    instance.notifyAll();
                }
            }
        }
    }

    public static final void wakeUp() {
        synchronized (instance) {
            if (instance.paused) {
                instance.paused = false;
                instance.notifyAll();
            }
        }
    }

    public static final void remove(Ticker ticker) {
        synchronized (instance) {
            instance.items.remove(ticker);
        }
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        while (true) {
            try {
                // Sleeping outside the lock lets other threads add or remove during the gap.
                Thread.sleep(500);
                synchronized (instance) {
                    if (instance.paused) {
                        instance.wait();
                    }
                    int count = instance.items.size;
                    if (count <= 0) {
                        instance.paused = true;
                    } else {
                        long currentTimeMillis = System.currentTimeMillis();
                        // Counting down means a ticker that removes itself during tick, which the
                        // reentrant lock allows, shifts only items already visited.
                        for (int index = count - 1; index >= 0; index--) {
                            Ticker ticker = (Ticker) instance.items.get(index);
                            if (ticker.isTickable()) {
                                ticker.tick(currentTimeMillis);
                            }
                        }
                    }
                }
            } catch (Throwable t) {
                // An exception from any tick ends that pass; the loop goes on after the next
                // sleep.
                t.printStackTrace();
            }
        }
    }

    static {
        instance.start();
    }
}
