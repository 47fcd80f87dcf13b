/*
 * Callback that receives the faces found during face detection.
 */
package com.evbeto.android.camera.compat;

public interface FaceListener {

	void onFaces(FaceInfo[] faces);

}
