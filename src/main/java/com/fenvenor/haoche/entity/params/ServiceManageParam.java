/*
 * Paging query parameters narrowed by one service name, which same-package classes may also read
 * or write directly.
 */
package com.fenvenor.haoche.entity.params;

import com.fenvenor.haoche.entity.PageParamsBase;

/**
 * 查询服务管理的参数
 */
public class ServiceManageParam extends PageParamsBase {
    String name;//服务名称

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
