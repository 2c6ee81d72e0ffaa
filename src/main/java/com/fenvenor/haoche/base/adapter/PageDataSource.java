/*
 * Base for page-by-page sources. It keeps the current page, the total reported by the last
 * response, and the params object that receives the page number.
 */
package com.fenvenor.haoche.base.adapter;

import com.fenvenor.haoche.api.HaocheApi;
import com.fenvenor.haoche.entity.PageParamsBase;
import com.fenvenor.haoche.entity.ResultBase;

/**
 * 分页加载数据源
 */
public abstract class PageDataSource<T extends ResultBase, P extends PageParamsBase> extends AbstractDataSource<T> {
    protected P params;
    protected int page = 1;
    protected int totalRows;


    public PageDataSource(HaocheApi api) {
        super(api);
    }

    @Override
    public int getPage() {
        return page;
    }

    /**
     * setParams must be called first, because the page number is copied into params without a null
     * check.
     */
    @Override
    public void setPage(int page) {
        this.page = page;
        params.setPageNumber(page);
    }


    @Override
    public void setTotalRows(int totalRows) {
        this.totalRows = totalRows;
    }

    public void setParams(P params) {
        this.params = params;
    }

    /**
     * For example, page 2 with totalRows 5 gives true, and page 5 gives false.
     */
    @Override
    public boolean hasMore() {
        return page < totalRows;
    }
}
