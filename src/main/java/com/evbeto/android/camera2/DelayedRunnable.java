package com.evbeto.android.camera2;

/**
 * Posted by CameraUtils.postOnceById: frees its id, so the id can be posted again, then runs.
 */
final class DelayedRunnable implements Runnable
{
	final Runnable runnable;
	final Integer id;

	DelayedRunnable(Runnable runnable, Integer id)
	{
		this.runnable = runnable;
		this.id = id;
	}

	@Override
	public final void run() {
		CameraUtils.pendingIds.remove(id);
		runnable.run();
	}
}
