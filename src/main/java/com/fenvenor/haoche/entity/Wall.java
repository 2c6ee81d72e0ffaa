/*
 * A money record read from JSON, with helpers that turn its type code into display values: a dot
 * drawable, a text colour, a signed amount, and formatted dates. Types 0, 2 and 3 get a plus sign
 * and types 1 and 4 a minus sign. Dots and colours are green for 0 and 3 and red for every other
 * value. The display helpers expect amount and createTime to be present.
 */
package com.fenvenor.haoche.entity;

import com.fenvenor.haoche.R;
import com.fenvenor.haoche.util.DateUtils;

import java.math.BigDecimal;

public class Wall {
    public String createBy;
    public String createTime;
    public int delFlag;
    public String id;
    /**
     * Starts at -1, so unless JSON or setType supplies a value, each switch below falls through to
     * its default: a red dot, a red colour and no sign.
     */
    public int type=-1;
    /**
     * Also -1 until it is set.
     */
    public int payStatus=-1;
    public BigDecimal amount;
    public String outTradeNo;
    public String payWay;//	支付类型

    public String storeDetail;//门店信息
    public String title;
    public String updateBy;
    public String updateTime;

    public BigDecimal getAmount() {
        return amount;
    }

    public String getCreateBy() {
        return createBy;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getDelFlag() {
        return delFlag;
    }

    /**
     * Maps type to a drawable resource: 0 and 3 give dot_green, and every other value, including
     * -1, gives dot_red.
     */
    public int getDot() {
        switch (type) {
            case 0:
                return R.drawable.dot_green;
            case 1:
                return R.drawable.dot_red;
            case 2:
            case 4:
                return R.drawable.dot_red;
            case 3:
                return R.drawable.dot_green;
        }
        return R.drawable.dot_red;
    }

    public String getId() {
        return id;
    }

    /**
     * Prepends a sign chosen by type to amount.toPlainString(), which never uses exponent
     * notation. For example, type 4 with 12.50 gives "-12.50", and type -1 gives an unsigned
     * "12.50". A null amount throws NullPointerException.
     */
    public CharSequence getMoney() {
        String min = "";
        switch (type) {
            case 0:
            case 2:
            case 3:
                min = "+";
                break;
            case 1:
            case 4:
                min = "-";
                break;
        }
        return min + amount.toPlainString();
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public int getPayStatus() {
        return payStatus;
    }

    /**
     * Reparses createTime using DateUtils.DEFAULT_DATE_FORMAT and returns it as month-day
     * hour:minute text.
     */
    public CharSequence getShowTime() {
        return DateUtils.convertDateFormat(DateUtils.DEFAULT_DATE_FORMAT, "MM-dd HH:mm", createTime);
    }

    public String getStoreDetail() {
        return storeDetail;
    }

    /**
     * Takes the first four characters as the year and appends 年, so a createTime starting with
     * yyyy gives "yyyy年". createTime must be non-null and at least four characters long, or
     * substring throws.
     */
    public String getTime() {
        String year = createTime.substring(0, 4) + "年";
        return year;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public void setStoreDetail(String storeDetail) {
        this.storeDetail = storeDetail;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Uses the same split as getDot: 0 and 3 map to green, and any other type maps to up_red.
     */
    public int textColor() {
        switch (type) {
            case 0:
                return R.color.green;
            case 1:
                return R.color.up_red;
            case 2:
            case 4:
                return R.color.up_red;
            case 3:
                return R.color.green;
        }
        return R.color.up_red;
    }


}
