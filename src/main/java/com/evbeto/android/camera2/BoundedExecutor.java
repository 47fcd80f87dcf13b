/*
 * Caps a four-thread pool so that at most four submitted tasks are queued or running at once, by
 * making execute block on a fair semaphore until a task finishes and afterExecute frees its slot.
 */
package com.evbeto.android.camera2;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class BoundedExecutor extends ThreadPoolExecutor {

    private Semaphore slots = new Semaphore(4, true);

    public BoundedExecutor(TimeUnit unit, BlockingQueue queue){
        super(4, 4, 2000L, unit, queue);
    }

    @Override
    public final void execute(Runnable runnable) {
        boolean acquired = false;
        // An interrupt during the wait is swallowed and the acquire is retried, so execute always
        // proceeds holding a permit.
        do {
            try {
                this.slots.acquire();
                acquired = true;
            } catch (final InterruptedException e) {
            }
        } while(!acquired);

        try {
            super.execute(runnable);
        } catch(final RuntimeException e) {
            // A rejected or failed submission never reaches afterExecute, so its permit must be
            // returned here.
            this.slots.release();
            throw e;
        } catch(final Error e) {
            this.slots.release();
            throw e;
        }
    }

    @Override
    protected final void afterExecute(final Runnable r, final Throwable t) {
        this.slots.release();
    }

}
