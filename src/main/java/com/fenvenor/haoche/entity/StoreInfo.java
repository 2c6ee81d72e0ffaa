/*
 * Holds one store's data and adapts it to the Store interface, turning raw fields into display
 * text: a whole-number praise percentage, a kilometre distance, a coupon line and business hours.
 * It also implements Parcelable, and writeToParcel and the Parcel constructor must handle the same
 * fields in the same order. Several public fields are not parceled, so they come back null or zero
 * after a round trip.
 */
package com.fenvenor.haoche.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fenvenor.haoche.entity.uimodel.Store;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class StoreInfo implements Store, Parcelable {

    public String id;
    public String userId;
    public String storeLogo;
    public String simpleName;
    public String storePhone;
    public String userMobile;
    public String storeAddress;

    public List<String> storeDetail;

    public BigDecimal distance;
    public String positiveRate;
    public String serviceTimes;
    public String storeIntroduction;
    public float serviceStar;
    public String goodAtIds;

    public String latitude;
    public String longitude;

    public CouponInfo couponShow;
    public int isBrought;
    public String beginTime;
    public String endTime;
    public List<String> projectNames;
    public List<String> carRepair;
    public List<String> specializedBrand;


    /**
     * Boxes environmentalScore. That field is not parceled, so a copy rebuilt from a Parcel
     * returns 0 here.
     */
    public Float getEnvironment() {
        return environmentalScore;
    }

    public String getStorePhone() {
        return storePhone;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public String getStoreName() {
        return simpleName;
    }


    @Override
    public float getServiceStar() {
        return serviceStar;
    }

    @Override
    public String getPraiseRate() {
        // Reads positiveRate as a fraction and scales it to a whole percent. For example, "0.956"
        // becomes 95.6, which rounds half up to 96 and returns "96%". A non-numeric string makes
        // the BigDecimal constructor throw NumberFormatException.
        if (positiveRate == null || positiveRate.isEmpty()) {
            return "0%";
        } else {
            return new BigDecimal(this.positiveRate).multiply(new BigDecimal(100)).setScale(0, RoundingMode.HALF_UP).toPlainString() + "%";
        }
    }

    public float environmentalScore;


    /**
     * Distance in kilometres, converted from metres and rounded to one decimal place.
     */
    @Override
    public String getDistance() {
        // A null distance gives "0" with no decimal place. Any real value always carries one
        // decimal: 1250 gives 1.25, which rounds half up to "1.3".
        if (distance == null) {
            return "0";
        }
        return distance.divide(new BigDecimal("1000"), 1, RoundingMode.HALF_UP).toPlainString();
    }

    @Override
    public CharSequence getCoupon() {
        if (couponShow == null) {
            return "暂无数据";
        }
        // Both amounts are fixed to two decimals, so amounts of 100 and 10 produce 满100.00减10.00.
        return "满" + new BigDecimal(couponShow.getFullAmount()).setScale(2, RoundingMode.HALF_UP).toPlainString() + "减" + new BigDecimal(couponShow.getDeRate()).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    @Override
    public String getStoreAvatar() {
        return storeLogo;
    }

    @Override
    public String getClassOfService() {
        return "服务次数：" + serviceTimes;
    }


    @Override
    public String getBusinessHours() {
        // Writes the empty string back into the fields themselves, so the stored value changes
        // from null to "" and is parceled that way later. With neither time set, the result is " -
        // ".
        if (TextUtils.isEmpty(beginTime)) beginTime = "";
        if (TextUtils.isEmpty(endTime)) endTime = "";
        return beginTime + " - " + endTime;
    }

    @Override
    public String getPhone() {
        // Uses userMobile rather than storePhone. userMobile is never parceled, so a copy freshly
        // rebuilt from a Parcel returns the empty string.
        if (userMobile == null) {
            return "";
        } else {
            return userMobile;
        }
    }

    @Override
    public String getContactNumber() {
        return storeAddress;
    }

    @Override
    public List<String> getServiceArea() {
        return this.projectNames;
    }

    @Override
    public List<String> storeDetailImag() {
        return storeDetail;
    }

    public StoreInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.userId);
        dest.writeString(this.storeLogo);
        dest.writeString(this.simpleName);
        dest.writeString(this.storePhone);
        dest.writeSerializable(this.distance);
        dest.writeString(this.positiveRate);
        dest.writeString(this.serviceTimes);
        dest.writeString(this.storeAddress);
        dest.writeString(this.storeIntroduction);
        dest.writeFloat(this.serviceStar);
        dest.writeString(this.goodAtIds);
        // A null couponShow is written as null and read back as null through CouponInfo's class
        // loader.
        dest.writeParcelable(this.couponShow, flags);
        dest.writeInt(this.isBrought);
        dest.writeString(this.beginTime);
        dest.writeString(this.endTime);
        dest.writeStringList(this.projectNames);
        dest.writeStringList(this.storeDetail);
        dest.writeStringList(this.carRepair);
        dest.writeStringList(this.specializedBrand);
    }

    protected StoreInfo(Parcel in) {
        this.id = in.readString();
        this.userId = in.readString();
        this.storeLogo = in.readString();
        this.simpleName = in.readString();
        this.storePhone = in.readString();
        this.distance = (BigDecimal) in.readSerializable();
        this.positiveRate = in.readString();
        this.serviceTimes = in.readString();
        this.storeAddress = in.readString();
        this.storeIntroduction = in.readString();
        this.serviceStar = in.readFloat();
        this.goodAtIds = in.readString();
        this.couponShow = in.readParcelable(CouponInfo.class.getClassLoader());
        this.isBrought = in.readInt();
        this.beginTime = in.readString();
        this.endTime = in.readString();
        this.projectNames = in.createStringArrayList();
        this.storeDetail = in.createStringArrayList();
        this.carRepair = in.createStringArrayList();
        this.specializedBrand = in.createStringArrayList();
    }

    /**
     * Android finds this static field by the name CREATOR to rebuild instances and typed arrays
     * from a Parcel.
     */
    public static final Parcelable.Creator<StoreInfo> CREATOR = new Parcelable.Creator<StoreInfo>() {
        @Override
        public StoreInfo createFromParcel(Parcel source) {
            return new StoreInfo(source);
        }

        @Override
        public StoreInfo[] newArray(int size) {
            return new StoreInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

}
