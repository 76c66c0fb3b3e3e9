/*
 * Shows a centered popup when a live broadcast ends, offering to keep watching, leave, or browse
 * more live rooms, above a recommendation list loaded over MTOP. showEndView() stores the live id,
 * pushes it into the request if the model already exists, shows the window and starts loading.
 * getDomainModel() builds the model lazily with whatever id is stored at that moment. Event-bus
 * callbacks on the main thread open a clicked recommendation, post NO_DATA when a load returns
 * nothing, and reload on retry. Leaving, browsing and the back key all finish the host, so the
 * context must be an Activity.
 */
package com.alibaba.wireless.live.business.player.pop;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.live.business.player.mtop.close.AliLiveCloseData;
import com.alibaba.wireless.live.business.player.mtop.close.AliLiveCloseResponse;
import com.alibaba.wireless.live.common.LiveApiConst;
import com.alibaba.wireless.live.common.UTTypes;
import com.alibaba.wireless.livecore.util.AndroidUtils;
import com.alibaba.wireless.livecore.view.popwindow.BaseMVVMWindow;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.SpmManager;
import com.alibaba.wireless.ut.UTLog;
import com.taobao.uikit.feature.event.CommonAssembleEvent;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;

public class ClosePopupWindow extends BaseMVVMWindow implements View.OnClickListener {
    private TextView mEndTv;
    private TextView mMoreTv;
    private TextView mCloseTv;

    private String liveId;

    public ClosePopupWindow(Context context) {
        super(context);
        // Sets a fixed 300 by 460 dp window centered on screen; the sizes are converted to pixels
        // before they are applied.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.CENTER;
        attributes.width = AndroidUtils.dipToPixel(300);
        attributes.height = AndroidUtils.dipToPixel(460);
        getWindow().setAttributes(attributes);
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                // Back on key-down finishes the whole Activity rather than just closing the popup,
                // and consumes the event. Key-up and all other keys pass through.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    ((Activity) mContext).finish();
                    return true;
                } else
                    return false;
            }
        });
    }

    @Override
    public View onCreateContentView() {
        // All three action labels share this window's onClick, which tells them apart by view id.
        View view = executeBinding(R.layout.live_close_guide);
        mEndTv = (TextView) view.findViewById(R.id.live_close_guide_end);
        mEndTv.setOnClickListener(this);
        mMoreTv = (TextView) view.findViewById(R.id.live_close_guide_more);
        mMoreTv.setOnClickListener(this);
        mCloseTv = (TextView) view.findViewById(R.id.live_close_guide_close);
        mCloseTv.setOnClickListener(this);
        return view;
    }

    private LiveCloseModel homeModel;

    @Override
    protected IDomainModel getDomainModel() {
        // The model is created once. The feedId captured here is the liveId at the first call, so
        // any later id must be pushed through showEndView().
        if (homeModel == null) {
            MtopApi liveApi = LiveApiConst.apiDefine(LiveApiConst.LIVE_CLOSE, true, true);
            liveApi.put("feedId", liveId);
            liveApi.responseClass = AliLiveCloseResponse.class;
            homeModel = new LiveCloseModel(liveApi);
        }
        return homeModel;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent event) {
        // The cast relies on the list items being LiveCloseListItem objects from the close
        // response. The popup is dismissed before navigating, and the click is logged with the
        // room's anchor, feed and exposure data.
        AliLiveCloseData.LiveCloseListItem itemData = (AliLiveCloseData.LiveCloseListItem) event.getListAdapter()
                .getItemData();
        dismiss();
        Nav.from(null).to(itemData.navUrl());
        HashMap<String, String> args = new HashMap<>();
        args.put("anchorId", itemData.userId);
        args.put("feedId", itemData.feedId);
        args.put("expo_data", itemData.expo_data);
        UTLog.pageButtonClickExt("Live_LiveCloseListItemClick", args);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent event) {
        if (event.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD
                || event.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD_MORE) {
            // Only the data-load actions check for an empty list. homeModel must already exist,
            // which holds once loading has started.
            if (homeModel.isNoData()) {
                homeModel.getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
            }
        } else if (event.getAction().equals(CommonAssembleEvent.Action.RETRY)) {
            loadData(true);
        }
    }

    /**
     * Order matters here. liveId is stored before show() so that a model built lazily picks it up,
     * and an existing model has its feedId replaced so the reload queries the new room.
     */
    public void showEndView(String liveId) {
        this.liveId = liveId;
        if (homeModel != null) {
            homeModel.getApi().put("feedId", liveId);
        }
        show();
        loadData(true);
        SpmManager.getInstance().addViewSpmCnt("Live_LiveCloseExpose", "recommend", "custom");
        DataTrack.getInstance().viewExpose("Live_LiveCloseExpose");
    }

    @Override
    public void onClick(View view) {
        // Close only dismisses the popup and leaves the player open. End finishes the Activity.
        // More finishes it and then opens the live list page. Each button logs its own click with
        // the common UT args.
        if (view.getId() == R.id.live_close_guide_close) {
            dismiss();
            UTLog.pageButtonClickExt("Live_LiveCloseContinueClick", new HashMap<>(UTTypes.getUtArgs()));
        } else if (view.getId() == R.id.live_close_guide_end) {
            ((Activity) mContext).finish();
            UTLog.pageButtonClickExt("Live_LiveCloseFinishClick", new HashMap<>(UTTypes.getUtArgs()));
        } else if (view.getId() == R.id.live_close_guide_more) {
            ((Activity) mContext).finish();
            Nav.from(mContext).to(Uri.parse("https://view.market.example/cms/mobile/live.html"));
            UTLog.pageButtonClickExt("Live_LiveCloseMoreClick", new HashMap<>(UTTypes.getUtArgs()));
        }
    }

    @Override
    public void dismiss() {
        // Does nothing when the popup is not showing. Any error thrown by the window system during
        // dismissal is swallowed, so a failed dismissal is not passed on to callers.
        if (isShowing()) {
            try {
                super.dismiss();
            } catch (Throwable t) {
                // ignore
            }
        }
    }
}
