/*
 * Turns attributes set by the PelriTo template engine into one inline video banner.
 * onSetStringAttribute and onSetIntAttribute store the values, and onClone copies them from
 * another node of this class. onCreateView loads them into a BannerItemModel and hands it to a
 * BannerMediaManager. It then takes that manager's first video item, wires its play/pause, mute
 * and expand clicks, and binds it into a black FrameLayout. The expand click calls
 * videoToFullScreen, which opens LightOffDialogV2 with the same manager. The dialog's callbacks
 * hide the inline expand button while it shows, and restore playback, the expand button and the
 * play icon on dismiss. onCreateView has to run before the dialog opens, because those callbacks
 * read the video item and container that it stores.
 */
package com.alibaba.wireless.detail_ng.components.dxvideo;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail_ng.components.bigimagev2.BannerPagerAdapter;
import com.alibaba.wireless.detail_ng.components.bigimagev2.model.BannerItemModel;
import com.alibaba.wireless.detail_ng.components.bigimagev2.model.MediaBannerModel;
import com.alibaba.wireless.detail_ng.context.DetailContextProvider;
import com.alibaba.wireless.detail_ng.lightoff.LightOffDialogV2;
import com.alibaba.wireless.detail_ng.lightoff.interfaces.ILightOffStateListener;
import com.alibaba.wireless.detail_ng.lightoff.interfaces.LightOffDismissListener;
import com.alibaba.wireless.detail_ng.lightoffv2.reuse.ReuseVideoViewV2;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.DensityUtil2;
import com.taobao.android.pelrito.widget.DXWidgetNode;
import com.taobao.android.pelrito.widget.IDXBuilderWidgetNode;
import com.taobao.avplayer.DWInstance;

import bannermodel.BannerModelResolver;

import lightoffparams.LightOffDialogParams;

import service.ServiceLocator;

import detail.bannervideo.BannerMediaManager;
import detail.bannervideo.MediaModel;
import detail.bannervideo.VideoBannerItem;

/**
 * PelriTo widget that shows one looping, autoplaying banner video and opens a light-off
 * full-screen dialog from its expand button; attribute fields are copied across clones, while the
 * view state is built per onCreateView.
 */
public class DXCBUODVideoViewWidgetNode extends DXWidgetNode {

    /**
     * Instrumentation hook checked at the top of each method. When InstrumentAPI.support returns
     * true for the method's key string, the call is dispatched to the hook with the receiver and
     * arguments, and the local body is skipped (methods with a return value return the hook's
     * result).
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Attribute keys compared in the setters below. ASPECTRATIO arrives through onSetIntAttribute,
     * and CANPLAY, COVERURL, SCALETYPE, VIDEOID and VIDEOURL arrive through onSetStringAttribute.
     */
    public static final long DXCBUODVIDEOVIEW_ASPECTRATIO = 7594222789952419722L;
    public static final long DXCBUODVIDEOVIEW_CANPLAY = 4728577732966363983L;
    public static final long DXCBUODVIDEOVIEW_COVERURL = 1756289496339923034L;
    public static final long DXCBUODVIDEOVIEW_SCALETYPE = 1015096712691932083L;
    public static final long DXCBUODVIDEOVIEW_VIDEOID = 5435952498458972235L;
    public static final long DXCBUODVIDEOVIEW_VIDEOURL = 7344459856848172626L;
    public static final long DXCBUODVIDEOVIEW_CBUODVIDEOVIEW = -3178492045851918835L;

    /**
     * Attribute values, written by the setters and copied by onClone; videoUrl, videoId and
     * coverUrl are copied into bannerItem in onCreateView.
     */
    private int aspectRatio;
    private String canPlay;
    private String coverUrl;
    private String scaleType;
    private String videoId;
    private String videoUrl;
    /**
     * Set in onCreateView and replaced on each call; both are null before the first call, and the
     * listeners reach them through the static accessors below.
     */
    private VideoBannerItem videoComponent;
    private FrameLayout container;

    /**
     * Per-node models: configuration and bannerItem are filled in onCreateView, and data holds the
     * banner model resolved there, which is later given to loadBanner and to the light-off dialog.
     */
    MediaModel configuration = new MediaModel();
    BannerItemModel bannerItem = new BannerItemModel();
    MediaBannerModel data = null;
    /**
     * Created once per node; it loads the banner in onCreateView and is passed to the dialog,
     * which is why the dialog's dismiss can update playback through it.
     */
    BannerMediaManager reuseViewsManagerV2 = BannerMediaManager.factory.create();

    /**
     * Opens the light-off dialog only when the context implements DetailContextProvider, and
     * otherwise does nothing. Any exception while building or showing the dialog is caught and the
     * call returns quietly.
     */
    private void videoToFullScreen(Context context) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, context});
            return;
        }
        try {
            if (context instanceof DetailContextProvider) {
                LightOffDialogParams lightOffDialogBuilder = new LightOffDialogParams();
                lightOffDialogBuilder.detailContext = ((DetailContextProvider) context).getDetailContext();
                lightOffDialogBuilder.bannerModel = data;
                // No bottom bar and no offer description.
                lightOffDialogBuilder.showBottomBar = false;
                lightOffDialogBuilder.showOfferDesc = false;
                lightOffDialogBuilder.reuseViewsManagerV2 = reuseViewsManagerV2;
                // a tiny rect at the bottom center of the screen
                lightOffDialogBuilder.dismissRectEnquirer = item -> {
                    // Example: on a 1080×2400 screen, width = 540 and height = 2400, so the rect
                    // is (539, 2399, 541, 2401), a 2×2 box centred on the bottom edge. The item
                    // argument is ignored, so every item gets the same rect.
                    int width = (int) (DensityUtil2.getScreenWidth()/2f);
                    int height = DensityUtil2.getScreenHeight();
                    Rect rect = new Rect(width-1, height-1,width+1,height+1);
                    return rect;
                };
                // On dismiss, redraws the inline video view and, if it is not playing and has a
                // play icon, makes that icon visible again.
                lightOffDialogBuilder.listener = new LightOffDismissListener(){
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public final void onDismiss(DialogInterface dialogInterface, int dismissFlag) {
                        if (InstrumentAPI.support($surgeonFlag, "1")) {
                            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, dialogInterface, dismissFlag});
                            return;
                        }
                        if (getVideoComponent(DXCBUODVideoViewWidgetNode.this) != null) {
                            ReuseVideoViewV2 reuseView = getVideoComponent(DXCBUODVideoViewWidgetNode.this).getVideoView();
                            if (reuseView != null) {
                                reuseView.invalidate();
                                if (!reuseView.isPlaying() && reuseView.getMPlayIcon() != null) {
                                    reuseView.getMPlayIcon().setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                };
                lightOffDialogBuilder.stateListener = new ILightOffStateListener() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public final void dismiss(int position, boolean showAni) {
                        if (InstrumentAPI.support($surgeonFlag, "1")) {
                            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, position, showAni});
                            return;
                        }
                        // Restores playback in this node's container, keyed by
                        // container.hashCode(), the same key that onCreateView passes to
                        // bindContainer; showAni comes from the dialog.
                        reuseViewsManagerV2.updatePlayback(getContainer(DXCBUODVideoViewWidgetNode.this).hashCode(), 0, 0, showAni);
                        // Undoes what show() below does by making the inline expand button visible
                        // again.
                        View expandView = getVideoComponent(DXCBUODVideoViewWidgetNode.this).getVideoView().getExpandView();
                        if (expandView != null) {
                            expandView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public final void show(int position) {
                        if (InstrumentAPI.support($surgeonFlag, "2")) {
                            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, position});
                            return;
                        }
                        // While the dialog is showing, the inline expand button is hidden.
                        View expandView = getVideoComponent(DXCBUODVideoViewWidgetNode.this).getVideoView().getExpandView();
                        if (expandView != null) {
                            expandView.setVisibility(View.GONE);
                        }
                    }
                };
                // The listeners set above run later, when the dialog shows and when it is
                // dismissed.
                LightOffDialogV2.Companion.show(lightOffDialogBuilder);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Returns a new node with no attributes set; the engine fills it through onClone or the
     * setters.
     */
    @Override
    public DXWidgetNode build(Object appContext) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (DXWidgetNode) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, appContext});
        }
        return new DXCBUODVideoViewWidgetNode();
    }

    /**
     * Adds no event handling of its own; events go to the hook or to the base class.
     */
    @Override
    public void onBindEvent(Context context, View view, long eventId) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, context, view, eventId});
            return;
        }
        super.onBindEvent(context, view, eventId);
    }

    /**
     * Copies the six attribute fields from another node of this class. A null or foreign node
     * returns early, before the base class is called. View state (videoComponent, container, data)
     * is not copied, so a clone builds its own in onCreateView.
     */
    @Override
    public void onClone(DXWidgetNode widgetNode, boolean flag) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, widgetNode, flag});
            return;
        } else if (widgetNode == null || !(widgetNode instanceof DXCBUODVideoViewWidgetNode)) {
            return;
        } else {
            super.onClone(widgetNode, flag);
            DXCBUODVideoViewWidgetNode dxcbuodVideoViewWidgetNode = (DXCBUODVideoViewWidgetNode) widgetNode;
            this.aspectRatio = dxcbuodVideoViewWidgetNode.aspectRatio;
            this.canPlay = dxcbuodVideoViewWidgetNode.canPlay;
            this.coverUrl = dxcbuodVideoViewWidgetNode.coverUrl;
            this.scaleType = dxcbuodVideoViewWidgetNode.scaleType;
            this.videoId = dxcbuodVideoViewWidgetNode.videoId;
            this.videoUrl = dxcbuodVideoViewWidgetNode.videoUrl;
        }
    }

    /**
     * Builds a new view on each call. It fills bannerItem from the current attributes as a "video"
     * entry, loads it with autoplay and looping on, and binds video item 0 into a new container
     * that fills its parent.
     */
    @Override
    public View onCreateView(Context context) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (View) $surgeonFlag.surgeon$dispatch("3", new Object[]{this, context});
        }
        // data is the banner model that loadBanner receives below and that videoToFullScreen later
        // passes to the dialog.
        data = BannerModelResolver.resolve(context, bannerItem);

        configuration.context = context;
        bannerItem.setVideoUrl(videoUrl);
        bannerItem.setVideoId(videoId);
        bannerItem.setImageUrl(coverUrl);
        bannerItem.setType("video");
        configuration.model = bannerItem;
        configuration.autoPlay = true;

        configuration.loop = true;

        reuseViewsManagerV2.loadBanner(data, configuration);
        // Index 0 is the only item this node uses, and the same index is passed to bindData and
        // bindContainer.
        videoComponent = reuseViewsManagerV2.getVideoItem(0);
        videoComponent.bindData(0, new BannerPagerAdapter.OnItemClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public final void onItemClick(int position) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, position});
                    return;
                }
                if (getVideoComponent(DXCBUODVideoViewWidgetNode.this) != null && getVideoComponent(DXCBUODVideoViewWidgetNode.this).getVideoView() != null) {
                    ReuseVideoViewV2 reuseView = getVideoComponent(DXCBUODVideoViewWidgetNode.this).getVideoView();
                    boolean isPlaying = reuseView.isPlaying();
                    if (isPlaying) {
                        reuseView.togglePlayerState();
                    } else {
                        reuseView.play();
                    }
                }
            }
        }, bannerItem, ServiceLocator.get(ImageService.class), 0);
        // The player instance is read once here, and the mute listener keeps this reference
        // instead of reading it again on each click.
        DWInstance instance = videoComponent.getVideoInstance();
        if (videoComponent.getVideoView() != null && videoComponent.getVideoView().getMuteView() != null) {
            videoComponent.getVideoView().getMuteView().setOnClickListener(new MuteClickListener(instance));
        }
        // Shows the expand button and opens the light-off dialog with the clicked view's context,
        // so nothing happens unless that context implements DetailContextProvider.
        if ((videoComponent.getVideoView() != null) && (videoComponent.getVideoView().getExpandView() != null)) {
            View expandView = videoComponent.getVideoView().getExpandView();
            expandView.setVisibility(View.VISIBLE);
            expandView.setOnClickListener(new View.OnClickListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onClick(View v) {
                    if (InstrumentAPI.support($surgeonFlag, "1")) {
                        $surgeonFlag.surgeon$dispatch("1", new Object[]{this, v});
                    } else {
                        showVideoFullScreen(DXCBUODVideoViewWidgetNode.this, v.getContext());
                    }
                }
            });
        }
        // Opaque black (0xff000000), top-aligned container. Its hashCode is the key under which
        // the video item is bound here and which the dialog's dismiss callback passes to
        // updatePlayback.
        container = new FrameLayout(context);
        container.setBackgroundColor(0xff000000);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.TOP;
        container.setLayoutParams(layoutParams);
        videoComponent.bindContainer(container.hashCode(), container, 0);
        return container;
    }

    /**
     * Measures exactly as the base class does, unless the hook takes the call.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Rendering is left to the base class; the view's content was already bound in onCreateView.
     */
    @Override
    public void onRenderView(Context context, View view) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, context, view});
            return;
        }
        super.onRenderView(context, view);
    }

    /**
     * Only ASPECTRATIO is stored here; any other int key goes to the base class.
     */
    @Override
    public void onSetIntAttribute(long key, int value) {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this, Long.valueOf(key), Integer.valueOf(value)});
        } else if (key == DXCBUODVIDEOVIEW_ASPECTRATIO) {
            this.aspectRatio = value;
        } else {
            super.onSetIntAttribute(key, value);
        }
    }

    /**
     * Each known key is stored as given, null included; any other key goes to the base class.
     */
    @Override
    public void onSetStringAttribute(long key, String value) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, Long.valueOf(key), value});
        } else if (key == DXCBUODVIDEOVIEW_CANPLAY) {
            this.canPlay = value;
        } else if (key == DXCBUODVIDEOVIEW_COVERURL) {
            this.coverUrl = value;
        } else if (key == DXCBUODVIDEOVIEW_SCALETYPE) {
            this.scaleType = value;
        } else if (key == DXCBUODVIDEOVIEW_VIDEOID) {
            this.videoId = value;
        } else if (key == DXCBUODVIDEOVIEW_VIDEOURL) {
            this.videoUrl = value;
        } else {
            super.onSetStringAttribute(key, value);
        }
    }

    /**
     * Static accessors used by the anonymous listeners; they return whatever onCreateView last
     * stored, or null before it has run.
     */
    public static FrameLayout getContainer(DXCBUODVideoViewWidgetNode node) {
        return node.container;
    }

    public static VideoBannerItem getVideoComponent(DXCBUODVideoViewWidgetNode node) {
        return node.videoComponent;
    }

    /**
     * Entry point for the expand button's click listener.
     */
    public static void showVideoFullScreen(DXCBUODVideoViewWidgetNode node, Context context) {
        node.videoToFullScreen(context);
    }

    /**
     * Factory that PelriTo uses to create this widget; it returns a new node just like build()
     * above.
     */
    public static class Builder implements IDXBuilderWidgetNode {

        private static transient ISurgeon $surgeonFlag;

        @Override
        public DXWidgetNode build(Object appContext) {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                return (DXWidgetNode) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, appContext});
            }
            return new DXCBUODVideoViewWidgetNode();
        }
    }
}
