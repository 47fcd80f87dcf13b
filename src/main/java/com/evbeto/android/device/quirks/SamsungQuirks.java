/*
 * Decides whether needsSamsungFix applies, from a list of manufacturer and model checks.
 */
package com.evbeto.android.device.quirks;

import android.os.Build;

import com.evbeto.android.corecamera.CameraSettings2;

public final class SamsungQuirks {

	public static boolean needsSamsungFix(){
		// The first five models count only on API level 22 (LOLLIPOP_MR1) or later, because the
		// version test binds only that group. The two GalaxyS7Checks tests and the last two models
		// count on any version.
		return (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP_MR1 &&
				(
						(CameraSettings2.isManufacturer("samsung") && CameraSettings2.isModel("n920")) ||
						(CameraSettings2.isManufacturer("samsung") && CameraSettings2.isModel("g920")) ||
						(CameraSettings2.isManufacturer("samsung") && CameraSettings2.isModel("g925")) ||
						(CameraSettings2.isManufacturer("samsung") && CameraSettings2.isModel("g928")) ||
						(CameraSettings2.isManufacturer("samsung") && CameraSettings2.isModel("g890"))
				)) ||
				GalaxyS7Checks.isGalaxyS7() ||
				GalaxyS7Checks.isGalaxyS7Edge() ||
				(CameraSettings2.isManufacturer("samsung") && CameraSettings2.isModel("g950")) ||
				(CameraSettings2.isManufacturer("samsung") && CameraSettings2.isModel("g955"));
	}
	
}
