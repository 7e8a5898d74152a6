/*
 * Robolectric tests of the launcher screen, driven through its button, menu and permission
 * answers. launch starts whatever the manifest names as the launcher, optionally with the three
 * permissions granted. ShadowMicrophone fixes the level the recorder reports, and step advances
 * the main looper clock. Results are read back through the database, the dial's drawn text and
 * private fields reached by reflection.
 */
package com.example.user.wave;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.example.user.wave.Helper.DataHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMicrophone.class)
public class MainActivityTest {

    /** Starts the app as Android does: the manifest's launcher activity. */
    static Activity launch(boolean granted) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (granted) {
            shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // The class comes from the launch intent, so the tests follow whichever activity the
        // manifest marks as the launcher. setup() runs through resume, so the permission check has
        // already run when launch returns.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    static List<Map<String, Object>> rows() {
        // A fresh DataHelper on the same application opens the same wave.db the app writes to, and
        // it is closed right after the read.
        DataHelper dataHelper = new DataHelper(RuntimeEnvironment.getApplication());
        List<Map<String, Object>> rows = dataHelper.getData("SELECT * FROM snore");
        dataHelper.closeDB();
        return rows;
    }

    static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, so a field declared in a
        // superclass throws NoSuchFieldException. setAccessible lets private fields be read.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static String drawnText(View view) {
        // Drawing into a bare Canvas records each drawText call in the shadow's history. Each text
        // is followed by a |, so the dial's two texts come back as value|label|.
        Canvas canvas = new Canvas();
        view.draw(canvas);
        ShadowCanvas shadow = shadowOf(canvas);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            text.append(shadow.getDrawnTextEvent(i).text).append('|');
        }
        return text.toString();
    }

    private static void step() {
        // 108 ms of looper time counts as one reading: the saving test sees one row after the
        // first step and two after the second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(108));
    }

    @Test
    public void startsWithFolderDialAndButton() throws Exception {
        Activity activity = launch(true);
        assertTrue(activity instanceof MainActivity);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Sleep").isDirectory());
        assertEquals("0.0dB/|当前呼噜分贝|", drawnText(activity.findViewById(R.id.panView)));
        assertEquals("开始", ((Button) activity.findViewById(R.id.btn_switch)).getText().toString());
        // No request is recorded because all three permissions were granted before launch.
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void buttonStartsMonitoringAndSavesEachReading() throws Exception {
        Activity activity = launch(true);
        Button button = activity.findViewById(R.id.btn_switch);
        // The test expects an amplitude of 1000 to be shown and saved as 60.0 dB.
        ShadowMicrophone.amplitude = 1000;
        button.performClick();
        assertEquals("结束", button.getText().toString());
        step();
        assertEquals("60.0dB/|当前呼噜分贝|", drawnText(activity.findViewById(R.id.panView)));
        List<Map<String, Object>> rows = rows();
        assertEquals(1, rows.size());
        assertEquals(60.0, (Double) rows.get(0).get("db"), 1e-9);
        // The saved time must be the wall clock at the moment of the reading, within 5 seconds.
        assertTrue(Math.abs(System.currentTimeMillis() - (Long) rows.get(0).get("time")) < 5000);
        step();
        assertEquals(2, rows().size());
    }

    @Test
    public void loudReadingLightsTheTorchAndQuietOneTurnsItOff() throws Exception {
        Activity activity = launch(true);
        Object flashLight = field(field(activity, "recordHelper"), "flashLightHelper");
        // Using 10001 and then 10000 pins the torch threshold. Just above 10000 lights the torch;
        // 10000 itself turns it off, releases the camera and clears the helper's camera field.
        ShadowMicrophone.amplitude = 10001;
        activity.findViewById(R.id.btn_switch).performClick();
        step();
        Camera camera = (Camera) field(flashLight, "camera");
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        assertTrue(shadowOf(camera).isPreviewing());
        ShadowMicrophone.amplitude = 10000;
        step();
        assertTrue(shadowOf(camera).isReleased());
        assertNull(field(flashLight, "camera"));
    }

    @Test
    public void buttonAgainStopsMonitoring() throws Exception {
        Activity activity = launch(true);
        Button button = activity.findViewById(R.id.btn_switch);
        ShadowMicrophone.amplitude = 10001;
        button.performClick();
        step();
        Object recordHelper = field(activity, "recordHelper");
        // The recorder and camera are fetched before the stopping click because the helper drops
        // its camera reference when it releases it.
        MediaRecorder recorder = (MediaRecorder) field(recordHelper, "mediaRecorder");
        Camera camera = (Camera) field(field(recordHelper, "flashLightHelper"), "camera");
        button.performClick();
        assertEquals("开始", button.getText().toString());
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
        assertTrue(shadowOf(camera).isReleased());
        // Two more steps after stopping must add no rows, so no readings are taken once the button
        // stops monitoring.
        step();
        step();
        assertEquals(1, rows().size());
    }

    @Test
    public void refusedPermissionOffersSettingsOrQuit() throws Exception {
        Activity activity = launch(false);
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(3, request.requestedPermissions.length);
        // This drains the permission screen's intent, so the next started activity read is the
        // settings one.
        shadowOf(activity).getNextStartedActivity(); // the system's permission screen
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets anything the click posted run before the result is checked.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.example.user.wave", settings.getDataString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void solutionItemOpensAdvice() throws Exception {
        Activity activity = launch(true);
        shadowOf(activity).clickMenuItem(R.id.action_solution);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Activity advice = Robolectric.buildActivity(ADActivity.class, intent).setup().get();
        // The test expects the root of activity_ad to be a single TextView holding the solution
        // string.
        TextView text = (TextView) ((ViewGroup) advice.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(advice.getString(R.string.solution), text.getText().toString());
    }
}
