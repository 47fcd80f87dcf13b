package com.evbeto.android.camera2;

/**
 * Posted by CameraUtils.postOnceById: frees its id, so the id can be posted again, then runs.
 */
final class DelayedRunnable implements Runnable
{
	final Runnable runnable;
	final Integer id;

	DelayedRunnable(Runnable r, Integer i)
	{
		runnable = r;
		id = i;
	}

	@Override
	public final void run() {
		CameraUtils.pendingIds.remove(id);
		runnable.run();
	}
}
