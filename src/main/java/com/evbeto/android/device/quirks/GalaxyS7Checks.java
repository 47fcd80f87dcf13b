/*
 * Each check passes only when both CameraSettings2's manufacturer test and its model test pass for
 * the given strings.
 */
package com.evbeto.android.device.quirks;

import com.evbeto.android.corecamera.CameraSettings2;

public final class GalaxyS7Checks {

	public static boolean isGalaxyS7(){
		return CameraSettings2.isManufacturer("samsung") && CameraSettings2.isModel("g930");
	}

	public static boolean isGalaxyS7Edge(){
		return CameraSettings2.isManufacturer("samsung") && CameraSettings2.isModel("g935");
	}
	
}
