/*
 * Replaces MediaRecorder.getMaxAmplitude under Robolectric with the static amplitude, which tests
 * assign before a reading. Every recorder sees that same value.
 */
package com.example.user.wave;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

/** Test-only microphone stand-in: Robolectric's MediaRecorder with a level the test sets. */
@Implements(MediaRecorder.class)
public class ShadowMicrophone extends ShadowMediaRecorder {
    static int amplitude;

    @Implementation
    protected int getMaxAmplitude() {
        return amplitude;
    }
}
