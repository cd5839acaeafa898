/*
 * Runs the search entry screen. It asks the server for hot keywords and turns each returned "keys"
 * value into a tappable tag in a flow layout. Past searches are read from a private preferences
 * file and shown as a list. The right-hand button reads "搜索" or "取消" depending on whether the
 * input holds non-blank text, and the isSearch flag set by the text watcher decides whether a tap
 * searches or leaves. Every search, whether typed, from history or from a hot tag, opens
 * SResultActivity with the keyword in "keys" and then sends the search request.
 */
package net.eldazo.amwy.ui.search;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import net.eldazo.BaseActivity;
import net.eldazo.amwy.Amwy;
import net.eldazo.amwy.R;
import net.eldazo.amwy.adapter.search.SearchHisAdapter;
import net.eldazo.amwy.tool.api.RequestAction;
import net.eldazo.amwy.tool.widget.FlowLayout;
import net.eldazo.api.Result;
import net.eldazo.common.IOC;
import net.eldazo.widget.ProgressWheel;
import net.eldazo.widget.RecyclerView;

/**
 * 搜索页
 */
public class SearchActivity extends BaseActivity<Amwy, RequestAction> implements RecyclerView.ItemClickListener {
    
    @IOC(id = R.id.search_clear_his)
    private TextView mSearchClearHis;
    
    @IOC(id = R.id.search_hot_flow)
    private FlowLayout mHotFlow;
    @IOC(id = R.id.search_progress)
    private ProgressWheel mSearchProgress;
    
    @IOC(id = R.id.search_cancel)
    private TextView mSearchCancel;
    @IOC(id = R.id.search_content)
    private EditText mSearchContent;
    
    @IOC(id = R.id.search_his_recycler)
    private RecyclerView mHisRecycler;
    private SearchHisAdapter mAdapter;
    
    private SharedPreferences mHisShare;
    /**
     * Holds the stored history as a set. It is changed together with datas, so the list on screen
     * and the saved set match.
     */
    private Set<String> sets;
    /**
     * Ordered history shown by the adapter. The position passed to onRecyclerItemClick indexes
     * into this list.
     */
    private ArrayList<String> datas;
    
    private final String SEARCH_KEY = "search_key";
    
    /**
     * True when the input holds non-blank text. onClick reads it to choose between searching and
     * going back.
     */
    private boolean isSearch = false;
    
    /** 输入内容变化 */
    private TextWatcher watcher = new TextWatcher() {
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The text is trimmed, so input of only spaces, such as "  ", counts as empty and
            // keeps the cancel label.
            if (s.toString().trim().length() > 0) {
                mSearchCancel.setText("搜索");
                isSearch = true;
            } else {
                mSearchCancel.setText("取消");
                isSearch = false;
            }
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {}

        @Override
        public void afterTextChanged(Editable s) {}
    };
    
    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_search;
    }

    @Override
    protected void trySetupData() {
        addAction(request.Search_Hot);
        
        datas = new ArrayList<String>();
        mHisShare = getSharedPreferences("search_his", Context.MODE_PRIVATE);
        // The stored set is copied into datas so the adapter has an ordered list; set order
        // decides the history order. getStringSet's set must not be changed, so sets is a copy.
        sets = mHisShare.getStringSet(SEARCH_KEY, null);
        if (sets != null) {
            sets = new HashSet<String>(sets);
            for (String key : sets) {
                datas.add(key);
            }
        } else {
            sets = new HashSet<String>();
        }
        
        mAdapter = new SearchHisAdapter(this, R.layout.activity_search_his_item, datas);
        
        // Custom measuring makes the history list as tall as all its rows. The first row is
        // measured and its height is multiplied by the row count: three rows of 40px give 120px.
        // The width comes from the given spec.
        mHisRecycler.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public void onMeasure(android.support.v7.widget.RecyclerView.Recycler recycler,
                    android.support.v7.widget.RecyclerView.State state, int widthSpec, int heightSpec) {
                // With no history, the default measuring is used.
                if (datas.size() == 0) {
                    super.onMeasure(recycler, state, widthSpec, heightSpec);
                } else {
                    View view = recycler.getViewForPosition(0);
                    if (view != null) {
                        measureChild(view, widthSpec, heightSpec);
                        int width = View.MeasureSpec.getSize(widthSpec);
                        int height = view.getMeasuredHeight();
                        setMeasuredDimension(width, height * datas.size());
                    }
                }
            };
        });
        mHisRecycler.setAdapter(mAdapter);
        mAdapter.setItemClickListener(this);
        
        // The hot-keyword request is sent after Search_Hot was registered above, so its reply is
        // routed to onReceive.
        mBode.api.hotSearch();
        
        mSearchCancel.setOnClickListener(this);
        mSearchClearHis.setOnClickListener(this);
        mSearchContent.addTextChangedListener(watcher);
    }
    
    @Override
    protected String key() {
        return SearchActivity.class.getSimpleName();
    }
    
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
        case R.id.search_cancel:
            if (isSearch) {// 搜索
                String searcKey = mSearchContent.getText().toString().trim();
                // A keyword already in the history is not added again, so repeated searches keep
                // one entry.
                if (!datas.contains(searcKey)) {
                    datas.add(searcKey);
                    sets.add(searcKey);
                }
                // The set is written back on every search, even when the key was already present;
                // a copy, since the preferences compare it with the object they last stored.
                mHisShare.edit().putStringSet(SEARCH_KEY, new HashSet<String>(sets)).apply();
                mAdapter.notifyDataSetChanged();
                
                intent.putExtra("keys", searcKey);
                // The result screen is opened first and the request is sent after it. The reply,
                // tagged Search_Result, is handled by SResultFragment.
                ToActivity(intent, SResultActivity.class, false);
                
                mBode.api.search(searcKey);
            } else {// 取消
                onBackPressed();
            }
            break;
        case R.id.search_clear_his:
            // Clears both the shown list and the set, then saves the empty set so the cleared
            // history persists.
            datas.clear();
            mAdapter.notifyDataSetChanged();
            sets.clear();
            mHisShare.edit().putStringSet(SEARCH_KEY, new HashSet<String>(sets)).apply();
            break;
        // Any other clicked view is a hot-keyword tag built in onReceive, and its text is the
        // keyword.
        default:
            String key = ((TextView) v).getText().toString().trim();
            
            intent.putExtra("keys", key);
            ToActivity(intent, SResultActivity.class, false);
            
            mBode.api.search(key);
            break;
        }
    }
    
    @Override
    public void onReceive(Intent intent) {
        Result result = intent.getParcelableExtra("data");
        if(request.Search_Hot.equals(intent.getAction())) {
            // Tags are built only when returnCode is 1. Whatever the code, the progress wheel is
            // hidden and the tag area is shown.
            if (result.returnCode == 1) {
                LayoutInflater mInflater = LayoutInflater.from(this);
                JSONArray jsonArray = JSON.parseArray(result.returnData);
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    // The tag is inflated with the flow layout as parent for its layout params but
                    // not attached. It is added explicitly below.
                    TextView tv = (TextView) mInflater.inflate(R.layout.activity_search_hot_item, mHotFlow, false);
                    tv.setOnClickListener(this);
                    tv.setText(obj.getString("keys"));
                    mHotFlow.addView(tv);
                }
            }
            
            mSearchProgress.setVisibility(View.GONE);
            mHotFlow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRecyclerItemClick(View view, int position) {
        // Tapping a history row repeats that search without adding it to the history again.
        String key = datas.get(position);
        
        Intent intent = new Intent();
        intent.putExtra("keys", key);
        ToActivity(intent, SResultActivity.class, false);
        
        mBode.api.search(key);
    }

}
