/*
 * Starts one of five test routines on its own thread, chosen by the id given at construction.
 * runTest maps id 1 to CaptureThread and ids 2 to 5 to the sequence, long-run, EV index and ISO
 * sweep threads; any other id does nothing. The activity field is package-visible so those threads
 * can drive the camera and the UI through it.
 */
package com.evbeto.android.camera;

public final class TestRunner
{
    Main activity;
    private int testId;
    
    public TestRunner(int testId, Main activity) {
		this.testId = testId;
		this.activity = activity;
	}

    /**
     * Each call starts a new thread, so calling it twice runs two copies of the test at the same
     * time.
     */
    public void runTest() {
        switch(testId) {
            case 1: {
                new CaptureThread(this).start();
                break;
            }
            case 2: {
                new SequenceTestThread(this).start();
                break;
            }
            case 3: {
                new LongRunTestThread(this).start();
                break;
            }
            case 4: {
                new IndexRangeTestThread(this).start();
                break;
            }
            case 5: {
                new IsoSweepTestThread(this).start();
                break;
            }
            default: {
            }
        }
    }
}
