/*
 * Request paging state that defaults to page 1 with size 10, so a fresh instance asks for the
 * first ten items; subclasses add their own filter fields on top.
 */
package com.fenvenor.haoche.entity;

/**
 * Paging fields of a list request; pages start at 1.
 */
public class PageParamsBase {
    private int pageNumber = 1;
    private int pageSize = 10;

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
