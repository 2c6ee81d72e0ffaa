package com.fenvenor.haoche.entity;

/**
 * Field names match the snake_case JSON keys directly, so renaming one breaks parsing.
 */
public class VinCodeDetail {
    public String brand_id;//	品牌代码
    public String series_id;//	车型代码
    public String model;//	车辆型号
    public String price;//	当年上市指导价
    public String brand;//	品牌
    public String series;//	车系
    public String model_id;//	车型 ID
    public String factory;//	生产厂家
    public String pic;//	示意图
}
