package com.fenvenor.haoche.entity;

import java.util.List;

/**
 * No SerializedName is used, so each field name must equal its JSON key exactly. match_models
 * holds the VinCodeDetail entries.
 */
public class VinCodeInfo {
   public String emission_standard;//	排放标准
   public List<VinCodeDetail> match_models;
   public String body_color;//	车身颜色
   public String vehicle;//	车型名称
   public String displacement;//		发动机排量
   public String door;//	车门
   public String fuel_grade;//		燃油标号
   public String intake;//		进气方式
   public String brand;//		品牌
   public String shift_number;//		挡位个数
   public String level;//		市场级别
   public String fuel_type;////		燃油类型
   public String engine_code;//	发动机代码
   public String body;
   public String driver_type;/////		驱动方式
   public String transmission_code;//		变速箱代码
   public String room;/////		车厢
   public String chassis_code;//	底盘代码
   public String transmission_name;//		变速箱名称
   public String transmission_type;//		变速箱类型
   public String seat;/////		座位
   public String product_date;/////		生产年份
}
