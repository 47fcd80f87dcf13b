/*
 * Processes each frame result of the repeating preview request set by updatePreview. It tracks AE
 * convergence and flash state for takePicture's flash decision, posts exposure and flash changes
 * to the exposure listener, completes a pending autoFocus once the triggered scan locks, posts
 * focus activity and faces, feeds exposure tracking, then marks captureDone. It treats results the
 * same way CaptureResultCallback does, so a scan started by autoFocus can be completed by either
 * callback.
 */
package com.evbeto.android.camera2;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.Face;

final class PreviewCaptureCallback extends CameraCaptureSession.CaptureCallback
{
	final Camera2Controller controller;
	
	PreviewCaptureCallback(Camera2Controller controller)
	{
		this.controller = controller;
	}
	
	@Override
	public final void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result)
	{
	      if (result != null) {
	    	  if (result.get(CaptureResult.CONTROL_AE_STATE) != null) {
	    		  // E.g. FLASH_REQUIRED sets both AE flags true, so takePicture in auto flash mode
	    		  // fires; CONVERGED sets only aeConverged, so it does not; searching clears both
	    		  // and fires.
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
	    	  // Without a flash state in the result, flashFired keeps its value.
	    	  if (result.get(CaptureResult.FLASH_STATE) != null) {
	    		  controller.flashFired = (result.get(CaptureResult.FLASH_STATE) == CaptureResult.FLASH_STATE_FIRED);
	    	  }
	      }
	      
	      // Notify callbacks of exposure values
	      if (controller.exposureListener != null && result != null) {
	    	  // Absent exposure time, aperture or ISO arrive at the listener as -1.
	    	  long exposureTime = (Long) CameraUtils.firstNonNull(result.get(CaptureResult.SENSOR_EXPOSURE_TIME), -1L);
	    	  float aperture = (Float) CameraUtils.firstNonNull(result.get(CaptureResult.LENS_APERTURE), -1f);
	    	  int iso = (Integer) CameraUtils.firstNonNull(result.get(CaptureResult.SENSOR_SENSITIVITY), -1);
	    	  CameraUtils.runOnMainThread(new ExposureInfoRunnable(controller, iso, exposureTime, aperture));
	    	      	  
	    	  // Report values to observers
	    	  boolean charging = (result.get(CaptureResult.FLASH_STATE) != null) ? (result.get(CaptureResult.FLASH_STATE) == CaptureResult.FLASH_STATE_CHARGING) : false; 
	    	  // The controller keeps the last notified values, so the listener hears only
	    	  // transitions, not every frame.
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
	    	  // Missing AF state counts as INACTIVE, which neither latches a scan nor reports.
	    	  int afState = (Integer) CameraUtils.firstNonNull(result.get(CaptureResult.CONTROL_AF_STATE), CaptureResult.CONTROL_AF_STATE_INACTIVE);
	    	  
	    	  // afScanStarted ties a report to a scan actually seen; without it, a FOCUSED_LOCKED
	    	  // left over from an earlier scan would answer a new autoFocus immediately.
	    	  if (afState == CaptureResult.CONTROL_AF_STATE_ACTIVE_SCAN) {
	    		  controller.afScanStarted = true;
	    	  }
	    	  
	    	  switch(afState) {
		    	  case CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED:
		    		  if (controller.focusCallback != null && controller.afScanStarted) {
		    			  // Each runnable reports and then nulls focusCallback, and afScanStarted
		    			  // is cleared here, so later locked frames of the same scan do not report
		    			  // again.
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
	    	  
	    	  switch(afState) {
		    	  case CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED:
		    	  // Triggers are reset on every locked frame while a listener is pending, not only
		    	  // on the one that reports.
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
		    		  // Scanning posts FocusActiveRunnable while afActive is false; any other
		    		  // state posts FocusInactiveRunnable while it is true.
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
	    	  CameraUtils.runOnMainThread(new FaceDetectionRunnable(controller, faces));
	      }
	      
	      // Update exposure information
	      if (controller.settings.isExposureTrackingEnabled()) {
	    	  controller.settings.updateExposure(result.get(CaptureResult.SENSOR_EXPOSURE_TIME),
	    			  result.get(CaptureResult.SENSOR_SENSITIVITY));	    	  
	      }
	      
	      // Set after every processed preview frame.
	      controller.captureDone = true;
	}
}
