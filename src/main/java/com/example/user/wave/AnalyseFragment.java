/*
 * Shows a summary card of readings. onCreateView keeps the card and its text view.
 * onActivityCreated then asks the host, which must be a RecordWithTABActivity, to load data. Rows
 * arrive in updateData, which folds them into one formatted text, and getCardViewBitmap renders
 * the finished card into a bitmap.
 */
package com.example.user.wave;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

/**
 * The analysis tab: a card with the number of readings, their average and loudest dB, and the
 * first and last time.
 */
public class AnalyseFragment extends Fragment {

    private CardView cardView;
    private TextView textView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_analyse, container, false);
        cardView = (CardView) view.findViewById(R.id.card_view);
        textView = (TextView) view.findViewById(R.id.tv_analyse);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((RecordWithTABActivity) getActivity()).loadAnalyseFragment();
    }

    /**
     * Each row needs a "time" Long and a "db" Number, which covers both the Long and Double that
     * DataHelper.getData can return. first and last are the smallest and largest times, so row
     * order does not matter. For db 50, 80 and 65 the sum is 195, giving an average of 65.0 and a
     * max of 80.0.
     */
    public void updateData(List<Map<String, Object>> list) {
        double sum = 0, max = 0;
        long first = Long.MAX_VALUE, last = 0;
        for (Map<String, Object> map : list) {
            double db = ((Number) map.get("db")).doubleValue();
            long time = (Long) map.get("time");
            sum += db;
            max = Math.max(max, db);
            first = Math.min(first, time);
            last = Math.max(last, time);
        }
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm:ss");
        // With no rows the division is skipped and both times show a dash; max keeps its start
        // value of 0.
        int count = list.size();
        textView.setText(String.format("记录次数：%d\n平均分贝：%.1f dB\n最大分贝：%.1f dB\n开始时间：%s\n结束时间：%s",
                count, count == 0 ? 0 : sum / count, max,
                count == 0 ? "-" : format.format(first), count == 0 ? "-" : format.format(last)));
    }

    public Bitmap getCardViewBitmap() {
        // The card must already be laid out, because a width or height of 0 makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(cardView.getWidth(), cardView.getHeight(), Bitmap.Config.ARGB_8888);
        cardView.draw(new Canvas(bitmap));
        return bitmap;
    }
}
