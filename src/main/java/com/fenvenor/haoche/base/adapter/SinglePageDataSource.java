/*
 * Source for lists served in one request. Page stays 0, page and total updates are ignored, and
 * hasMore is always false, so the presenter's load-more never sends a request.
 */
package com.fenvenor.haoche.base.adapter;

import com.fenvenor.haoche.api.HaocheApi;

public abstract class SinglePageDataSource extends AbstractDataSource {

    public SinglePageDataSource(HaocheApi haocheApi) {
        super(haocheApi);
    }

    @Override
    public int getPage() {
        return 0;
    }

    @Override
    public void setPage(int page) {

    }

    @Override
    public void setTotalRows(int totalRows) {

    }

    @Override
    public boolean hasMore() {
        return false;
    }
}
