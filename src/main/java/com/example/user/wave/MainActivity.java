/*
 * Shows a live snore-loudness gauge and lets the user toggle recording with one button. A
 * RecordHelper built with this activity's Handler is started and stopped by the button, and each
 * message it posts to that Handler moves the DashboardView needle. The IFRECORDING flag is the
 * single record of whether recording is on; the click handler and onDestroy both read it. The
 * options menu opens the history screen or the solution screen.
 */
package com.example.user.wave;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.fenvanix.dashboardview.view.DashboardView;
import com.example.user.wave.Helper.RecordHelper;

import java.io.File;

public class MainActivity extends CheckPermissionsActivity {

    private boolean IFRECORDING = false;
    private DashboardView dashboardView;
    private RecordHelper recordHelper;
    private Button btn;
    /**
     * Runs on the main thread, so the gauge can be updated directly. Every message must carry a
     * Double in obj or the casts throw. The value is used twice: truncated for the percent and
     * kept fractional for the number, so 45.7 gives percent 45 and number 45.7.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.d("db number", String.valueOf(msg.obj));
            dashboardView.setPercent(((Double) msg.obj).intValue());

            dashboardView.setStartNum(((Double) msg.obj).floatValue());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        createFolder();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        dashboardView = (DashboardView) findViewById(R.id.panView);
        dashboardView.setText("当前呼噜分贝");
        dashboardView.setUnit("dB/");
        // The helper gets the activity and this handler, which is how readings get back to the
        // gauge.
        recordHelper = new RecordHelper(this, handler);
        btn = (Button)findViewById(R.id.btn_switch);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped only after the helper call returns, so a start or stop that
                // throws leaves the button label and flag unchanged.
                if(IFRECORDING){
                    stopRecord();
                    btn.setText("开始");
                    IFRECORDING = false;
                }else {
                    startRecord();
                    btn.setText("结束");
                    // Resets the needle to 1 when a new session starts, so it does not show the
                    // last reading of the previous session.
                    dashboardView.setPercent(1);
                    IFRECORDING = true;
                }
            }
        });

    }

    private void startRecord(){
        recordHelper.startRecord();
    }

    private void stopRecord(){
        recordHelper.stopRecord();
    }

    @Override
    protected void onDestroy() {
        // Stops the helper when the screen is destroyed mid-recording, because the flag is
        // otherwise cleared only by the button.
        if (IFRECORDING) {
            stopRecord();
        }
        super.onDestroy();
    }

    public void updateZ(float v){

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both known items start their screen and then still fall through to the superclass result
        // instead of returning true.
        switch (item.getItemId()){
            case R.id.action_record : {
                Intent intent_action_record =
                        new Intent(MainActivity.this, RecordWithTABActivity.class);
                startActivity(intent_action_record);
                break;
            }
            case R.id.action_solution : {
                Intent intent_action_solution =
                        new Intent(MainActivity.this, ADActivity.class);
                startActivity(intent_action_solution);
                break;
            }
            default:
                break;
        }


        return super.onOptionsItemSelected(item);
    }

    private void createFolder(){
        // Creates the Sleep folder under external storage, with any missing parents. The history
        // screen later writes its shared screenshots there.
        File destDir = new File(Environment.getExternalStorageDirectory()+"/Sleep/");
        if(!destDir.exists()){
            destDir.mkdirs();
        }
    }
}
