/*
 * Search screen that finds a point of interest by keyword and returns the chosen one to the
 * caller. Each text change or submit with non-blank text starts an asynchronous POI search in the
 * current city. onPoiSearched then stores the results in poiItems and binds a new adapter to the
 * list, and blank text clears the shown results. Tapping a result puts that PoiItem in the
 * activity result and finishes. The back button finishes without setting a result.
 */
package com.fenvenor.haoche.ui.c.roadRescue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.gyf.immersionbar.ImmersionBar;
import com.fenvenor.haoche.R;
import com.fenvenor.haoche.ui.mapsearch.PoiSearchAdapter;
import com.fenvenor.haoche.ui.mapsearch.PoiSearchErrors;
import com.fenvenor.haoche.util.LocationHelper;

import java.util.List;

/**
 *
 * poi选择界面
 */
public class InputPoisActivity extends AppCompatActivity implements
        SearchView.OnQueryTextListener, AdapterView.OnItemClickListener, View.OnClickListener, PoiSearch.OnPoiSearchListener {
    private SearchView searchView;
    private TextView searchTextView;
    private ListView resultList;
    private PoiSearchAdapter adapter;
    /**
     * Stays null until the first successful search; the item click handler ignores taps before
     * then.
     */
    private List<PoiItem> poiItems;// poi数据

    private ImageView backButton;

    /**
     * True for null or whitespace-only text, e.g. "  " trims to length 0; decides between
     * searching and clearing.
     */
    public static boolean isEmpty(String string) {
        if (string == null || string.trim().length() == 0) {
            return true;
        }
        return false;
    }

    /**
     * searcview初始化。
     */
    private void initSearchView() {
        searchTextView = findViewById(R.id.tvSearch);
        // Reruns the search for the text currently in the search view.
        searchTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CharSequence str = searchView.getQuery();
                onQueryTextChange(str.toString());
            }
        });
        searchView = findViewById(R.id.keyWord);
        // 设置search的输入监听
        searchView.setOnQueryTextListener(this);
        // Opens the search view already expanded and without a submit button, so typing can start
        // at once.
        searchView.setIconified(false);
        searchView.onActionViewExpanded();
        searchView.setIconifiedByDefault(false);
        searchView.setSubmitButtonEnabled(false);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.back) {
            finish();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_tips);
        initSearchView();
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.titleBar(R.id.lltopbar);
        immersionBar.init();
        resultList = findViewById(R.id.inputtip_list);
        resultList.setOnItemClickListener(this);

        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPoiItemSearched(PoiItem item, int rcode) {

    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, final View view, int position, long id) {
        // 获取选中项提示
        if (poiItems != null) {
            PoiItem poiItem = (PoiItem) adapterView.getItemAtPosition(position);
            Intent intent = new Intent();
            intent.putExtra("ExtraTip", poiItem);
            // The caller reads the chosen PoiItem from the "ExtraTip" extra.
            setResult(Activity.RESULT_OK, intent);
            finish();
        }

    }


    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        // Only code 1000 is handled as success; every other code goes to PoiSearchErrors for
        // display.
        if (rCode == 1000) {
            poiItems = poiResult.getPois();
            // A new adapter is built for each result and replaces the previous one; the current
            // query text is passed along with the items.
            adapter = new PoiSearchAdapter(getApplicationContext(), poiItems, searchView.getQuery());
            resultList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            PoiSearchErrors.showError(this, rCode);
        }
    }


    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submit runs the same search as typing; returning false leaves the SearchView's default
        // submit handling in place.
        onQueryTextChange(query);
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Hides the search view's built-in clear button on every text change.
        View cancleView = searchView.findViewById(R.id.search_close_btn);
        cancleView.setVisibility(View.GONE);
        if (!InputPoisActivity.isEmpty(newText)) {
            // Keyword search with an empty type filter, in the city reported by LocationHelper,
            // asking for the first page of up to 50 results.
            PoiSearch.Query query = new PoiSearch.Query(newText, "", LocationHelper.getInstance().getCityName());
            query.setPageSize(50);
            query.setPageNum(1);
            PoiSearch poiSearch = new PoiSearch(getApplicationContext(), query);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();
        } else {
            // Only clears after an earlier search has succeeded; before that there is nothing to
            // clear.
            if (adapter != null && poiItems != null) {
                poiItems.clear();
                adapter.notifyDataSetChanged();
            }
        }
        return false;
    }
}
