package com.evbeto.android.corecamera;

/**
 * The exposure of a photo or of the live view: a status code (0 on progress, 1 when a saved photo
 * is finished, -2 for live readings), the ISO, the shutter speed and the aperture. Unknown values
 * are negative.
 */
public final class CaptureResult2 {

    private final int status;
    private final int iso;
    private final double shutterSpeed;
    private final double aperture;

    public CaptureResult2(int status, int iso, double shutterSpeed, double aperture) {
        this.status = status;
        this.iso = iso;
        this.shutterSpeed = shutterSpeed;
        this.aperture = aperture;
    }

    public final int getStatus() {
        return status;
    }

    public final int getIso() {
        return iso;
    }

    public final double getShutterSpeed() {
        return shutterSpeed;
    }

    public final double getAperture() {
        return aperture;
    }
}
