/*
 * Plots the winning numbers of a product's past periods as a line chart, using MPAndroidChart.
 * initView reads the "goods_id" extra, wires the toolbar and sets the chart's fixed look through
 * initChart. initGetData then posts the id and hands the parsed list to setDataList. setDataList
 * builds one data set whose x values index into an array of period names, which the x-axis
 * formatter reads back. It also scales the y axis from 0 to the first record's max_num.
 */
package com.jason.nationalpurchase.ui.shopcar.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.EntryXComparator;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.gson.Gson;
import com.jason.nationalpurchase.R;
import com.jason.nationalpurchase.model.LotteryTrend;
import com.jason.nationalpurchase.okgo.OkGoUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Description : 开奖趋势
 */
public class LotteryTrendActivity extends AppCompatActivity {
    @BindView(R.id.chart)
    LineChart mChart;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txTitle)
    TextView txTitle;

    private String goods_id;
    /**
     * Period names indexed by x value. setDataList fills this array, and the x-axis formatter
     * reads it each time the chart draws its labels.
     */
    private String[] label;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery_trend);
        ButterKnife.bind(this);
        initView();
    }

    public void initView() {
        goods_id = getIntent().getStringExtra("goods_id");

        txTitle.setText("开奖趋势");


        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The chart is configured before the request starts, so its no-data text shows until a
        // response arrives, or for good if the response holds no records.
        initChart();

        initGetData();
    }

    public void initGetData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("fid", goods_id);
        OkGoUtils.post(this, "https://www.mall.example/Wap/goods/kaijiangqushi", map).setCallBack(new OkGoUtils.CallbackListener() {
            @Override
            public void onSuccess(String s) {
                LotteryTrend data = new Gson().fromJson(s, LotteryTrend.class);
                setDataList(data.list);

            }
        });

    }


    public void setDataList(List<LotteryTrend.ListBean> data) {

        // With no records the method returns at once, and the chart keeps the no-data text set in
        // initChart.
        if (data.size() == 0) {
            return;
        }

        int min = 0;
        // The top of the y axis comes from the first record only.
        int max = data.get(0).max_num;

        ArrayList<Entry> values = new ArrayList<>();
        //X轴数组
        ArrayList<String> arrayList = new ArrayList<>();

        // With a single record, a placeholder point (0, 0) with an empty label is added first and
        // the real record goes at x = 1. The line then has two points, label[0] is "" and label[1]
        // is the period name, so x still equals the label index.
        if (data.size() == 1) {
            values.add(new Entry(0, 0));
            arrayList.add("");
        }
        for (int i = 0; i < data.size(); i++) {
            if (data.size() == 1) {
                values.add(new Entry(i + 1, data.get(i).wincode));
            } else {
                // With two or more records, record i sits at x = i and its period name sits at
                // index i of arrayList.
                values.add(new Entry(i, data.get(i).wincode));
            }
            arrayList.add(data.get(i).sqishu);

        }


        // MPAndroidChart expects entries in ascending x order. The entries were already added in
        // that order, so the sort leaves them as they are.
        Collections.sort(values, new EntryXComparator());


        LineDataSet set1;

        set1 = new LineDataSet(values, "号码走势");

        set1.setColor(Color.parseColor("#E53607"));
        set1.setCircleColor(Color.RED);
        set1.setDrawIcons(true);
        set1.setLineWidth(2f);
        set1.setCircleRadius(4f);
        set1.setDrawFilled(true);

        // Gradient fill drawables need API 18 (JELLY_BEAN_MR2) or later; older devices get a solid
        // fill colour instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            set1.setFillDrawable(getResources().getDrawable(R.drawable.color_gradual_change));
        } else {
            set1.setFillColor(Color.parseColor("#f56a43"));
        }

        // Point values are printed as whole numbers with thousands grouping, so 12345.0 becomes
        // "12,345".
        final DecimalFormat mFormat = new DecimalFormat("###,###,##0");

        set1.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return mFormat.format(value);
            }
        });
        set1.setDrawCircleHole(false);

        LineData dataSets = new LineData(set1);

        dataSets.setValueTextColor(Color.RED);
        dataSets.setValueTextSize(9f);

        mChart.setData(dataSets);
        mChart.invalidate();
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(10f);
        //设置轴线（X Y轴交叉的线）的颜色
        xAxis.setAxisLineColor(Color.BLACK);
        //设置X轴上文字的颜色
        xAxis.setTextColor(Color.BLACK);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(true);
        xAxis.setCenterAxisLabels(false);//标签不居中
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setGranularity(1f);//能够设置的最小的间隔，防止当放大时，出现重复标签。
        xAxis.setAxisLineWidth(1f);//设置X轴粗细


        // Converted to an array so the formatter can look up a period name by x index.
        label = arrayList.toArray(new String[arrayList.size()]);
        //设置X轴期数显示
        try {
            xAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    Log.d("ewq", "getFormattedValue: -------" + (int) value);
                    Log.d("ewq", "getFormattedValue: -------===========" + axis.mEntryCount);
                    // The axis value is truncated to an index into label. Granularity 1 keeps the
                    // axis steps on whole numbers, which match the entry x values.
                    return label[(int) value];
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setAxisLineColor(Color.BLACK);
        leftAxis.setDrawGridLines(true);

        leftAxis.setGranularityEnabled(true);
        // The left axis runs from 0 to max with six evenly spaced labels. Its granularity is max /
        // 6 in integer division, so a max of 600 gives steps of 100.
        leftAxis.setAxisMinimum(min);
        leftAxis.setAxisMaximum(max);
        leftAxis.setGranularity(max / 6);

        leftAxis.setLabelCount(6, true);

        // The right axis is disabled, so only the left axis shows number labels.
        YAxis rightAxis = mChart.getAxisRight();
        //设置图表右边的y轴禁用
        rightAxis.setEnabled(false);


        // 根据数据的大小来判断屏幕应该显示的点的个数
        float ratio = (float) arrayList.size() / 6f;
        // 显示的时候是按照多大的比率缩放显示,1f表示不放大缩小
        mChart.zoom(ratio, 1f, 0, 0);
        // The zoom just above scales x by the number of periods divided by 6. For example, 18
        // periods give 3x, so about six periods fit on screen at once, while the y axis stays at
        // 1x. The values then animate in along y over one second.
        mChart.animateY(1000);
        mChart.invalidate();


    }


    /**
     * Sets the description, the no-data text and the touch behaviour once. The axis settings that
     * depend on the data are applied later, in setDataList.
     */
    private void initChart() {
        mChart.getDescription().setEnabled(true);
        Description description = new Description();
        description.setText("X:商品期数/Y:号码走势");
        mChart.setDescription(description);

        mChart.setNoDataText("该商品暂无开奖记录，赶紧参与吧！");
        mChart.setTouchEnabled(true);

        // A coefficient close to 1 keeps the chart gliding longer after a fling.
        mChart.setDragDecelerationFrictionCoef(0.9f);

        // enable scaling and dragging
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);
        mChart.setDrawGridBackground(true);
        mChart.setHighlightPerDragEnabled(true);

        // if disabled, scaling can be done on x- and y-axis separately
        mChart.setPinchZoom(true);

        //设置图表背景色，在内容没有背景时
        mChart.setGridBackgroundColor(Color.WHITE);


        //更新数据后重新绘制图表
        mChart.invalidate();


    }

}
