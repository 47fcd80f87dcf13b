package com.evbeto.android.camera2;

/**
 * Put into the open queue in place of the controller when the camera fails to open, and into the
 * result queue in place of a DngCreator that cannot be made.
 */
final class CameraErrorMarker
{
}
