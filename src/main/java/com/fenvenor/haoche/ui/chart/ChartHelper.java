/*
 * Sets up a bar, a line and a pie chart from MPAndroidChart and fills them from lists of Line
 * records and an EveryRates object. Each chart has an init method that stores the view in a field
 * and applies fixed styling. The set methods then build entries and redraw, so the init method
 * must run first, or they throw NullPointerException on the null field. The bar and line set
 * methods create data sets on their first call; once the chart holds data, they keep those data
 * set objects and hand them the new entries.
 */
package com.fenvenor.haoche.ui.chart;

import android.graphics.Color;
import android.util.Log;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.fenvenor.haoche.entity.EveryRates;
import com.fenvenor.haoche.entity.Line;

import java.util.ArrayList;

public class ChartHelper {

    private BarChart barChart;
    private PieChart pieChart;
    private LineChart lineChart;
    /**
     * These three fields are rebound on every set call: to new data sets the first time, and
     * afterwards to the ones already in the chart.
     */
    LineDataSet lineDataSet;
    BarDataSet barIncomeDataSet;
    BarDataSet barExpenditureDataSet;

    /**
     * Makes one income bar and one expenditure bar per Line, each at x equal to its time. An empty
     * list throws IndexOutOfBoundsException at the first get. The range comes from the first and
     * last items rather than from a min/max scan, so the list is taken to be in ascending time
     * order.
     */
    public void setBarData(final ArrayList<Line> lineList) {
        ArrayList<BarEntry> valuesIncome = new ArrayList<>();
        ArrayList<BarEntry> valuesExpenditure = new ArrayList<>();
        // These hold the last parsed values across iterations and start at 0. Incomes "5", null,
        // "7" give bars 5, 5, 7, and a leading null gives 0.
        float incomeVal1 = 0;
        float expenditureVal1 = 0;
        valuesIncome.clear();
        valuesExpenditure.clear();
        float Xmin = Float.parseFloat(lineList.get(0).getTime());
        // Adds one past the last time, so times "1" through "12" give Xmin 1 and Xmax 13.
        float Xmax = Float.parseFloat(lineList.get(lineList.size() - 1).getTime()) + 1;
        for (int i = 0; i < lineList.size(); i++) {
            Line line = lineList.get(i);
            String xVal = line.getTime();
            String incomeVal = line.getIncome();
            // 值为空或 "null" 时沿用上一个值
            String expenditureVal = line.getExpenditure();
            if (expenditureVal != null && !expenditureVal.equals("null"))
                expenditureVal1 = (float) Double.parseDouble(expenditureVal);
            if (incomeVal != null && !incomeVal.equals("null"))
                incomeVal1 = (float) Double.parseDouble(incomeVal);
            // Float.parseFloat above accepts "3.0", but Integer.parseInt here rejects it, so times
            // must be whole-number text.
            valuesIncome.add(new BarEntry(Integer.parseInt(xVal), incomeVal1));
            valuesExpenditure.add(new BarEntry(Integer.parseInt(xVal), expenditureVal1));
        }
        // This branch runs once the chart holds bar data from an earlier call. No new data sets
        // are created, so the labels and colors from the first call carry over.
        if (barChart.getData() != null && ((BarData) barChart.getData()).f() > 0) {
            // The casts and indexes rely on the else branch having built the BarData with income
            // first and expenditure second.
            barIncomeDataSet = (BarDataSet) ((BarData) barChart.getData()).e(0);
            barExpenditureDataSet = (BarDataSet) ((BarData) barChart.getData()).e(1);
            barIncomeDataSet.Z0();
            barExpenditureDataSet.Z0();
            barIncomeDataSet.b1(valuesIncome);
            barExpenditureDataSet.b1(valuesExpenditure);
            barChart.getXAxis().H(Xmin);
            barChart.getXAxis().G(Xmax);
            barChart.getAxisLeft().H(0f);
            barChart.getXAxis().I(true);
            barChart.getXAxis().O(lineList.size());
            ((BarData) barChart.getData()).s();
            barChart.w();
        } else {
            barIncomeDataSet = new BarDataSet(valuesIncome, "营业收入");// 数据一
            barExpenditureDataSet = new BarDataSet(valuesExpenditure, "支出明细");//数据二
            Log.d("TAG", "set1: " + valuesIncome.size());
            BarData data = new BarData(barIncomeDataSet, barExpenditureDataSet);
            barChart.setData(data);
            barIncomeDataSet.T0(Color.parseColor("#4073CD"));
            barExpenditureDataSet.T0(Color.parseColor("#FF833F"));
            barIncomeDataSet.L(false);
            barExpenditureDataSet.L(false);
            //设置柱子宽度
            barChart.getBarData().A(0.25f);
            barChart.getXAxis().H(Xmin);
            barChart.getXAxis().G(Xmax);
            barChart.getAxisLeft().H(0f);
            barChart.getXAxis().I(true);
            barChart.getXAxis().O(lineList.size());

        }
        barChart.X(Xmin, 0.5f, 0f);
        // Redraws after either branch so the new entries show.
        barChart.invalidate();
    }

    //设置柱状图
    public void initBarChart(BarChart barChart) {
        // Stores the view used by setBarData and setBarXValueSuffix. The styling below is applied
        // once here, not on each data update.
        this.barChart = barChart;
        barChart.setBackgroundColor(Color.WHITE);// 设置背景
        barChart.getDescription().g(false);
        barChart.setTouchEnabled(false);// 禁用触摸
        // 建立 X 轴，坐标轴的属性，和样式
        XAxis xAxis = barChart.getXAxis();// 获得 x 轴
        xAxis.X(XAxis.XAxisPosition.BOTTOM);// 设置 x 轴显示的位置
        YAxis rightYAxis = barChart.getAxisRight();// Returns the YAxis object the right
        // side of the chart.
        rightYAxis.g(false);
        barChart.setPinchZoom(false);// 设置是否可以对 X轴进行放大缩小
        barChart.setDrawBarShadow(false);// 去掉阴影
        // 取消一些东西显示
        barChart.setDrawGridBackground(false);// 设置不显示宫格的线
        // Y 轴的属性
        YAxis leftYAxis = barChart.getAxisLeft();// 获得 左边的 Y 轴
        leftYAxis.J(false);// 不显示最左边的 Y 轴
        barChart.f(500);// 设置动画的时间
        xAxis.J(false);//不显示X轴上的字
        xAxis.K(false);//不显示X轴
        barChart.setDragEnabled(false);//不可拖动
        barChart.setScaleEnabled(false);//不可缩放

        Legend legend = barChart.getLegend();
        legend.J(Legend.LegendForm.SQUARE);
        legend.M(Legend.LegendVerticalAlignment.TOP);
        legend.L(Legend.LegendOrientation.HORIZONTAL);
        legend.K(Legend.LegendHorizontalAlignment.CENTER);
        legend.g(true);

    }

    /**
     * Labels each bar x value as the rounded integer plus the suffix, so 3.6 with suffix "h" gives
     * "4h". Math.round rounds halves up, so 2.5 becomes "3".
     */
    public void setBarXValueSuffix(final String suffix) {
        XAxis xAxis = barChart.getXAxis();// 获得 x 轴
        xAxis.S(new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // 输出Int类型
                return Math.round(value) + suffix;
            }
        });
    }

    // 曲线图
    public void setLineData(ArrayList<Line> lineList) {
        // Plots each Line's count at x equal to its time, and both strings must be whole-number
        // text. A null or "null" count throws NumberFormatException instead of reusing the
        // previous value as setBarData does. An empty list skips the loop and then throws at
        // get(0) below.
        ArrayList<Entry> values = new ArrayList<>();
        // values里面设置的是横坐标，纵坐标的数据
        if (!values.isEmpty() && values.size() > 0) {
            Log.d("TAG", "VALUES:" + values.size());
            values.clear();
        }
        Log.d("TAG", "lineList:" + lineList.size());
        for (int i = 0; i < lineList.size(); i++) {
            Line line = lineList.get(i);
            String xVal = line.getTime();
            String countVal = line.getCount();
            int xVal1 = Integer.parseInt(xVal);
            int countVal1 = Integer.parseInt(countVal);
            values.add(new Entry(xVal1, countVal1, null));
        }
        for (Entry entry : values){
            Log.d("TAG", "Entry : " + entry.toString());
        }


        float Xmin = Float.parseFloat(lineList.get(0).getTime());
        // Unlike setBarData, no 1 is added here, so times 1 to 7 give the range 1 to 7 rather than
        // 1 to 8.
        float Xmax = Float.parseFloat(lineList.get(lineList.size() - 1).getTime());
        Log.d("TAG", "xmin : " + Xmin + "  xmax : " + Xmax);
        // This branch runs when the chart already has line data, so the data set from the first
        // call, with its colors and widths, is kept. The cast assumes index 0 is that LineDataSet.
        if (lineChart.getData() != null &&
                ((LineData) lineChart.getData()).f() > 0) {
            for (Line line:lineList){
                Log.d("TAG", "line:" +line.toString());
            }
            lineDataSet = (LineDataSet) ((LineData) lineChart.getData()).e(0);
            lineDataSet.Z0();
            lineDataSet.b1(values);
            lineChart.getXAxis().H(Xmin);
            lineChart.getXAxis().G(Xmax);
            lineChart.getXAxis().P(lineList.size(),true);

            ((LineData) lineChart.getData()).s();
            lineChart.w();
        } else {
            // create a dataset and give it a type 创建一个数据集,并给它一个类型
            lineDataSet = new LineDataSet(values, "");
            //是否在拐点处显示数据
            lineDataSet.V0(false);
            //设置虚线
            lineDataSet.f1(10.0f, 0.0f, 0f);
            // 设置曲线的颜色
            lineDataSet.T0(Color.parseColor("#FF833F"));
            lineDataSet.h1(Color.parseColor("#FF833F"));
            // 设置曲线宽度
            lineDataSet.e1(2f);
            // 设置圆点的宽度
            lineDataSet.i1(4f);

            // 设置圆点是空心圆
            lineDataSet.j1(true);
            // 设置该数据以那种方式 依赖于 轴
            lineDataSet.S0(YAxis.AxisDependency.LEFT);
            //填充区域
            lineDataSet.d1(false);
            lineDataSet.L(false);

            // Only one data set goes in, which is why the reuse branch reads only index 0.
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(lineDataSet); // add the datasets添加数据集

            // create a data object with the datasets创建一个带数据集的数据对象
            LineData data = new LineData(dataSets);
            lineChart.setData(data);
            lineChart.getAxisLeft().H(0f);
        }
        lineChart.invalidate();
    }

    public void initLineChart(LineChart lineChart) {
        // Stores the view for setLineData and setLineXValueSuffix, and applies the styling once.
        this.lineChart = lineChart;
        lineChart.setBackgroundColor(Color.WHITE);// 设置背景
        lineChart.setTouchEnabled(false);
        // 建立 X 轴，坐标轴的属性，和样式
        XAxis xAxis = lineChart.getXAxis();// 获得 x 轴
        xAxis.X(XAxis.XAxisPosition.BOTTOM);// 设置 x 轴显示的位置
        YAxis rightYAxis = lineChart.getAxisRight();
        rightYAxis.g(false);
        // 设置背景格子是否显示
        lineChart.setDrawGridBackground(false);
        lineChart.getDescription().g(false);
        lineChart.setDrawBorders(false);
        lineChart.getAxisLeft().g(true);
        lineChart.getAxisLeft().J(false);//不显示Y轴上的字
        xAxis.J(false);//不显示X轴上的字
        xAxis.K(false);//不显示X轴
        lineChart.setDragEnabled(true);//可拖动
        lineChart.setScaleEnabled(false);//不可缩放
        lineChart.setPinchZoom(true);
        lineChart.f(500);// 设置动画的时间
        lineChart.getLegend().g(false);


    }

    /**
     * Uses the same rounding and suffix as setBarXValueSuffix, applied to the line chart's x axis.
     */
    public void setLineXValueSuffix(final String suffix) {
        XAxis xAxis = lineChart.getXAxis();// 获得 x 轴
        xAxis.S(new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // 输出Int类型
                return Math.round(value) + suffix;
            }
        });

    }

    //饼状图
    public void setPieData(int num, EveryRates rates, float fenshu) {
        // 这里放图的数据
        ArrayList<PieEntry> yVals1 = new ArrayList<PieEntry>();
        // Builds four slices in the fixed order very good, good, mid, bad, and the colors below
        // are listed in that same order. With percent values turned on in initPieChart, rates 2,
        // 1, 1, 0 show as 50%, 25%, 25%, 0%.
        yVals1.add(new PieEntry((float) rates.getVeryGoodRate()));
        yVals1.add(new PieEntry((float) rates.getGoodRate()));
        yVals1.add(new PieEntry((float) rates.getMidRate()));
        yVals1.add(new PieEntry((float) rates.getBadRate()));
        PieDataSet dataSet = new PieDataSet(yVals1, "");
        dataSet.V0(false);

        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(Color.parseColor("#4472C3"));
        colors.add(Color.parseColor("#EB7C30"));
        colors.add(Color.parseColor("#A3A3A3"));
        colors.add(Color.parseColor("#E6AC00"));

        dataSet.U0(colors);

        ChartData<IPieDataSet> data = new PieData(dataSet);
        data.u(new IValueFormatter() {

            //饼状图扇区显示百分比
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex,
                            ViewPortHandler viewPortHandler) {
                // Rounds to a whole percent, so three equal slices of 33.33 each read "33%" and
                // the labels need not add up to 100.
                return Math.round(value) + "%";
            }
        });
        //饼状图字体
        data.w(13f);
        data.v(Color.WHITE);

        data.t(false);
        // Unlike the bar and line charts, every call builds fresh PieData and replaces whatever
        // the chart held.
        pieChart.setData(data);

        // undo all highlights
        pieChart.q(null);
        pieChart.invalidate();

    }

    public void initPieChart(PieChart pieChart) {
        this.pieChart = pieChart;
        // This makes the formatter in setPieData receive each slice's share of the total rather
        // than the raw rate.
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().g(false);
        //设置图之间的距离
        pieChart.x(5, 10, 5, 5);

        pieChart.setDragDecelerationFrictionCoef(0.95f);

        pieChart.setDrawHoleEnabled(true);
        //中心圆颜色
        pieChart.setHoleColor(Color.WHITE);

        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(110);

        // The transparent circle reaches 3 units past the hole and is drawn white at alpha 110 of
        // 255, leaving a faint ring around the center.
        pieChart.setHoleRadius(58f);
        pieChart.setTransparentCircleRadius(61f);

        pieChart.setDrawCenterText(true);

        pieChart.setRotationAngle(0);
        // enable rotation of the pieChart by touch
        pieChart.setRotationEnabled(true);
        pieChart.setHighlightPerTapEnabled(true);

        // 设置pieChart图表的完成的动画效果
        pieChart.g(1400);

        Legend l = pieChart.getLegend();
        l.M(Legend.LegendVerticalAlignment.TOP);
        l.K(Legend.LegendHorizontalAlignment.CENTER);
        l.L(Legend.LegendOrientation.HORIZONTAL);
        l.H(false);

        l.N(7f);
        l.O(0f);

        l.j(0f);
        l.g(false);
        pieChart.setEntryLabelColor(Color.WHITE);
        pieChart.setEntryLabelTextSize(15f);
    }

}
