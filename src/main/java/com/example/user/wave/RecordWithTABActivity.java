/*
 * Displays snore records from the "snore" table in two swipeable tabs, a chart and an analysis. On
 * creation it loads the records of the last 24 hours through DataHelper. After that, setTime
 * re-queries a chosen range, pushes the new list into both fragments and shows the range's start
 * date in the menu. The two load methods push the current list into a fragment on demand. The
 * share item renders the analysis card to a JPEG in the Sleep folder and offers it through a send
 * chooser. The fragment instances are owned by SectionsPagerAdapter, and every update goes through
 * it.
 */
package com.example.user.wave;

import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.example.user.wave.Helper.DataHelper;
import com.example.user.wave.Helper.DatePickerFragment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

public class RecordWithTABActivity extends AppCompatActivity{

    private SectionsPagerAdapter mSectionsPagerAdapter;

    private ViewPager mViewPager;
    private Menu menu;
    private List<Map<String,Object>> list;
    private DataHelper dataHelper;
    /**
     * Set only by setTime. queryData uses locals of the same names, so these stay 0 until a range
     * is chosen.
     */
    private long start,end;

    private boolean isPrepared;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_with_tab);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                finish();
            }
        });
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = (ViewPager) findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(mViewPager);

        // Runs after the adapter exists but does not push the list to the fragments, so they must
        // pull it through the load methods.
        queryData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_record_with_tab, menu);
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if(id == R.id.action_select_date){
            // DatePickerFragment is a framework DialogFragment, so it needs the framework fragment
            // manager, not the support one.
            DialogFragment newFragment = new DatePickerFragment(); 
            newFragment.show(getFragmentManager(),"datePicker");
        }else if(id == R.id.action_share){
            // The millisecond timestamp keeps each screenshot name distinct, for example
            // screenshot1700000000000.jpg.
            File file_sc = new File(Environment.getExternalStorageDirectory()+"/Sleep/","screenshot"+System.currentTimeMillis()+".jpg");

            Bitmap bitmap = mSectionsPagerAdapter.getAnalyseViewBitmap();

            FileOutputStream fos = null;
            // If the file cannot be opened or written, the menu event is consumed with nothing
            // shared and the bitmap is not recycled.
            try {
                fos = new FileOutputStream(file_sc);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return true;
            }
            bitmap.recycle();

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file_sc));
            intent.setType("image/jpeg");
            startActivity(Intent.createChooser(intent,getResources().getText(R.string.action_share)));
            return super.onOptionsItemSelected(item);
        }else {
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    //查询数据库
    private void queryData(){
        // The window is the 86,400,000 ms before now. The bounds are quoted in the SQL, so the
        // comparison relies on how SQLite compares the stored time with text.
        long end = System.currentTimeMillis() ;
        long start = end - 24*60*60*1000L;
        String sqlText = "SELECT * FROM snore where time between '"+start+"' and '"+end+"'";
        dataHelper = new DataHelper(this);
        list = dataHelper.getData(sqlText);
        dataHelper.closeDB();
    }

    //更新数据
    private void updateData(long start, long end){
        // Empties the list object the fields held before the field is pointed at the new query
        // result.
        list.clear();
        String sqlText = "SELECT * FROM snore where time between '"+start+"' and '"+end+"'";
        dataHelper = new DataHelper(this);
        list = dataHelper.getData(sqlText);
        dataHelper.closeDB();
        // Both fragments get the same new list, so the chart and analysis tabs always reflect the
        // same range.
        mSectionsPagerAdapter.updateChartView(list);
        mSectionsPagerAdapter.updateAnalyseView(list);
    }

    public void setTime(long start ,long end){
        this.start = start;
        this.end = end;
        // The data is refreshed before the title. updateView reads menu, so onCreateOptionsMenu
        // must already have run.
        updateData(start , end);
        updateView(start , end);
    }

    private void updateView(long start, long end){
        // Only the start is shown, as month-day. A start on 5 March becomes "03-05" on the first
        // item of the inflated menu.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
        String d = dateFormat.format(start);
        menu.getItem(0).setTitle(d);
    }

    /**
     * Hands whatever list is currently held to the chart fragment. Before setTime this is the
     * last-24-hours result from onCreate.
     */
    public void loadChartFragmen(){
            mSectionsPagerAdapter.updateChartView(list);
    }

    public void loadAnalyseFragment(){
            mSectionsPagerAdapter.updateAnalyseView(list);
    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        /**
         * Both fragments are created once with the adapter and always returned from getItem. After
         * a recreation the manager restores the old ones without getItem, so the adapter takes
         * those instead; either way the update calls reach the instances being shown.
         */
        ChartFragment chartFragment = new ChartFragment();
        AnalyseFragment analyseFragment = new AnalyseFragment();

        /**
         * The super call must come first. The scan then swaps in any fragments the manager already
         * holds, for example after rotation.
         */
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
            for (Fragment fragment : fm.getFragments()) {
                if (fragment instanceof ChartFragment) chartFragment = (ChartFragment) fragment;
                if (fragment instanceof AnalyseFragment) analyseFragment = (AnalyseFragment) fragment;
            }
        }

        /**
         * Positions other than 0 and 1 fall back to the chart fragment. With getCount at 2 they
         * are not requested.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position){
                case 0 : fragment = chartFragment;break;
                case 1 : fragment = analyseFragment;break;
                default: fragment = chartFragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Any position outside 0 to 1 gets a null title.
            String title = null;
            switch (position) {
                case 0:
                    title = "图表";
                    break;
                case 1:
                    title = "分析";
                    break;
            }
            return title;
        }

        public void updateChartView(List<Map<String, Object>> list){
            chartFragment.updateData(list);
        }

        public void updateAnalyseView(List<Map<String, Object>> list){
            analyseFragment.updateData(list);
        }

        /**
         * Takes its bitmap from whichever analysis fragment instance the adapter holds, restored
         * or new.
         */
        public Bitmap getAnalyseViewBitmap(){
           return analyseFragment.getCardViewBitmap();
        }
    }

    private void regtowx(){
    }

}
