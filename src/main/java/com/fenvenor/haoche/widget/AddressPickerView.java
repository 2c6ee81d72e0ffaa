/*
 * Shows three linked wheels for choosing a province, a city and a county from a tree of CityInfo
 * nodes, and hands the chosen nodes to a listener. The constructor builds an AddressDataProvider
 * of name lists from the tree, passes it to the superclass, and keeps the tree for lookups by
 * index. l() builds the wheels. Each wheel's pick listener writes its index into P, Q or R, and
 * the upper wheels also reset the lower indexes to 0 and reload the lower wheels. p() maps P, Q
 * and R back onto the tree and reports the nodes through OnAddressSelectedListener.
 */
package com.fenvenor.haoche.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import cn.addapp.pickers.widget.WheelListView;
import cn.addapp.pickers.widget.WheelView;

import com.fenvenor.haoche.entity.CityInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义省市县数据选择器
 */
public class AddressPickerView extends c.a.a.e.b_2 {
    /**
     * The same list the provider was built from, in the same order, so an index picked on a wheel
     * also indexes this tree.
     */
    private List<CityInfo> cities;
    /**
     * Called on every wheel pick when non-null: b by the province wheel, a by the city wheel and c
     * by the county wheel, each with the new index and name.
     */
    private c.a.a.c.b_2 cityChangeListener;
    private OnAddressSelectedListener listener;
    /**
     * Forced back to false in l() whenever hideCounty is set, so two columns are never hidden
     * together.
     */
    private boolean hideProvince = false;
    private boolean hideCounty = false;

    public AddressPickerView(Activity activity, List<CityInfo> cities) {
        super(activity, new AddressDataProvider(cities));
        this.cities = cities;
    }

    /**
     * Takes the Q-th child of the selected province; throws if that province's childList is null
     * or Q is past its end.
     */
    public CityInfo getSelectedCity() {
        return getSelectedProvince().childList.get(Q);
    }

    /**
     * Falls back to a new CityInfo built from the city's own number and name when the city has no
     * counties, matching the provider, which lists the city itself as its only county.
     */
    public CityInfo getSelectedCounty() {
        List<CityInfo> list = getSelectedCity().childList;
        if (list != null && list.size() > 0)
            return list.get(R);
        else
            return new CityInfo(getSelectedCity().itemNum, getSelectedCity().itemName);
    }

    public CityInfo getSelectedProvince() {
        return cities.get(P);
    }

    public void setListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Read only in l() and p(), so it must be set before the view is built; when set, p() reports
     * a null county.
     */
    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    @Override
    protected View l() {
        // Fails early, because every wheel's list below is read from S.
        if (S == null) {
            throw new IllegalArgumentException("please set address provider before make view");
        }
        // Hiding the county takes precedence over hiding the province.
        if (hideCounty) {
            hideProvince = false;
        }
        int[] widths = H(hideProvince || hideCounty);
        int provinceW = widths[0];
        int cityW = widths[1];
        int countyW = widths[2];
        // With the province hidden, the first two widths go to city and county and the province
        // column gets width 0.
        if (hideProvince) {
            cityW = widths[0];
            countyW = widths[1];
            provinceW = 0;
        }

        LinearLayout layout = new LinearLayout(a);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);

        // Both branches build the same three columns with the same cascade; the first uses
        // WheelView with a new adapter per list, the second WheelListView.
        if (G){
            // 省级选择框
            final WheelView provinceView = new WheelView(a);
            provinceView.setCanLoop(F);
            provinceView.setLayoutParams(new LinearLayout.LayoutParams(provinceW, LinearLayout.LayoutParams.WRAP_CONTENT));
            provinceView.setTextSize(B);
            provinceView.setSelectedTextColor(D);
            provinceView.setUnSelectedTextColor(C);
            provinceView.setLineConfig(L);
            provinceView.setAdapter(new c.a.a.a.a_2<>(S.b()));
            // Start positions mirror the stored selection: province P, city Q within province P,
            // county R within city Q of province P.
            provinceView.setCurrentItem(P);
            if (hideProvince) {
                provinceView.setVisibility(View.GONE);
            }
            layout.addView(provinceView);

            final WheelView cityView = new WheelView(a);
            cityView.setCanLoop(F);
            cityView.setTextSize(B);
            cityView.setSelectedTextColor(D);
            cityView.setUnSelectedTextColor(C);
            cityView.setLineConfig(L);
            cityView.setAdapter(new c.a.a.a.a_2<>(S.c(P)));
            cityView.setCurrentItem(Q);
            cityView.setLayoutParams(new LinearLayout.LayoutParams(cityW, LinearLayout.LayoutParams.WRAP_CONTENT));
            layout.addView(cityView);

            final WheelView countyView = new WheelView(a);
            countyView.setCanLoop(F);
            countyView.setTextSize(B);
            countyView.setSelectedTextColor(D);
            countyView.setUnSelectedTextColor(C);
            countyView.setLineConfig(L);
            countyView.setAdapter(new c.a.a.a.a_2<>(S.a(P, Q)));
            countyView.setCurrentItem(R);
            countyView.setLayoutParams(new LinearLayout.LayoutParams(countyW, LinearLayout.LayoutParams.WRAP_CONTENT));
            if (hideCounty) {
                countyView.setVisibility(View.GONE);
            }
            layout.addView(countyView);

            // A province pick stores its index and name, moves city and county back to their first
            // entries, and reloads both lower wheels.
            provinceView.setOnItemPickListener(new c.a.a.c.a_2<String>() {
                @Override
                public void a(int index, String item) {
                    M = item;
                    P = index;
                    if (cityChangeListener != null) {
                        cityChangeListener.b(P, M);
                    }
                    c.a.a.f.c_2.h(this, "change cities after province wheeled");
                    // These resets must come before the lists are fetched, since the city list is
                    // read for the new P and the county list for city 0. Example: going from
                    // province 3, city 5 to province 1 loads province 1's cities and the counties
                    // of its city 0.
                    Q = 0;
                    R = 0;
                    List<String> cityList = S.c(P);
                    // change cities after province wheeled
                    if (cityList.size() > 0) {
                        cityView.setAdapter(new c.a.a.a.a_2<>(cityList));
                        cityView.setCurrentItem(Q);
                    } else {
                        // An empty adapter keeps the wheel from still showing the previous
                        // province's cities.
                        cityView.setAdapter(new c.a.a.a.a_2<>(new ArrayList<String>()));
                    }

                    List<String> countyList = S.a(P, Q);
                    // change counties after province wheeled
                    if (countyList.size() > 0) {
                        countyView.setAdapter(new c.a.a.a.a_2<>(countyList));
                        countyView.setCurrentItem(R);
                    } else {
                        countyView.setAdapter(new c.a.a.a.a_2<>(new ArrayList<String>()));
                    }
                }
            });
            // A city pick keeps P, stores Q, and reloads only the county wheel from its first
            // entry.
            cityView.setOnItemPickListener(new c.a.a.c.a_2<String>() {
                @Override
                public void a(int index, String item) {
                    N = item;
                    Q = index;
                    if (cityChangeListener != null) {
                        cityChangeListener.a(Q,N);
                    }
                    c.a.a.f.c_2.h(this, "change counties after city wheeled");
                    R = 0;
                    List<String> countyList = S.a(P, Q);
                    // change counties after city wheeled
                    if (countyList.size() > 0) {
                        countyView.setAdapter(new c.a.a.a.a_2<>(countyList));
                        countyView.setCurrentItem(R);
                    } else {
                        countyView.setAdapter(new c.a.a.a.a_2<>(new ArrayList<String>()));
                    }
                }
            });
            // A county pick only records R and its name; no wheel depends on it.
            countyView.setOnItemPickListener(new c.a.a.c.a_2<String>() {
                @Override
                public void a(int index, String item) {
                    O = item;
                    R = index;
                    if (cityChangeListener != null) {
                        cityChangeListener.c(R,O);
                    }
                }
            });


        }
        else{
            // 省级选择框
            final WheelListView province = new WheelListView(a);
            province.setCanLoop(F);
            province.setLayoutParams(new LinearLayout.LayoutParams(provinceW, LinearLayout.LayoutParams.WRAP_CONTENT));
            province.setTextSize(B);
            province.setSelectedTextColor(D);
            province.setUnSelectedTextColor(C);
            province.setLineConfig(L);
            // Unlike the WheelView branch, each WheelListView also gets E as its offset.
            province.setOffset(E);
            layout.addView(province);
            if (hideProvince) {
                province.setVisibility(View.GONE);
            }

            // 城市选择
            final WheelListView city = new WheelListView(a);
            city.setCanLoop(F);
            city.setLayoutParams(new LinearLayout.LayoutParams(cityW, LinearLayout.LayoutParams.WRAP_CONTENT));
            city.setTextSize(B);
            city.setSelectedTextColor(D);
            city.setUnSelectedTextColor(C);
            city.setLineConfig(L);
            city.setOffset(E);
            layout.addView(city);

            // 县选择
            final WheelListView county = new WheelListView(a);
            county.setCanLoop(F);
            county.setLayoutParams(new LinearLayout.LayoutParams(countyW, LinearLayout.LayoutParams.WRAP_CONTENT));
            county.setTextSize(B);
            county.setSelectedTextColor(D);
            county.setUnSelectedTextColor(C);
            county.setLineConfig(L);
            county.setOffset(E);
            layout.addView(county);
            if (hideCounty) {
                county.setVisibility(View.GONE);
            }

            // 配置数据
            province.l(S.b(), P);
            // Same cascade as the WheelView branch, but lists go into the existing widgets instead
            // of new adapters, and setItems with an empty list clears a wheel that has nothing to
            // show.
            province.setOnWheelChangeListener(new WheelListView.c_2() {
                @Override
                public void a(int index, String item) {
                    M = item;
                    P = index;
                    if (cityChangeListener != null) {
                        cityChangeListener.b(P, M);
                    }
                    c.a.a.f.c_2.h(this, "change cities after province wheeled");
                    Q = 0;
                    R = 0;
                    List<String> cityList = S.c(P);
                    // change cities after province wheeled
                    if (cityList.size() > 0) {
                        city.l(cityList, Q);
                    } else {
                        city.setItems(new ArrayList<String>());
                    }

                    List<String> countyList = S.a(P, Q);
                    // change counties after province wheeled
                    if (countyList.size() > 0) {
                        county.l(countyList, R);
                    } else {
                        county.setItems(new ArrayList<String>());
                    }
                }
            });
            city.l(S.c(P), Q);
            city.setOnWheelChangeListener(new WheelListView.c_2() {
                @Override
                public void a(int index, String item) {
                    N = item;
                    Q = index;
                    if (cityChangeListener != null) {
                        cityChangeListener.a(Q,N);
                    }
                    c.a.a.f.c_2.h(this, "change counties after city wheeled");
                    R = 0;
                    List<String> countyList = S.a(P, Q);
                    // change counties after city wheeled
                    if (countyList.size() > 0) {
                        county.l(countyList, R);
                    } else {
                        county.setItems(new ArrayList<String>());
                    }
                }
            });
            county.l(S.a(P, Q), R);
            county.setOnWheelChangeListener(new WheelListView.c_2() {
                @Override
                public void a(int index, String item) {
                    O = item;
                    R = index;
                    if (cityChangeListener != null) {
                        cityChangeListener.c(R,O);
                    }
                }
            });

        }

        return layout;
    }

    /**
     * Converts the stored indexes back into CityInfo nodes, and only when a listener is set; the
     * county is null when hideCounty is set, and otherwise may be a node built for a city without
     * counties.
     */
    @Override
    public void p() {
        if (listener != null) {
            CityInfo selectedProvince = getSelectedProvince();
            CityInfo selectedCity = getSelectedCity();
            CityInfo selectedCounty = hideCounty ? null : getSelectedCounty();
            listener.onAddressSelected(selectedProvince, selectedCity, selectedCounty);
        }
    }

    public interface OnAddressSelectedListener {
        void onAddressSelected(CityInfo province, CityInfo city, CityInfo county);
    }

    /**
     * Flattens the CityInfo tree into parallel name lists indexed by province, then city, then
     * county, so an index triple names the same node as the tree, except for the entry added for a
     * city without counties.
     */
    public static class AddressDataProvider implements c.a.a.e.b_2.a_2 {

        private List<String> provinces = new ArrayList<>();
        private List<List<String>> cities = new ArrayList<>();
        private List<List<List<String>>> counties = new ArrayList<>();

        public AddressDataProvider(List<CityInfo> cities) {
            buildData(cities);
        }

        /**
         * Each province adds exactly one entry to all three lists, even with no cities, which
         * keeps the province index aligned across them. A null childList counts as empty. Example:
         * a province with city A (no counties) and city B (counties X, Y) yields city names [A, B]
         * and county names [[A], [X, Y]].
         */
        private void buildData(List<CityInfo> cities) {
            int size = cities.size();
            for (int i = 0; i < size; i++) {
                CityInfo cityInfo = cities.get(i);
                provinces.add(cityInfo.itemName);
                List<CityInfo> cityList = cityInfo.childList;
                List<String> cityNameList = new ArrayList<>();
                List<List<String>> countyNames = new ArrayList<>();
                int citySize = (cityList != null ? cityList.size() : 0);
                for (int j = 0; j < citySize; j++) {
                    CityInfo cityInfo1 = cityList.get(j);
                    cityInfo1.parentNum = cityInfo.parentNum;
                    cityNameList.add(cityInfo1.itemName);
                    List<CityInfo> countyList = cityInfo1.childList;
                    List<String> countyNameList = new ArrayList<>();
                    int countySize = (countyList != null ? countyList.size() : 0);
                    // This keeps every city's county list non-empty, so under a city the county
                    // wheel always has at least one entry.
                    if (countySize == 0) {
                        // 没有下级县级列表时，添加当前城市本身
                        countyNameList.add(cityInfo1.itemName);
                    } else {
                        for (int k = 0; k < countySize; k++) {
                            CityInfo cityInfo2 = countyList.get(k);
                            cityInfo2.parentNum = cityInfo1.parentNum;
                            countyNameList.add(cityInfo2.itemName);
                        }
                    }
                    countyNames.add(countyNameList);

                }
                this.cities.add(cityNameList);
                this.counties.add(countyNames);

            }
        }

        /**
         * Returns an empty list for a province without cities instead of indexing its empty county
         * list; for any other province cityIndex must be in range, or get throws.
         */
        @Override
        public List<String> a(int provinceIndex, int cityIndex) {
            return counties.get(provinceIndex).isEmpty() ? new ArrayList<String>() : counties
                    .get(provinceIndex).get(cityIndex);
        }

        /**
         * Returns the internal list itself, not a copy.
         */
        @Override
        public List<String> b() {
            return provinces;
        }

        /**
         * Empty for a province without cities, which is the case where the pick listeners clear
         * the city and county wheels.
         */
        @Override
        public List<String> c(int provinceIndex) {
            return cities.get(provinceIndex);
        }
    }
}
