/*
 * Drives the camera flash as a torch. Turning on opens the default camera once and sets torch
 * mode. Turning off stops the preview and releases the camera, so the next turn-on opens it again.
 */
package com.example.user.wave.Helper;

import android.content.Context;
import android.hardware.Camera;

public class FlashLightHelper {
    private Camera camera;
    private Camera.Parameters parameters ;
    private boolean STATE = false;

    public FlashLightHelper(Context context) {

    }

    public void turnOnLight() {
        if(camera == null){
            camera = Camera.open();
            parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameters);
        }
        // The preview is restarted on every call, even when the camera was already open.
        camera.startPreview();
    }

    public void turnOffLight() {
        if(camera != null){
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
