/*
 * Shows a four-column grid of the cities passed in the intent and filters it as the user types.
 * Picking a different city stores its id in GlobalParams and posts the city name on the default
 * EventBus before closing. cityList keeps the full list received. data is the filtered list that
 * the adapter draws, and both the span lookup and the click handler index it by position, so they
 * see the entries currently shown.
 */
package com.lanvanix.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvanix.R;
import com.lanvanix.base.BaseActivity;
import com.lanvanix.model.City;
import com.lanvanix.ui.adapter.CityAdapter;
import com.lanvanix.utils.GlobalParams;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectCityActivity extends BaseActivity {
    @BindView(R.id.etSearch)
    EditText etSearch;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private List<City> cityList;
    private List<City> data = new ArrayList<>();
    private CityAdapter adapter;

    @Override
    protected int getLayout() {
        return R.layout.activity_select_city;
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        cityList = (List<City>) getIntent().getSerializableExtra("data");
        data.addAll(cityList);
        GridLayoutManager manager = new GridLayoutManager(mContext, 4);
        recyclerView.setLayoutManager(manager);
        adapter = new CityAdapter(data);
        adapter.bindToRecyclerView(recyclerView);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Entries with a positive id fill one of the four columns; an entry whose id is
                // zero or below spans the whole row.
                return data.get(position).id > 0 ? 1 : 4;
            }
        });
    }

    @Override
    protected void setListener() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                City city = data.get(position);
                // Only positive ids react to taps; choosing the city already stored just closes
                // the screen without posting an event.
                if (city.id > 0) {
                    if (city.id == GlobalParams.cityId)
                        finish();
                    else {
                        GlobalParams.cityId = city.id;
                        EventBus.getDefault().post(city.name);
                        finish();
                    }
                }
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                search(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void search(CharSequence s) {
        // Rebuilds data in place on every keystroke; an empty query restores the full list.
        data.clear();
        if (TextUtils.isEmpty(s))
            data.addAll(cityList);
        else {
            for (City city : cityList) {
                // String.contains is case-sensitive and matches anywhere in the name, so typing
                // "an" keeps "Xian" but not "Anqing".
                if (city.name.contains(s))
                    data.add(city);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
