/*
 * Carries a snapshot of order counts, income and good-rate figures that Gson fills from JSON and
 * that can travel in a Parcel. Counts are ints, and money and rates are doubles. Nothing here
 * computes them, so each value is what the JSON supplied, or zero when its key is missing.
 * writeToParcel and the Parcel constructor handle all twenty fields in one shared order, including
 * the nested everyRates Parcelable and the list of Line items, and CREATOR drives that
 * constructor.
 */
package com.fenvenor.haoche.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class OrderStatis implements Parcelable {

    private int pendingOrderCount; // 待处理的工单数
    private int needCommentCount; // 待评论的工单数
    private int complaintOrderCount; // 待处理的投诉工单数
    private int todayOrderCount; // 今日订单数
    /**
     * Money figures are doubles, so values built from them carry binary rounding; compare them
     * with a tolerance, not for exact equality.
     */
    private double todayTurnover; // 今日营业额
    private double monthTurnover; // 当月营业额
    private int totalOrder; // 累计订单量
    private int yesterdayOrder; // 昨日订单量
    private int monthOrder; // 当月订单量
    private int yearsOrder; // 当年订单量
    private double totalIncome; // 累计收入
    private double yesterdayIncome;  // 昨日收入
    private double monthIncome; // 当月收入
    private double yearIncome; // 当年收入
    /**
     * Rates are stored as received; this class does not fix whether they are fractions or
     * percentages.
     */
    private double weekGoodRate; // 本周好评率
    private double monthGoodRate; // 当月好评率
    private double yearGoodRate; // 当年好评率
    private double totalGoodRate; // 累计好评率
    /**
     * Must be a Parcelable type because writeParcelable and readParcelable move it; a null value
     * is written as an empty marker and read back as null.
     */
    private EveryRates everyRates; // 每日好评率
    /**
     * For parcelling, each element goes through writeList, so every item must be of a type
     * Parcel.writeValue accepts, or writing throws.
     */
    private List<Line> list;

    public int getComplaintOrderCount() {
        return complaintOrderCount;
    }

    public EveryRates getEveryRates() {
        return everyRates;
    }

    public List<Line> getList() {
        return list;
    }

    public double getMonthGoodRate() {
        return monthGoodRate;
    }

    public double getMonthIncome() {
        return monthIncome;
    }

    public int getMonthOrder() {
        return monthOrder;
    }

    public double getMonthTurnover() {
        return monthTurnover;
    }

    public int getNeedCommentCount() {
        return needCommentCount;
    }

    public int getPendingOrderCount() {
        return pendingOrderCount;
    }

    public int getTodayOrderCount() {
        return todayOrderCount;
    }

    public double getTodayTurnover() {
        return todayTurnover;
    }

    public double getTotalGoodRate() {
        return totalGoodRate;
    }

    public double getTotalIncome() {
        return totalIncome;
    }

    public int getTotalOrder() {
        return totalOrder;
    }

    public double getWeekGoodRate() {
        return weekGoodRate;
    }

    public double getYearGoodRate() {
        return yearGoodRate;
    }

    public double getYearIncome() {
        return yearIncome;
    }

    public int getYearsOrder() {
        return yearsOrder;
    }

    public double getYesterdayIncome() {
        return yesterdayIncome;
    }

    public int getYesterdayOrder() {
        return yesterdayOrder;
    }

    public void setComplaintOrderCount(int complaintOrderCount) {
        this.complaintOrderCount = complaintOrderCount;
    }

    public void setEveryRates(EveryRates everyRates) {
        this.everyRates = everyRates;
    }

    public void setList(List<Line> list) {
        this.list = list;
    }

    public void setMonthGoodRate(double monthGoodRate) {
        this.monthGoodRate = monthGoodRate;
    }

    public void setMonthIncome(double monthIncome) {
        this.monthIncome = monthIncome;
    }

    public void setMonthOrder(int monthOrder) {
        this.monthOrder = monthOrder;
    }

    public void setMonthTurnover(double monthTurnover) {
        this.monthTurnover = monthTurnover;
    }

    public void setNeedCommentCount(int needCommentCount) {
        this.needCommentCount = needCommentCount;
    }

    public void setPendingOrderCount(int pendingOrderCount) {
        this.pendingOrderCount = pendingOrderCount;
    }

    public void setTodayOrderCount(int todayOrderCount) {
        this.todayOrderCount = todayOrderCount;
    }

    public void setTodayTurnover(double todayTurnover) {
        this.todayTurnover = todayTurnover;
    }

    public void setTotalGoodRate(double totalGoodRate) {
        this.totalGoodRate = totalGoodRate;
    }

    public void setTotalIncome(double totalIncome) {
        this.totalIncome = totalIncome;
    }

    public void setTotalOrder(int totalOrder) {
        this.totalOrder = totalOrder;
    }

    public void setWeekGoodRate(double weekGoodRate) {
        this.weekGoodRate = weekGoodRate;
    }

    public void setYearGoodRate(double yearGoodRate) {
        this.yearGoodRate = yearGoodRate;
    }

    public void setYearIncome(double yearIncome) {
        this.yearIncome = yearIncome;
    }

    public void setYearsOrder(int yearsOrder) {
        this.yearsOrder = yearsOrder;
    }

    public void setYesterdayIncome(double yesterdayIncome) {
        this.yesterdayIncome = yesterdayIncome;
    }

    public void setYesterdayOrder(int yesterdayOrder) {
        this.yesterdayOrder = yesterdayOrder;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Ints and doubles are interleaved, so the constructor must read each slot with the same type;
     * reading an int where a double was written shifts every following value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.pendingOrderCount);
        dest.writeInt(this.needCommentCount);
        dest.writeInt(this.complaintOrderCount);
        dest.writeInt(this.todayOrderCount);
        dest.writeDouble(this.todayTurnover);
        dest.writeDouble(this.monthTurnover);
        dest.writeInt(this.totalOrder);
        dest.writeInt(this.yesterdayOrder);
        dest.writeInt(this.monthOrder);
        dest.writeInt(this.yearsOrder);
        dest.writeDouble(this.totalIncome);
        dest.writeDouble(this.yesterdayIncome);
        dest.writeDouble(this.monthIncome);
        dest.writeDouble(this.yearIncome);
        dest.writeDouble(this.weekGoodRate);
        dest.writeDouble(this.monthGoodRate);
        dest.writeDouble(this.yearGoodRate);
        dest.writeDouble(this.totalGoodRate);
        // flags are passed through so the nested object is written in the same context as this
        // one.
        dest.writeParcelable(this.everyRates, flags);
        // writeList records a null list as -1 and tags each element with its type.
        dest.writeList(this.list);
    }

    /**
     * Gson builds instances with this constructor, leaving numbers at 0 and the object fields null
     * until their keys are read.
     */
    public OrderStatis() {
    }

    /**
     * Mirrors writeToParcel line for line; the class loaders passed below let Parcel find the
     * EveryRates and Line classes while unmarshalling.
     */
    protected OrderStatis(Parcel in) {
        this.pendingOrderCount = in.readInt();
        this.needCommentCount = in.readInt();
        this.complaintOrderCount = in.readInt();
        this.todayOrderCount = in.readInt();
        this.todayTurnover = in.readDouble();
        this.monthTurnover = in.readDouble();
        this.totalOrder = in.readInt();
        this.yesterdayOrder = in.readInt();
        this.monthOrder = in.readInt();
        this.yearsOrder = in.readInt();
        this.totalIncome = in.readDouble();
        this.yesterdayIncome = in.readDouble();
        this.monthIncome = in.readDouble();
        this.yearIncome = in.readDouble();
        this.weekGoodRate = in.readDouble();
        this.monthGoodRate = in.readDouble();
        this.yearGoodRate = in.readDouble();
        this.totalGoodRate = in.readDouble();
        this.everyRates = in.readParcelable(EveryRates.class.getClassLoader());
        // The list is created before readList fills it, so it is never null after unparcelling. A
        // null list written as -1 comes back empty, whereas a Gson-parsed object with a missing
        // key keeps null.
        this.list = new ArrayList<Line>();
        in.readList(this.list, Line.class.getClassLoader());
    }

    /**
     * createFromParcel delegates to the protected constructor, and newArray builds typed arrays.
     */
    public static final Creator<OrderStatis> CREATOR = new Creator<OrderStatis>() {
        @Override
        public OrderStatis createFromParcel(Parcel source) {
            return new OrderStatis(source);
        }

        @Override
        public OrderStatis[] newArray(int size) {
            return new OrderStatis[size];
        }
    };
}
