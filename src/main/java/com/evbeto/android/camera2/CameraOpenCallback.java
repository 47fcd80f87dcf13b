/*
 * Completes the asynchronous device open started by Camera2Controller.openCamera. On open it
 * stores the manager and device on the controller, builds its CameraSettings from the camera
 * characteristics, and puts the controller on the one-slot queue openCamera blocks on; on error or
 * disconnect it closes the device and queues a CameraErrorMarker instead, which makes openCamera
 * return null.
 */
package com.evbeto.android.camera2;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.util.Log;

import java.util.concurrent.BlockingQueue;

final class CameraOpenCallback extends CameraDevice.StateCallback
{
    final Camera2Controller controller;
    final CameraManager manager;
    final String cameraId;
    final BlockingQueue queue;
    
    CameraOpenCallback(Camera2Controller controller, CameraManager manager, String cameraId, BlockingQueue queue)
    {
    	this.controller = controller;
    	this.manager = manager;
    	this.cameraId = cameraId;
    	this.queue = queue;
    }
    
    @Override
    public final void onOpened(CameraDevice camera)
    {
    controller.cameraManager = manager;
    controller.cameraDevice = camera;
    try
    {
      // If reading characteristics fails, settings stays unset but the controller is still queued
      // as opened.
      this.controller.settings = CameraSettings.create(controller.context, controller.cameraDevice, manager.getCameraCharacteristics(this.cameraId));
      Log.e("KAMERA2", "open()");
    }
    catch (CameraAccessException e)
    {
      e.printStackTrace();
    }
    this.queue.add(this.controller);
    }
    
    @Override
    public final void onError(CameraDevice camera, int errorCode)
    {
      camera.close();
      this.queue.add(new CameraErrorMarker());
    }
    
    @Override
    public final void onDisconnected(CameraDevice camera)
    {
      camera.close();
      this.queue.add(new CameraErrorMarker());
    }    	
}
