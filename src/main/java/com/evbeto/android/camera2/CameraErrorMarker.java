package com.evbeto.android.camera2;

/**
 * Put into the open queue in place of the controller when the camera fails to open.
 */
final class CameraErrorMarker
{
}
