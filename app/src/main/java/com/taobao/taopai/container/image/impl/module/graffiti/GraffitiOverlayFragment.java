/*
 * Hosts the drawing surface for one image page. Once its view exists it restores a saved drawing
 * into the GraffitiView, and it supplies the stroke list when a draft is saved. It registers an
 * IOverlayInterface with the module group so panel commands reach this view. Registration happens
 * in onCreate and again whenever the editor reports a page change to this fragment's page, which
 * keeps the group pointed at that page.
 */
package com.taobao.taopai.container.image.impl.module.graffiti;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.business.draft.DraftHelperV2;
import com.taobao.taopai.container.edit.IObserver;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.tixel.dom.v1.DrawingTrack;

import java.util.List;

public class GraffitiOverlayFragment extends CustomFragment<GraffitiOverlayModule> {
    private GraffitiView mGraffitiView;

    private DrawingTrack mRestoreValue;

    /**
     * -1 means no page is known yet; restoreDraft or onViewCreated fills it in.
     */
    private int mCurrentPage = -1;

    private View mView;

    IObserver mObserver = new IObserver() {
        @Override
        public void onEditorDataChanged(String property) {
            switch (property) {
                case "state_data_image_page_change": {
                    //切换到本页时重新注册
                    if (mCurrentPage == getModule().getEditorSession().getImageEditor().getCurrentPage()) {
                        registerGroup();
                    }
                    break;
                }
            }
        }

        @Override
        public void onCommandResponse(String command, Object result) {

        }

        @Override
        public void onPlayStateChanged(String playState, Object property) {

        }
    };

    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //页面创建之后注册
        registerGroup();

        // Removed again in onDestroy, so page-change callbacks stop once the fragment is gone.
        getModule().getEditorSession().addObserver(mObserver);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ly_graffiti_overlay, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.mView = view;

        mGraffitiView = view.findViewById(R.id.graffiti_view);

        // A draft handed over in restoreDraft is applied only here, once the view exists, and then
        // cleared so it is not replayed if the view is created again.
        if (mRestoreValue != null) {
            mGraffitiView.restore(mRestoreValue, getModule().getEditorSession().getDecorationEditor().getCanvasMake());
            mRestoreValue = null;
        }

        // Keeps the page given by restoreDraft; without one, the page current at view creation
        // becomes this fragment's page.
        if (mCurrentPage == -1) {
            mCurrentPage = getModule().getEditorSession().getImageEditor().getCurrentPage();
        }

        //默认背景不可点击
        view.setClickable(false);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getModule().getEditorSession().removeObserver(mObserver);
    }

    private void registerGroup() {
        // Every method here uses mGraffitiView or mView, and both are assigned in onViewCreated,
        // so commands must only arrive after the view is created.
        getModule().getModuleGroup().registerOverlayInterface(new GraffitiModuleGroup.IOverlayInterface() {
            @Override
            public void setColor(int color) {
                mGraffitiView.setColor(color);
            }

            @Override
            public void undo() {
                mGraffitiView.undo();
            }

            @Override
            public void resetCurrent() {
                mGraffitiView.resetCurrent();
            }

            @Override
            public void locked(boolean islocked) {
                // When unlocked, the root becomes clickable and the GraffitiView takes touches;
                // when locked, the GraffitiView returns false from touch handling and the root is
                // not clickable, so touches pass on.
                mView.setClickable(!islocked);
                mGraffitiView.setIntercept(islocked);
            }
        });
    }


    @Override
    public void saveDraft(DraftHelperV2 renderObjectHelper) {
        super.saveDraft(renderObjectHelper);
        // Hands over the view's live segment list, not a copy.
        renderObjectHelper.setGraffitiDraft(mGraffitiView.getSegments());
    }

    @Override
    public void restoreDraft(int pageIndex, Object value) {
        super.restoreDraft(pageIndex, value);
        if (value instanceof DrawingTrack) {
            mCurrentPage = pageIndex;
            mRestoreValue = (DrawingTrack) value;
        }
    }

    /**
     * Returns null until the view has been created.
     */
    public List<GraffitiView.Segment> getSegments() {
        if (mGraffitiView != null) {
            return mGraffitiView.getSegments();
        }
        return null;
    }
}
