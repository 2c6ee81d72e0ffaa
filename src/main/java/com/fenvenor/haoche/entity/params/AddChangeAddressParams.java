/*
 * Collects the fields of an address entered by the user and checks that the required text fields
 * are filled before it is used. isNotEmpty is the only method with logic, and it reports the first
 * gap it finds as a toast through CommonUtils.showToast.
 */
package com.fenvenor.haoche.entity.params;

import android.text.TextUtils;

import com.fenvenor.haoche.util.CommonUtils;

public class AddChangeAddressParams {

    private String addressDetail;
    private String area;
    private String city;
    private String consignee;
    /**
     * Integer rather than int, so it stays null when never set.
     */
    private Integer defaultAddress;
    private String id;
    private String phone;
    private String province;

    public String getAddressDetail() {
        return addressDetail;
    }

    public String getArea() {
        return area;
    }

    public String getCity() {
        return city;
    }

    public String getConsignee() {
        return consignee;
    }

    public Integer getDefaultAddress() {
        return defaultAddress;
    }

    public String getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvince() {
        return province;
    }

    /**
     * Checks fields in a fixed order (consignee, phone, addressDetail, province, city, area) and
     * stops at the first one TextUtils.isEmpty reports as null or zero-length, showing one toast
     * and returning false. With both phone and area empty, only the phone prompt appears. A string
     * of spaces passes, and id and defaultAddress are never checked.
     */
    public boolean isNotEmpty() {
        if (TextUtils.isEmpty(consignee)) {
            CommonUtils.showToast("请输入收货人");
            return false;
        }
        if (TextUtils.isEmpty(phone)) {
            CommonUtils.showToast("请输入手机号码");
            return false;
        }
        if (TextUtils.isEmpty(addressDetail)) {
            CommonUtils.showToast("请输入详细地址");
            return false;
        }
        // Province, city and area share one prompt, so the message alone does not tell which of
        // the three is missing.
        if (TextUtils.isEmpty(province)) {
            CommonUtils.showToast("请选择所在地区");
            return false;
        }
        if (TextUtils.isEmpty(city)) {
            CommonUtils.showToast("请选择所在地区");
            return false;
        }
        if (TextUtils.isEmpty(area)) {
            CommonUtils.showToast("请选择所在地区");
            return false;
        }
        return true;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public void setDefaultAddress(Integer defaultAddress) {
        this.defaultAddress = defaultAddress;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProvince(String province) {
        this.province = province;
    }

}
