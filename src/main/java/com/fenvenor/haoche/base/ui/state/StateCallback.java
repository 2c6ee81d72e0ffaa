/*
 * RefreshViewHolder implements this and writes both straight into its adapter's item list.
 */
package com.fenvenor.haoche.base.ui.state;

import java.util.List;

/**
 * Where a paged list's data goes: a refreshed first page replaces the list, a further page is
 * added to it.
 */
public interface StateCallback {
    void removeItem(List list);

    void setData(List list);
}
