// Working replacement for the AMap search SDK's PoiSearch: keyword search over the known places
// (PoiItem.places()), places in the query's city first, paged (page numbers start at 1). The
// result reaches the listener later on the main looper with code 1000.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String keyword;
        private final String type;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.type = type;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final OnPoiSearchListener l = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onPoiSearched(new PoiResult(search(query)), 1000);
                }
            }
        });
    }

    private static ArrayList<PoiItem> search(Query q) {
        // The type is kept but never read here, while the real search filters by it; an empty
        // keyword matches every place.
        String keyword = q.keyword == null ? "" : q.keyword.trim();
        String city = q.city == null ? "" : q.city.trim();
        List<PoiItem> all = new ArrayList<>();
        List<PoiItem> inCity = new ArrayList<>();
        for (PoiItem p : PoiItem.places()) {
            if (p.getTitle().contains(keyword) || p.getSnippet().contains(keyword)) {
                all.add(p);
                if (!city.isEmpty() && (p.getCityName().contains(city) || city.contains(p.getCityName()))) {
                    inCity.add(p);
                }
            }
        }
        List<PoiItem> hits = inCity.isEmpty() ? all : inCity;
        int size = Math.max(q.pageSize, 1);
        int from = Math.min((Math.max(q.pageNum, 1) - 1) * size, hits.size());
        return new ArrayList<>(hits.subList(from, Math.min(from + size, hits.size())));
    }
}
