/*
 * Schedules an exposure-completion callback on an Android Handler, so it must be built on a thread
 * with a Looper; it also allocates an ExposureBuffer of the given width and height. start posts
 * ExposureTick after delayMs, and the tick calls the listener. stop removes pending ticks and sets
 * stopped, which keeps any later tick from reaching the listener.
 */
package com.evbeto.android.camera.exposure;

import android.os.Handler;

public final class ExposureController {
  
  Handler handler;
  public int pendingCount;
  public CaptureCompletionListener listener;
  private int             delayMs;
  boolean initialized, stopped;
  public ExposureBuffer digitalFilm; 
  
  public ExposureController(int delay, int width, int height) throws Exception {
    
    handler      = new Handler();
    pendingCount = 0;
    
    initialized = false;
    stopped     = false;
    
    delayMs = delay;
    
    tick = new ExposureTick(this);
    
    try { digitalFilm = new ExposureBuffer(width, height); 
    } catch (Exception e) { throw new Exception("Cannot initialize the exposure controller (digital film error)"); }
    
      
  }
  
  public final void setListener(CaptureCompletionListener listener)
  { this.listener = listener; }
  
  Runnable tick;
  
  /**
   * The first tick may not notify at all: with nothing pending, it reposts itself for another 1000
   * ms.
   */
  public final void start()
  { this.handler.postDelayed(this.tick, this.delayMs); }
  
  public final void stop() {
    this.handler.removeCallbacks(this.tick);
    this.stopped = true;
  }

}
