/*
 * Hosts the timeline editor: a vertical layout with a timeline on top and, below it, a frame
 * holding product, text and cut sub-panels, with one visible at a time. The timeline presenter and
 * every sub-panel share this fragment's data context and player controller, so both must be set
 * before the view is created. Player callbacks inherited from the base class are forwarded to the
 * presenter to keep its time and play state in step. onActive switches the visible sub-panel by
 * type key, and activity results are passed to every panel.
 */
package com.taobao.android.ugcvision.template.modules.templateeditor.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.taobao.android.ugcvision.template.modules.templateeditor.subpanel.BaseSubPanel;
import com.taobao.android.ugcvision.template.modules.templateeditor.subpanel.CutSubPanel;
import com.taobao.android.ugcvision.template.modules.templateeditor.subpanel.ProductSubPanel;
import com.taobao.android.ugcvision.template.modules.templateeditor.subpanel.TextSubPanel;
import com.taobao.android.ugcvision.template.modules.templateeditor.timeline.TimeLinePresenter;
import com.taobao.android.ugcvision.template.util.TemplateStaUtil;

/**
 * 用户模板编辑界面
 */

public class TimelineEditorFragment extends BaseEditorFragment {

    /**
     * Created in onCreateView; the callbacks below that use it assume the view has already been
     * created.
     */
    private TimeLinePresenter mTimeLinePresenter;
    private BaseSubPanel mCurrentSubPanel;

    /**
     * Sub-panels keyed 0, 1 and 2. onActive uses the type both as this key and to compare with
     * getPanelType, so switching behaves consistently only when the two agree.
     */
    private SparseArray<BaseSubPanel> mSubPanelSparseArray = new SparseArray<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        //add timeline
        FrameLayout timeLineContainer = new FrameLayout(context);
        mTimeLinePresenter = new TimeLinePresenter();
        mTimeLinePresenter.initTimeLine(timeLineContainer, mPlayerController, mDataContext);
        root.addView(timeLineContainer);

        //create panel
        mSubPanelSparseArray.put(0,new ProductSubPanel(this, root, mDataContext, mTimeLinePresenter, mPlayerController));
        mSubPanelSparseArray.put(1,new TextSubPanel(this, root, mDataContext, mTimeLinePresenter, mPlayerController));
        mSubPanelSparseArray.put(2,new CutSubPanel(this, root, mDataContext, mTimeLinePresenter, mPlayerController));

        //add panel
        FrameLayout panelContainer = new FrameLayout(context);
        root.addView(panelContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
        // Every panel view starts GONE and fills the same FrameLayout, so switching panels only
        // changes visibility and never re-inflates a view.
        for (int i = 0; i < mSubPanelSparseArray.size(); i++) {
            View childView = mSubPanelSparseArray.get(mSubPanelSparseArray.keyAt(i)).getView(inflater, container, savedInstanceState);
            childView.setVisibility(View.GONE);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            panelContainer.addView(childView, layoutParams);
        } 
        // The product panel (key 0) is shown first.
        mCurrentSubPanel = mSubPanelSparseArray.get(0);
        showSubPanel(mCurrentSubPanel);
        return root;
    }

    @Override
    public void onScriptAvailable() {
        // Availability of the script, not the base onPrepared callback, is what tells the
        // presenter it is prepared.
        mTimeLinePresenter.onPrepared();
    }

    @Override
    public void onPreviewTimeChanged(long time) {
        mTimeLinePresenter.onPreviewTimeChanged(time);
    }

    @Override
    public void onActive(int type) {
        super.onActive(type);
        // Nothing happens before any panel exists or when the requested type is already shown;
        // otherwise the old panel is hidden before the new one is looked up by key and shown.
        if (mCurrentSubPanel != null && type!= mCurrentSubPanel.getPanelType()){
            hideSubPanel(mCurrentSubPanel);
            mCurrentSubPanel = mSubPanelSparseArray.get(type);
            showSubPanel(mCurrentSubPanel);
        }
    }

    /**
     * Reports the visible panel's own type, and falls back to the last value passed to onActive
     * only while no panel exists.
     */
    @Override
    public int getCurrentType() {
        if(mCurrentSubPanel == null){
            return super.getCurrentType();
        }
        return mCurrentSubPanel.getPanelType();
    }

    private void showSubPanel(BaseSubPanel baseSubPanel) {
        baseSubPanel.onShow();
        // Sends the template id and the new panel's type to the statistics helper;
        // mCurrentSubPanel is assigned before this call, so getCurrentType already returns the new
        // type.
        TemplateStaUtil.EditTimeLine.init(mDataContext.templateId, getCurrentType());
    }

    private void hideSubPanel(BaseSubPanel baseSubPanel) {
        baseSubPanel.onHide();
    }

    @Override
    public void onPreviewPause() {
        super.onPreviewPause();
        // Start, pause and export all update the presenter's playing flag; an export counts as not
        // playing.
        mTimeLinePresenter.syncPlayingStatus(false);
    }

    @Override
    public void onPreviewStart() {
        super.onPreviewStart();
        mTimeLinePresenter.syncPlayingStatus(true);
    }

    @Override
    public void onExportStart() {
        super.onExportStart();
        mTimeLinePresenter.syncPlayingStatus(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mTimeLinePresenter.release();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every panel receives every result regardless of request code, so any filtering by
        // requestCode has to happen inside the panels.
        for (int i = 0; i < mSubPanelSparseArray.size(); i++) {
            mSubPanelSparseArray.get(mSubPanelSparseArray.keyAt(i)).onActivityResult(requestCode, resultCode, data);
        }
    }
}
