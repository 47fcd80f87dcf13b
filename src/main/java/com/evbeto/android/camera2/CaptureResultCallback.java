/*
 * Processes the result of the one-shot AF trigger capture that autoFocus sends. It records AE
 * convergence and flash state on the controller for takePicture, posts exposure, flash and AE
 * changes to the exposure listener, reports the end of an AF scan to the autoFocus listener, posts
 * focus activity and faces, and feeds exposure tracking. All effects are writes to controller
 * fields or runnables handed to CameraUtils.
 */
package com.evbeto.android.camera2;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.Face;

final class CaptureResultCallback extends CameraCaptureSession.CaptureCallback 
{
	final Camera2Controller controller;
	
	CaptureResultCallback(Camera2Controller controller)
	{
		this.controller = controller;
	}
	
	@Override
	public final void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
	      if (result != null) {
	    	  // A result without an AE state leaves aeConverged and aeFlashRequired as they were.
	    	  // E.g. CONVERGED gives true and false, FLASH_REQUIRED true and true, any other state
	    	  // false and false; in auto flash mode only the first skips the flash in takePicture.
	    	  if (result.get(CaptureResult.CONTROL_AE_STATE) != null) {
	    		  switch (result.get(CaptureResult.CONTROL_AE_STATE)) {
	    		  case CaptureResult.CONTROL_AE_STATE_CONVERGED:
	    			  controller.aeConverged = true;
	    			  controller.aeFlashRequired = false;
	    			  break;
	    		  case CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED:
	    			  controller.aeConverged = true;
	    			  controller.aeFlashRequired = true;
	    			  break;
				default:
	    			  controller.aeConverged = false;
	    			  controller.aeFlashRequired = false;
	    			  break;
	    		  }
	    	  }	  
	    	  // flashFired follows the newest result that carries a flash state.
	    	  if (result.get(CaptureResult.FLASH_STATE) != null) {
	    		  controller.flashFired = (result.get(CaptureResult.FLASH_STATE) == CaptureResult.FLASH_STATE_FIRED);
	    	  }
	      }
	      
	      // Notify callbacks of exposure values
	      if (controller.exposureListener != null && result != null) {
	    	  // Missing values are reported as -1 rather than unboxing null.
	    	  long exposureTime = (Long) CameraUtils.firstNonNull(result.get(CaptureResult.SENSOR_EXPOSURE_TIME), -1L);
	    	  float aperture = (Float) CameraUtils.firstNonNull(result.get(CaptureResult.LENS_APERTURE), -1f);
	    	  int iso = (Integer) CameraUtils.firstNonNull(result.get(CaptureResult.SENSOR_SENSITIVITY), -1);
	    	  CameraUtils.runOnMainThread(new ExposureInfoRunnable(controller, iso, exposureTime, aperture));
	    	      	  
	    	  // Report values to observers
	    	  boolean charging = (result.get(CaptureResult.FLASH_STATE) != null) ? (result.get(CaptureResult.FLASH_STATE) == CaptureResult.FLASH_STATE_CHARGING) : false; 
	    	  // Charging and flash-required are posted only when they differ from the last value
	    	  // sent; a result without the key counts as false.
	    	  if (charging != controller.flashCharging) {
	    		  controller.flashCharging = charging;
	    		  CameraUtils.runOnMainThread(new FlashStateNotifier(controller, charging));
	    	  }
	    	  
	    	  boolean flashRequired = (result.get(CaptureResult.CONTROL_AE_STATE) != null) ? (result.get(CaptureResult.CONTROL_AE_STATE) == CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED) : false;
	    	  if (flashRequired != controller.flashRequired) {
	    		  controller.flashRequired = flashRequired;
	    		  CameraUtils.runOnMainThread(new AeStateNotifier(controller, flashRequired));
	    	  }
	      }
	      
	      if (controller.focusCallback != null && result != null) {
	    	  // A missing AF state is treated as INACTIVE.
	    	  int afState = (Integer) CameraUtils.firstNonNull(result.get(CaptureResult.CONTROL_AF_STATE), CaptureResult.CONTROL_AF_STATE_INACTIVE);
	    	  
	    	  // An ACTIVE_SCAN latches afScanStarted, so a locked state reports only if a scan was
	    	  // seen since the last report; a lock left from before the trigger does not answer
	    	  // it.
	    	  if (afState == CaptureResult.CONTROL_AF_STATE_ACTIVE_SCAN) {
	    		  controller.afScanStarted = true;
	    	  }
	    	  
	    	  switch(afState) {
		    	  case CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED:
		    		  if (controller.focusCallback != null && controller.afScanStarted) {
		    			  // Success goes through postOnceById under FOCUS_CALLBACK_ID, failure
		    			  // through runOnMainThread; the runnable clears focusCallback when it
		    			  // runs.
		    			  CameraUtils.postOnceById(Camera2Controller.FOCUS_CALLBACK_ID, new FocusLockedRunnable(controller));
		    			  controller.afScanStarted = false;		
		    		  }
		    		  break;
		    	  case CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED:
		    		  if (controller.focusCallback != null && controller.afScanStarted) {
		    			  CameraUtils.runOnMainThread(new FocusFailedRunnable(controller));
		    			  controller.afScanStarted = false;
		    		  }
		    		  break;
	    	  }
	    	  
	    	  // Triggers are reset on either locked state, whether or not a listener report was
	    	  // made above.
	    	  switch(afState) {
		    	  case CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED:
		    	  case CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED:
		    		   controller.settings.resetTriggers();
		    	       break;
	    	  }
	      }
	      
	      // Call focus active/inactive callbacks
	      if (controller.focusStateListener != null && result != null) {
	    	  int afState = (Integer) CameraUtils.firstNonNull(result.get(CaptureResult.CONTROL_AF_STATE), CaptureResult.CONTROL_AF_STATE_INACTIVE);
	    	  switch (afState) {
		    	  case CaptureResult.CONTROL_AF_STATE_ACTIVE_SCAN:		    	  
		    	  case CaptureResult.CONTROL_AF_STATE_PASSIVE_SCAN:
		    		  // Scanning states post FocusActiveRunnable only while afActive is false;
		    		  // other states post FocusInactiveRunnable only while it is true.
		    		  if (!controller.afActive) {		    					    			  
		    			  CameraUtils.runOnMainThread(new FocusActiveRunnable(controller));
		    		  }		    			  
		    		  break;
		    	  default:
		    		  if (controller.afActive) {		    					    			  
		    			  CameraUtils.runOnMainThread(new FocusInactiveRunnable(controller));
		    		  }		    			  
		    		  break;
	    	  }
	      }
	      
	      // Notify observer of face information
	      if (controller.faceListener != null && result != null) {
	    	  Face[] faces = result.get(CaptureResult.STATISTICS_FACES);
	    	  // faces may be null when the result has none; FaceDetectionRunnable then does
	    	  // nothing.
	    	  CameraUtils.runOnMainThread(new FaceDetectionRunnable(controller, faces));
	      }
	      
	      // Update exposure information
	      if (controller.settings.isExposureTrackingEnabled()) {
	    	  controller.settings.updateExposure(result.get(CaptureResult.SENSOR_EXPOSURE_TIME), 
	    			  result.get(CaptureResult.SENSOR_SENSITIVITY));	    	  
	      }
	}
}
