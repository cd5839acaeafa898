/*
 * Lists a user's custom entries for one state, 1 or 2, and opens the detail screen when a row is
 * tapped. The state is read from the arguments at setup. It decides which list action is
 * registered and is passed to customList. onReceive checks both the state and the action, so each
 * of the two instances in CustomActivity reacts only to its own list reply. A successful non-empty
 * reply replaces the contents of mCustomList, which the adapter was given.
 */
package net.eldazo.amwy.ui.custom;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import net.eldazo.BaseFragment;
import net.eldazo.amwy.Amwy;
import net.eldazo.amwy.R;
import net.eldazo.amwy.adapter.custom.CustomAdapter;
import net.eldazo.amwy.temp.Custom;
import net.eldazo.amwy.tool.api.RequestAction;
import net.eldazo.api.Result;
import net.eldazo.common.IOC;
import net.eldazo.util.ListUtil;
import net.eldazo.widget.RecyclerView;

/**
 * 个人自定义商品的列表的Fragment
 */
public class CustomFragment extends BaseFragment<CustomActivity, Amwy, RequestAction> implements
        RecyclerView.ItemClickListener {
    @IOC(id = R.id.custom_recycler)
    private RecyclerView customRecycler;
    private CustomAdapter mAdapter;
    /**
     * Read from the arguments in trySetupData and used again in onReceive to pick which reply to
     * handle.
     */
    private int state;

    /**
     * A state of 0 stores no state, so trySetupData falls back to its default.
     */
    public static CustomFragment instantiation(int state) {
        CustomFragment mFragmentt = new CustomFragment();
        Bundle args = new Bundle();
        if (state != 0) {
            args.putInt("state", state);
        }
        mFragmentt.setArguments(args);
        return mFragmentt;
    }

    private List<Custom> mCustomList;

    @Override
    protected int getLayoutResouce() {
        return R.layout.fragment_custom;
    }

    @Override
    protected void trySetupData(Bundle savedInstanceState) {
        // With no "state" key, as instantiation(0) leaves it, this yields 1, so that fragment
        // loads Custom_Done_List; any value other than 1 registers Custom_Not_Done_List.
        state = getArguments().getInt("state", 1);
        if (state == 1) {
            addAction(request.Custom_Done_List);
        } else {
            addAction(request.Custom_Not_Done_List);
        }

        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        customRecycler.setLayoutManager(manager);

        // Created before the adapter and afterwards only changed in place with clear and addAll,
        // never reassigned.
        mCustomList = new ArrayList<>();
        mAdapter = new CustomAdapter(mActivity, R.layout.layout_custom_item, mCustomList);
        customRecycler.setAdapter(mAdapter);
        mAdapter.setItemClickListener(this);
        mBode.api.customList(state);

    }

    @Override
    protected int barColorResId() {
        return R.color.title_clr;
    }

    @Override
    public void onReceive(Intent intent) {
        Result result = intent.getParcelableExtra("data");
        // Only states 1 and 2 are handled; for any other state a reply is ignored.
        if (state == 1) {

            if (request.Custom_Done_List.equals(intent.getAction())) {

                if (result.returnCode == 1) {
                    List<Custom> tempCustomList = JSON.parseArray(result.returnData, Custom.class);

                    if (!ListUtil.isEmpty(tempCustomList)) {
                        // Clear then addAll replaces the previous rows rather than appending, so a
                        // repeated reply shows the latest list once.
                        mCustomList.clear();
                        mCustomList.addAll(tempCustomList);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // An empty or null list switches to the empty view and leaves the old rows
                        // as they were.
                        setContentEmpty(true);
                        setEmptyText("还没有数据");
                    }
                } else {
                    Tips(result.returnMsg);
                }
                setContentShown(true);
            }
        } else if (state == 2) {

            if (request.Custom_Not_Done_List.equals(intent.getAction())) {

                if (result.returnCode == 1) {
                    List<Custom> tempCustomList = JSON.parseArray(result.returnData, Custom.class);

                    if (!ListUtil.isEmpty(tempCustomList)) {
                        mCustomList.clear();
                        mCustomList.addAll(tempCustomList);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        setContentEmpty(true);
                        setEmptyText("还没有数据");
                    }
                } else {

                    Tips(result.returnMsg);
                }
                // Runs after success or failure, so the loading state always ends for this action.
                setContentShown(true);
            }
        }
    }

    @Override
    public void onRecyclerItemClick(View v, int position) {
        Intent mIntent = new Intent();
        // position indexes mCustomList, the list the adapter shows; its id is passed under
        // "customId", the key CustomDetailActivity reads.
        mIntent.putExtra("customId",mCustomList.get(position).id);
        ToActivity(mIntent, CustomDetailActivity.class, false);
    }
}
