/*
 * Robolectric tests of the records screen. open writes readings straight into the database,
 * launches the app and picks the record item from the main menu. It then builds the records
 * activity from the started intent and keeps its controller so a test can recreate it. card and
 * chart read back what the two tabs show.
 */
package com.example.user.wave;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.user.wave.Helper.DataHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.GregorianCalendar;
import java.util.List;

import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

@RunWith(RobolectricTestRunner.class)
public class RecordWithTABActivityTest {

    private static final long HOUR = 60 * 60 * 1000L;
    /**
     * Static, so the test that calls recreate can reach the controller built inside open.
     */
    private static ActivityController<RecordWithTABActivity> controller;

    /** Saves the readings (time, dB), then opens the records screen from the main menu. */
    private static RecordWithTABActivity open(long[] times, double... dbs) throws Exception {
        DataHelper dataHelper = new DataHelper(RuntimeEnvironment.getApplication());
        // dbs must hold at least as many values as times; with no times, the table stays empty.
        for (int i = 0; i < times.length; i++) {
            dataHelper.saveData(times[i], dbs[i]);
        }
        dataHelper.closeDB();
        // Readings are saved before launch so the records screen finds them on its first load.
        Activity main = MainActivityTest.launch(true);
        shadowOf(main).clickMenuItem(R.id.action_record);
        Intent intent = shadowOf(main).getNextStartedActivity();
        controller = Robolectric.buildActivity(RecordWithTABActivity.class, intent).setup();
        // Idling runs anything posted during setup before the views are read.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static String card(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_analyse)).getText().toString();
    }

    private static List<PointValue> chart(Activity activity) {
        LineChartView chart = activity.findViewById(R.id.chart);
        // There is only one line, because ChartFragment always builds a single-line chart.
        return chart.getLineChartData().getLines().get(0).getValues();
    }

    @Test
    public void recordItemOpensTabsWithTheLastDay() throws Exception {
        long now = System.currentTimeMillis();
        // A reading 25 hours old is left out and one 1 hour old is kept, so the default range
        // reaches back less than 25 hours. The same holds after recreate.
        RecordWithTABActivity activity = open(new long[]{now - 25 * HOUR, now - HOUR}, 90, 55);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals("图表", tabs.getTabAt(0).getText().toString());
        assertEquals("分析", tabs.getTabAt(1).getText().toString());
        assertTrue(card(activity).startsWith("记录次数：1\n"));
        activity = controller.recreate().get();
        assertTrue(card(activity).startsWith("记录次数：1\n"));
    }

    @Test
    public void chartShowsEachReadingOverTime() throws Exception {
        long now = System.currentTimeMillis();
        List<PointValue> points = chart(open(new long[]{now - 2 * HOUR, now - HOUR}, 40, 70));
        assertEquals(2, points.size());
        assertEquals(0, points.get(0).getX(), 0);
        assertEquals(40, points.get(0).getY(), 0);
        // Readings one hour apart plot at x 0 and x 60 minutes.
        assertEquals(60, points.get(1).getX(), 0);
        assertEquals(70, points.get(1).getY(), 0);
    }

    @Test
    public void cardSumsUpTheReadings() throws Exception {
        long last = System.currentTimeMillis(), first = last - 2 * HOUR;
        // Times are saved out of order to check that the card uses the smallest and largest time;
        // 50, 80 and 65 average to 65.0.
        RecordWithTABActivity activity = open(new long[]{first, last, first + HOUR}, 50, 80, 65);
        // %tm-%<td %<tT reuses one argument to build MM-dd HH:mm:ss in the default zone, matching
        // the card's own format.
        assertEquals(String.format("记录次数：3\n平均分贝：65.0 dB\n最大分贝：80.0 dB\n开始时间：%tm-%<td %<tT\n结束时间：%tm-%<td %<tT",
                first, last), card(activity));
    }

    @Test
    public void emptyTableStillShowsBothTabs() throws Exception {
        RecordWithTABActivity activity = open(new long[0]);
        assertEquals("记录次数：0\n平均分贝：0.0 dB\n最大分贝：0.0 dB\n开始时间：-\n结束时间：-", card(activity));
        // With no rows, the chart still receives data holding one empty line.
        assertTrue(chart(activity).isEmpty());
    }

    @Test
    public void pickedDayLoadsThatDay() throws Exception {
        // Calendar months are 0-based, so the toolbar later shows the picked month one higher.
        long day = new GregorianCalendar(2026, 2, 5).getTimeInMillis();
        // The readings fall 1 ms before the day's midnight, 1 hour after it and 25 hours after it.
        // Only the middle one, 60 dB, lies in the picked day.
        RecordWithTABActivity activity = open(new long[]{day - 1, day + HOUR, day + 25 * HOUR}, 40, 60, 80);
        shadowOf(activity).clickMenuItem(R.id.action_select_date);
        // Executing pending transactions attaches the dialog fragment so it can be found by its
        // tag.
        activity.getFragmentManager().executePendingTransactions();
        DatePickerDialog dialog = (DatePickerDialog)
                ((DialogFragment) activity.getFragmentManager().findFragmentByTag("datePicker")).getDialog();
        dialog.updateDate(2026, 2, 5);
        dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(card(activity).startsWith("记录次数：1\n平均分贝：60.0 dB"));
        assertEquals(60, chart(activity).get(0).getY(), 0);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("03-05", toolbar.getMenu().getItem(0).getTitle().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareSendsTheCardAsJpeg() throws Exception {
        RecordWithTABActivity activity = open(new long[]{System.currentTimeMillis()}, 60);
        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("分享", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        File file = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals("Sleep", file.getParentFile().getName());
        // The file must sit in a Sleep folder and be named screenshot, then digits, then .jpg.
        assertTrue(file.getName().matches("screenshot\\d+\\.jpg"));
        byte[] bytes = Files.readAllBytes(file.toPath());
        assertEquals(activity.findViewById(R.id.card_view).getWidth(), BitmapFactory.decodeByteArray(bytes, 0, bytes.length).getWidth());
    }

    @Test
    public void backIconClosesTheScreen() throws Exception {
        RecordWithTABActivity activity = open(new long[0]);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The back arrow has no id, so every ImageButton child of the toolbar is clicked, and the
        // navigation icon is one of them.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }
}
