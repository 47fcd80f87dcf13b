/*
 * Runs on the controller's Handler. The first run while uninitialized with pendingCount zero marks
 * the controller initialized and reposts itself 1000 ms later. Any other run calls the listener
 * unless stopped, so setListener must come before start.
 */
package com.evbeto.android.camera.exposure;

final class ExposureTick implements Runnable
{
  ExposureTick(ExposureController controller)
  { this.controller = controller; }
  
  final ExposureController controller;
  
  public final void run()
  { 
    if ((!controller.initialized) && (controller.pendingCount == 0)) {
      controller.initialized = true;
      controller.handler.postDelayed(controller.tick, 1000);
      
    } else if (!controller.stopped) controller.listener.onExposureComplete();
    
  }

}
