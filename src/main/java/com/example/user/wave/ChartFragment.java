/*
 * Turns readings into one blue line in the chart view. onCreateView keeps the chart, and
 * onActivityCreated asks the host RecordWithTABActivity to load data through loadChartFragmen.
 * updateData replaces the whole chart data with the given rows each time it is called.
 */
package com.example.user.wave;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

/**
 * The chart tab: the dB of each reading as a line over the minutes since the first one.
 */
public class ChartFragment extends Fragment {

    private LineChartView chartView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chart, container, false);
        chartView = (LineChartView) view.findViewById(R.id.chart);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((RecordWithTABActivity) getActivity()).loadChartFragmen();
    }

    public void updateData(List<Map<String, Object>> list) {
        List<PointValue> values = new ArrayList<>();
        for (Map<String, Object> map : list) {
            // x is measured from the first row of the list, not from the smallest time, so points
            // run left to right only when rows arrive in time order. On an empty list the loop
            // body never runs, so get(0) is never reached.
            long time = (Long) map.get("time") - (Long) list.get(0).get("time");
            // Dividing ms by 60000 gives minutes: a reading 3600000 ms after the first plots at x
            // 60.0.
            values.add(new PointValue(time / 60000f, ((Number) map.get("db")).floatValue()));
        }
        Line line = new Line(values).setColor(Color.BLUE).setHasPoints(false);
        LineChartData data = new LineChartData(Collections.singletonList(line));
        data.setAxisXBottom(new Axis().setName("时间（分钟）"));
        data.setAxisYLeft(new Axis().setName("分贝（dB）").setHasLines(true));
        chartView.setLineChartData(data);
    }
}
