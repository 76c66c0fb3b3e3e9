/*
 * Shows chat pictures and videos as a grid and returns the index of the tapped item to the caller.
 * onCreate reads the serialized list from the launching Intent under PICLIST. It builds a
 * GridLayoutManager with spanCount columns and hands the list to
 * ChattingPicBrowserRecyclerViewAdapter, with the activity itself as the item listener. When the
 * adapter reports a tap, the activity sets RESULT_OK with the index under the "position" extra and
 * finishes.
 */
package com.alibaba.mobileim.kit.imageviewer;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.Window;

import com.alibaba.mobileim.kit.common.IMBaseActivity;
import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.qui.component.titlebar.CoTitleBar;

import java.io.Serializable;
import java.util.ArrayList;

public class ChattingPicBrowserActivity extends IMBaseActivity implements View.OnClickListener, ChattingPicBrowserRecyclerViewAdapter.OnItemClickListener {

    public static final String PICLIST = "picinfo";

    public static final String POSITION = "position";

    public static final int REQUEST_CODE = 1001;

    private CoTitleBar coTitleBar;
    private RecyclerView chattingPicListRecyclerView;
    private ArrayList<BrowserPicInfo> picList;

    private ChattingPicBrowserRecyclerViewAdapter mAdapter;

    private int spanCount = 4;

    static {
        ReportUtil.addClassCallTime(326467478);
        ReportUtil.addClassCallTime(-1201612728);
        ReportUtil.addClassCallTime(-705973910);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is set, so this comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        if (!parseIntent()) {
            finish();
        }

        setContentView(R.layout.aliwx_activity_chatting_pic_browser);
        allFindViewById();

        coTitleBar.setTitle(getString(R.string.aliwx_chat_file));
        // The same spanCount is passed to the adapter below, which uses it to compute each cell's
        // size.
        chattingPicListRecyclerView.setLayoutManager(new GridLayoutManager(this,spanCount));
        chattingPicListRecyclerView.addItemDecoration(new DividerGridItemDecoration(this));

        mAdapter = new ChattingPicBrowserRecyclerViewAdapter(this,picList,spanCount,this);
        chattingPicListRecyclerView.setAdapter(mAdapter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private boolean parseIntent() {
        final Intent intent = getIntent();
        if (intent != null && intent.getSerializableExtra(PICLIST) != null) {
            // The cast is unchecked, so the sender must put an ArrayList of BrowserPicInfo under
            // PICLIST.
            picList = (ArrayList<BrowserPicInfo>) intent.getSerializableExtra(PICLIST);
            return true;
        }
        return false;
    }

    private void allFindViewById() {
        coTitleBar = (CoTitleBar)findViewById(R.id.cotitle);
        chattingPicListRecyclerView = (RecyclerView)findViewById(R.id.chatting_pic_list);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onClick(View view, int  position) {

        Intent intent = new Intent();
        // The literal key has the same value as POSITION, so callers can read the index back with
        // that constant.
        intent.putExtra("position", position);
        setResult(RESULT_OK, intent);
        finish();

    }


    /**
     * Item carried inside the serialized list; the adapter reads picUrl for the thumbnail, isVideo
     * to choose the overlay, and playTime as a duration in seconds.
     */
    public static class BrowserPicInfo implements Serializable{
        String picUrl;
        boolean isVideo;
        int position;

        int playTime = 0;

        static {
            ReportUtil.addClassCallTime(-601545730);
            ReportUtil.addClassCallTime(1028243835);
        }
    }

}
