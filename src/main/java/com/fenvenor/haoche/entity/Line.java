/*
 * Holds four text values (time, count, income, expenditure) and can be passed between Android
 * components as a Parcelable. All four are Strings, so any numbers stay unparsed here. The
 * no-argument and four-argument constructors build it directly. The protected Parcel constructor
 * rebuilds it and must read in the order writeToParcel writes.
 */
package com.fenvenor.haoche.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Line implements Parcelable
{
    private String time;
    private String count;
    private String income;
    private String expenditure;

    public String getCount()
    {
        return count;
    }

    public String getExpenditure()
    {
        return expenditure;
    }

    public String getIncome()
    {
        return income;
    }

    public String getTime()
    {
        return time;
    }

    public void setCount(String count)
    {
        this.count = count;
    }

    public void setExpenditure(String expenditure)
    {
        this.expenditure = expenditure;
    }

    public void setIncome(String income)
    {
        this.income = income;
    }

    public void setTime(String time)
    {
        this.time = time;
    }

    public Line()
    {
    }

    @Override
    public int describeContents()
    {
        return 0;
    }
    /**
     * Android calls CREATOR to rebuild a Line from a parcel; newArray returns an array of nulls of
     * the given size.
     */
    public static final Creator<Line> CREATOR = new Creator<Line>() {
      @Override
      public Line createFromParcel(Parcel in) {
          return new Line(in);
      }

      @Override
      public Line[] newArray(int size) {
          return new Line[size];
      }
  };

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.time);
        dest.writeString(this.count);
        dest.writeString(this.income);
        dest.writeString(this.expenditure);
    }

    /**
     * Arguments are stored as given and none is checked, so any may be null; writeString and
     * readString carry null through the parcel.
     */
    public Line(String time, String count, String income, String expenditure)
    {
        this.time = time;
        this.count = count;
        this.income = income;
        this.expenditure = expenditure;
    }

    protected Line(Parcel in)
    {
        this.time = in.readString();
        this.count = in.readString();
        this.income = in.readString();
        this.expenditure = in.readString();
    }
}
