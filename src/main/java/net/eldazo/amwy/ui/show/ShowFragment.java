/*
 * Hosts the post list tied to one video: it fetches the current video first, then pages through
 * the posts for that video's id. trySetupData wires the title bar and an empty RecyclerView, then
 * requests the video; the Show_Video reply stores the play URL and id and asks for the current
 * page. Each Show_List reply appends to mShowList, which the adapter displays, and advances
 * currentPage only when rows arrive. onStart restarts paging at page 1, and onLoadMore asks for
 * the next page only while the adapter's load flag is set. Item taps open the detail screen with
 * the chosen Show.
 */
package net.eldazo.amwy.ui.show;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import net.eldazo.BaseFragment;
import net.eldazo.amwy.Amwy;
import net.eldazo.amwy.R;
import net.eldazo.amwy.adapter.show.ShowAdapter;
import net.eldazo.amwy.temp.Show;
import net.eldazo.amwy.tool.api.RequestAction;
import net.eldazo.amwy.tool.util.LogUtil;
import net.eldazo.amwy.tool.widget.recycler.HideBarListener;
import net.eldazo.amwy.ui.main.MainActivity;
import net.eldazo.api.Result;
import net.eldazo.common.IOC;
import net.eldazo.util.ListUtil;
import net.eldazo.widget.RecyclerView;

public class ShowFragment extends BaseFragment<MainActivity, Amwy, RequestAction> implements RecyclerView.ItemClickListener, RecyclerView.LoadMoreListener {

    @IOC(id = R.id.collect_video_ib)
    private ImageButton collectVideoIb;

    @IOC(id = R.id.show_recycler)
    private RecyclerView showRecycler;
    private ShowAdapter mAdapter;
    private List<Show> mShowList;
    private String mVideoSource;
    /**
     * Stays 0 until a Show_Video reply sets it, so list requests made before that send id 0.
     */
    private int mVideoId = 0;
    /**
     * Next page to request; starts at 1, is reset in onStart and is incremented after each
     * non-empty page.
     */
    private int currentPage = 1;
    @IOC(id = R.id.title_back)
    private RelativeLayout mTitleBack;
    @IOC(id = R.id.title_text)
    private TextView mTitleText;
    @IOC(id = R.id.other_text)
    private TextView mTitleMore;
    @IOC(id = R.id.pre_play_button)
    private ImageButton mPrePlayButton;
    @IOC(id = R.id.other_image)
    private ImageView mTitleOtherImg;

    public static ShowFragment instantiation(Bundle bundle) {
        ShowFragment showFragment = new ShowFragment();
        // A null bundle leaves the fragment without arguments.
        if (bundle != null) {
            showFragment.setArguments(bundle);
        }
        return showFragment;
    }

    @Override
    protected int getLayoutResouce() {
        return R.layout.fragment_show;
    }

    @Override
    protected void trySetupData(Bundle bundle) {
        mTitleOtherImg.setVisibility(View.VISIBLE);
        mTitleBack.setVisibility(View.INVISIBLE);
        mTitleText.setText("秀秀");
        mTitleOtherImg.setImageResource(R.mipmap.ic_photo);
        addAction(request.Show_Video, request.Show_List, request.Stop_Play_Video, request.Collect_Video);
        mTitleMore.setOnClickListener(this);
        mPrePlayButton.setOnClickListener(this);
        collectVideoIb.setOnClickListener(this);

        //列表数据
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        showRecycler.setLayoutManager(manager);
        mShowList = new ArrayList<>();
        // The adapter shares mShowList, so later clear and addAll calls change what it shows after
        // notifyDataSetChanged.
        mAdapter = new ShowAdapter(mActivity, R.layout.layout_show_item, mShowList);
        mAdapter.setItemClickListener(this);
        showRecycler.setAdapter(mAdapter);
        showRecycler.addOnScrollListener(new HideBarListener(this));

        // The list for this video is requested once this video reply supplies the id.
        mBode.api.showVideo();
        mPrePlayButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected int barColorResId() {
        return R.color.title_clr;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (getView() != null) {
            // Hides the whole root view while the host marks this fragment's menu hidden; before
            // the view exists there is nothing to change.
            getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onRecyclerItemClick(View view, int position) {
        Intent intent = new Intent();
        // The Show is passed as a parcelable under the key ShowDetailActivity reads.
        intent.putExtra("mShow", mShowList.get(position));
        ToActivity(intent, ShowDetailActivity.class, false);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.pre_play_button:
                Intent playIntent = new Intent();
                playIntent.putExtra("videoSource", mVideoSource);
                LogUtil.i(mVideoSource, mVideoSource);
                ToActivity(playIntent, PlayVideoActivity.class, false);
                break;
            case R.id.other_text:
                Intent intent = new Intent();
                intent.putExtra("videoId", mVideoId);
                ToActivity(intent, PostShowActivity.class, false);
                break;
            case R.id.collect_video_ib:
                mBode.api.collectVideo(mVideoId);
                break;
        }

    }

    @Override
    public void onReceive(Intent intent) {
        Result result = intent.getParcelableExtra("data");
        if (request.Show_Video.equals(intent.getAction())) {
            if (result.returnCode == 1) {
                JSONObject jsonObject = JSON.parseObject(result.returnData);
                // videoUrl is a path appended to a fixed service base to form the full play
                // address.
                mVideoSource = "http://app.service.example".concat(jsonObject.getString("videoUrl"));
                mVideoId = jsonObject.getIntValue("id");
                // Sends the current page; the non-empty Show_List reply advances it.
                mBode.api.showlist(mVideoId, currentPage);


            } else {
                setEmptyText(result.returnMsg);
                setContentEmpty(true);
            }
            // The content area is shown for both outcomes, with the empty text set on failure.
            setContentShown(true);
            return;
        }

        if (request.Show_List.equals(intent.getAction())) {
            if (result.returnCode == 1) {
                // Re-arms loading so onLoadMore can fire again.
                mAdapter.setLoad(true);
                List<Show> tempShowList = JSON.parseArray(result.returnData, Show.class);
                // Page 1 replaces the list instead of adding to it, so a restart from onStart does
                // not duplicate rows.
                if (currentPage == 1) {
                    mShowList.clear();
                }
                // Example: page 1 with 10 rows sets currentPage to 2; a later empty page keeps it
                // and ends further loading through loadEnable.
                if (!ListUtil.isEmpty(tempShowList)) {
                    currentPage++;
                    mShowList.addAll(tempShowList);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mAdapter.loadEnable();
                    Tips("没有更多啦");
                }
            } else {
                mAdapter.loadEnable();
            }
            return;
        }

        if (request.Collect_Video.equals(intent.getAction())) {
            Tips(result.returnMsg);
        }

    }

    @Override
    public void onLoadMore() {
        // Clearing the flag after sending keeps repeated scroll callbacks from requesting the same
        // page twice until the reply sets it again.
        if (mAdapter.isLoad()) {
            mBode.api.showlist(mVideoId, currentPage);
            mAdapter.setLoad(false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each return to the screen reloads from page 1 with the last known video id.
        currentPage = 1;
        mBode.api.showlist(mVideoId, currentPage);
    }
}
