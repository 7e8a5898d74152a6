/*
 * Records microphone audio to an AMR file and, while recording, polls loudness on a timer to drive
 * a view and the torch. startRecord prepares the recorder and schedules a runnable that reposts
 * itself every 108 ms. Each tick converts the peak amplitude to decibels, sends the value to the
 * caller's handler, and passes it with a timestamp to the data helper. The torch is lit above 80
 * dB. stopRecord cancels the loop before releasing the recorder and turning the torch off.
 */
package com.example.user.wave.Helper;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.IOException;

public class RecordHelper {

    private MediaRecorder mediaRecorder;

    private File file;

    private int RECORDETIME = 0;

    private float RATIO = 0.0f;

    private FlashLightHelper flashLightHelper;

    private DataHelper dataHelper;

    private Handler handler = new Handler();

    private Handler handler_view;

    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // Reposting first keeps the 108 ms cadence going until stopRecord removes the
            // callback.
            handler.postDelayed(this, 108);
            RATIO = mediaRecorder.getMaxAmplitude();
            double db = 0;
            // A zero amplitude leaves db at 0 instead of taking log10(0), which is negative
            // infinity; an amplitude of 1000 gives 20 × 3 = 60 dB.
            if (RATIO != 0) {
                //RATIO是声音的振幅，通过对数公式转换成分贝dB
                db = 20 * Math.log10(RATIO);
            }

            Message message = new Message();
            message.obj = db;
            handler_view.sendMessage(message);
            dataHelper.saveData(System.currentTimeMillis(), db);
            if (mediaRecorder!= null &&  db > 80) {
                flashLightHelper.turnOnLight();
            } else {
                flashLightHelper.turnOffLight();
            }
        }
    };

    public RecordHelper(Context context, Handler handler) {
        handler_view = handler;
        flashLightHelper = new FlashLightHelper(context);
        dataHelper = new DataHelper(context);
        String fileName = Environment.getExternalStorageDirectory() + "/wave/" + "YY" + System.currentTimeMillis() + ".amr";
        file = new File(fileName);

        // Creates the wave directory so the output file path under it can be created.
        File fileDir = new File( Environment.getExternalStorageDirectory() + "/wave");
        if (!fileDir.exists()){
            fileDir.mkdirs();
        }
    }

    public void startRecord() {
        if (mediaRecorder == null) {
            mediaRecorder = new MediaRecorder();
        }
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
        mediaRecorder.setOutputFile(file.getAbsolutePath());
        try {
            file.createNewFile();
            mediaRecorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            mediaRecorder.release();
            mediaRecorder = null;
            return;
        }
        mediaRecorder.start();
        handler.postDelayed(runnable, 108);
        file.delete();
    }

    public void stopRecord() {
        // Removing the callback first keeps the runnable from reading a recorder that is about to
        // be released.
        handler.removeCallbacks(runnable);
        flashLightHelper.turnOffLight();
        if (mediaRecorder != null) {
            mediaRecorder.stop();
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
            file.delete();
        }
    }
}
