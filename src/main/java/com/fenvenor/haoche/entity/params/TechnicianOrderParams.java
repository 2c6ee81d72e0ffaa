/*
 * Combines PageParamsBase with four String filters for technician order queries, each stored as
 * given and read back unchanged through its getter.
 */
package com.fenvenor.haoche.entity.params;

import com.fenvenor.haoche.entity.PageParamsBase;

public class TechnicianOrderParams extends PageParamsBase {
    /**
     * consultation is a String rather than a boolean, so any text is accepted for this yes/no
     * flag.
     */
    private String consultation;//	我是否报价了
    private String createBy;//	用户id
    private String expertId;//	工程师id
    private String orderStatus;//	订单状态

    public String getConsultation() {
        return consultation;
    }

    public String getCreateBy() {
        return createBy;
    }

    public String getExpertId() {
        return expertId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setConsultation(String consultation) {
        this.consultation = consultation;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public void setExpertId(String expertId) {
        this.expertId = expertId;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }
}
