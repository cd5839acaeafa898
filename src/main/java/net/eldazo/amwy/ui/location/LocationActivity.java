/*
 * Lists the cities the server serves and lets the user pick one or locate the device. Setup
 * registers City_List, fills the recycler from an initially empty list that the adapter shares,
 * and requests the list. Picking a city stores its id in preferences, broadcasts Refresh_City with
 * its name and closes the screen. The locate button runs LocationProvider, and a successful fix
 * replaces currentCity, which is also passed on when the user opens ApplyCityActivity.
 */
package net.eldazo.amwy.ui.location;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import net.eldazo.BaseActivity;
import net.eldazo.amwy.Amwy;
import net.eldazo.amwy.R;
import net.eldazo.amwy.adapter.location.CityAdapter;
import net.eldazo.amwy.temp.City;
import net.eldazo.amwy.tool.api.RequestAction;
import net.eldazo.amwy.tool.helper.LocationProvider;
import net.eldazo.api.Result;
import net.eldazo.common.IOC;
import net.eldazo.util.ListUtil;
import net.eldazo.util.PreferenceUtil;
import net.eldazo.widget.RecyclerView;

/**
 * <p>
 * 切换城市页面
 * </p>
 */
public class LocationActivity extends BaseActivity<Amwy, RequestAction> implements RecyclerView.ItemClickListener {

    // IOC
    @IOC(id = R.id.title_back)
    private RelativeLayout mTitleBack;
    @IOC(id = R.id.title_text)
    private TextView mTitleText;
    @IOC(id = R.id.other_text)
    private TextView mOtherText; // 申请开通
    @IOC(id = R.id.city_recycler)
    private RecyclerView cityRecycler;
    @IOC(id = R.id.location_city)
    private TextView locationCity;
    @IOC(id = R.id.location_request)
    private TextView requestLocation;

    // data
    private ProgressDialog mProgressDialog;
    /**
     * The same list object is given to CityAdapter, so adding to it and then calling
     * notifyDataSetChanged updates the view.
     */
    private List<City> mCityList;
    private CityAdapter mAdapter;
    private LocationProvider mLocationProvider;
    private LocationProvider.LocationResultListener mLocationResultListener;
    // 当前城市
    private String currentCity;

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_location;
    }

    @Override
    protected void trySetupData() {
        currentCity = getIntent().getStringExtra("city");
        // 显示当前定位城市
        setLocationCity();
        addAction(request.City_List);
        mOtherText.setText("申请开通");
        mTitleText.setText("城市切换");
        mTitleBack.setOnClickListener(this);
        mOtherText.setOnClickListener(this);
        requestLocation.setOnClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        cityRecycler.setLayoutManager(manager);
        mCityList = new ArrayList<>();
        mAdapter = new CityAdapter(this, R.layout.layout_city_item, mCityList);
        cityRecycler.setAdapter(mAdapter);
        // 获取城市列表
        mBode.api.getCityList();
        mLocationProvider = new LocationProvider(this);
        mLocationResultListener = new LocationProvider.LocationResultListener() {
            @Override
            public void onLocationResult(boolean isSuccess, String city, String address, double latitude, double longitude) {
                // mProgressDialog is created below, before any click can trigger this callback.
                mProgressDialog.dismiss();
                // On failure the dialog closes but the label and currentCity keep their old
                // values.
                if (isSuccess) {
                    currentCity = city;
                    Tips(String.format("当前定位城市：%s", city));
                    locationCity.setText(city);
                }
            }
        };
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("正在定位中...");
        mAdapter.setItemClickListener(this);
    }

    @Override
    protected String key() {
        return LocationActivity.class.getSimpleName();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                onBackPressed();
                break;
            case R.id.other_text:
                Intent intent = new Intent();
                // Passes the current city: the intent's, or the newest located one.
                intent.putExtra("city", currentCity);
                ToActivity(intent, ApplyCityActivity.class, false);
                break;
            case R.id.location_request:
                mProgressDialog.show();
                mLocationProvider.requestLocation(mLocationResultListener);
                break;
        }
    }

    @Override
    public void onReceive(Intent intent) {
        Result result = intent.getParcelableExtra("data");
        switch (intent.getAction()) {
            // Only an action string equal to "City_List" is handled; each success appends to the
            // list, and an empty reply still refreshes the adapter.
            case "City_List":
                if (result.returnCode == 1) {
                    List<City> temp = JSON.parseArray(result.returnData, City.class);
                    if (!ListUtil.isEmpty(temp)) {
                        mCityList.addAll(temp);
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    Tips(result.returnMsg);
                }
                break;
        }
    }

    @Override
    public void onRecyclerItemClick(View view, int position) {
        // 选择城市
        PreferenceUtil.commitInt("city", mCityList.get(position).id);
        Intent intent = new Intent();
        intent.putExtra("city", mCityList.get(position).cityName);
        // Other screens learn the chosen city name through this broadcast, not through an activity
        // result.
        intent.setAction(request.Refresh_City);
        sendBroadcast(intent);
        finish();
    }

    /**
     * 设置定位城市显示
     */
    private void setLocationCity() {
        if (TextUtils.isEmpty(currentCity)) {
            locationCity.setText("定位失败");
        } else {
            locationCity.setText(currentCity);
        }
    }
}
