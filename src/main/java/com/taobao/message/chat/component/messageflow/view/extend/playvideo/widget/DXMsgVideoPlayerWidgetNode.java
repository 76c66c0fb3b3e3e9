/*
 * Declares a DinamicX frame-layout widget node for an inline video player in the message flow. The
 * template engine sets its attributes through the string and int setters, keyed by the long
 * constants, and the values are kept in plain fields. onCreateView supplies a MsgVideoLayout, and
 * onRenderView hands that view this node and the runtime context, so the layout reads the
 * attributes back through the getters. onClone copies every attribute field so a cloned node plays
 * the same video, while both build methods return a fresh node with default attributes.
 */
package com.taobao.message.chat.component.messageflow.view.extend.playvideo.widget;

import android.content.Context;
import android.view.View;

import com.taobao.android.dinamicx.widget.DXFrameLayoutWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

public class DXMsgVideoPlayerWidgetNode extends DXFrameLayoutWidgetNode {


    /**
     * Attribute keys; the setters and getDefaultValueForIntAttr compare incoming keys against
     * these values with ==, and any key not listed falls through to the superclass.
     */
    public final static long DXMSGVIDEOPLAYER_BIZCODE = 4692571841309926215L;
    public final static long DXMSGVIDEOPLAYER_CONTENTMODE = 5151831669818569611L;
    public final static long DXMSGVIDEOPLAYER_HIDENMINIPROGRESSBAR = 4368965687730268179L;
    public final static long DXMSGVIDEOPLAYER_MSGVIDEOPLAYER = -5027017036591462503L;
    public final static long DXMSGVIDEOPLAYER_MUTED = 18620067798948L;
    public final static long DXMSGVIDEOPLAYER_VIDEOID = 5435952498458968107L;
    public final static long DXMSGVIDEOPLAYER_VIDEOSOURCE = -2940280366635818861L;
    public final static long DXMSGVIDEOPLAYER_VIDEOURL = 7344459856846050834L;

    /**
     * Named values for contentMode; the setter stores any int without checking it, and both the
     * field and getDefaultValueForIntAttr default to SCALEASPECTFILL (2), not DEFAULT (0).
     */
    public final static int DXMSGVIDEOPLAYER_CONTENTMODE_DEFAULT = 0;
    public final static int DXMSGVIDEOPLAYER_CONTENTMODE_SCALEASPECTFIT = 1;
    public final static int DXMSGVIDEOPLAYER_CONTENTMODE_SCALEASPECTFILL = 2;
    public final static int DXMSGVIDEOPLAYER_CONTENTMODE_SCALETOFILL = 3;

    private String bizCode;
    private int contentMode = DXMSGVIDEOPLAYER_CONTENTMODE_SCALEASPECTFILL;
    private boolean hidenMiniProgressBar = false;
    private boolean muted = false;
    private String videoID;
    private String videoSource;
    private String videoURL;

    @Override
    public DXWidgetNode build(Object tag) {
        return new DXMsgVideoPlayerWidgetNode();
    }

    @Override
    public void onClone(DXWidgetNode dxWidgetNode, boolean deepClone){
        // A null or foreign node leaves this node untouched; the superclass copy is skipped too
        // because it runs only after this check.
        if (dxWidgetNode == null || !(dxWidgetNode instanceof DXMsgVideoPlayerWidgetNode)){
            return;
        }
        super.onClone(dxWidgetNode, deepClone);
        DXMsgVideoPlayerWidgetNode msgVideoPlayerWidgetNode = (DXMsgVideoPlayerWidgetNode)dxWidgetNode;
        bizCode = msgVideoPlayerWidgetNode.bizCode;
        contentMode = msgVideoPlayerWidgetNode.contentMode;
        hidenMiniProgressBar = msgVideoPlayerWidgetNode.hidenMiniProgressBar;
        muted = msgVideoPlayerWidgetNode.muted;
        videoID = msgVideoPlayerWidgetNode.videoID;
        videoSource = msgVideoPlayerWidgetNode.videoSource;
        videoURL = msgVideoPlayerWidgetNode.videoURL;
    }

    /**
     * The native view is always a MsgVideoLayout, which is the only view type onRenderView acts
     * on.
     */
    public View onCreateView(Context context) {
        return new MsgVideoLayout(context);
    }

    @Override
    protected void onRenderView(Context context, View view) {
        // A view of any other type is left as is; otherwise all rendering, including reading this
        // node's attributes, is delegated to the layout.
        if(!(view instanceof MsgVideoLayout)){
            return;
        }
        MsgVideoLayout msgVideoLayout = (MsgVideoLayout)view;
        msgVideoLayout.onRenderView(context, getDXRuntimeContext(), this);
    }

    @Override
    protected void onBindEvent(Context context, View v, long eventType){
        super.onBindEvent(context, v, eventType);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }

    @Override
    protected void onSetStringAttribute(long key, String attr){
        // Keys are checked one at a time and the first match wins; unmatched keys go to the
        // superclass so inherited frame-layout attributes still apply.
        if (DXMSGVIDEOPLAYER_BIZCODE == key){
            bizCode = attr;
        }else if (DXMSGVIDEOPLAYER_VIDEOID == key){
            videoID = attr;
        }else if (DXMSGVIDEOPLAYER_VIDEOSOURCE == key){
            videoSource = attr;
        }else if (DXMSGVIDEOPLAYER_VIDEOURL == key){
            videoURL = attr;
        }else {
            super.onSetStringAttribute(key, attr);
        }
    }

    public void onSetIntAttribute(long key, int attr){
        if (DXMSGVIDEOPLAYER_CONTENTMODE == key){
            contentMode = attr;
        }else if (DXMSGVIDEOPLAYER_HIDENMINIPROGRESSBAR == key){
            // Any nonzero int counts as true, so 1 and -1 both hide the bar; only 0 shows it.
            hidenMiniProgressBar = ( attr == 0)?false : true;
        }else if (DXMSGVIDEOPLAYER_MUTED == key){
            muted = ( attr == 0)?false : true;
        }else {
            super.onSetIntAttribute(key, attr);
        }
    }

    @Override
    public int getDefaultValueForIntAttr(long key) {
        // Defaults mirror the field initializers: contentMode 2, and 0 (false) for the two flags.
        if(DXMSGVIDEOPLAYER_CONTENTMODE == key)
        {
            return DXMSGVIDEOPLAYER_CONTENTMODE_SCALEASPECTFILL;
        }
        else if(DXMSGVIDEOPLAYER_HIDENMINIPROGRESSBAR == key)
        {
            return 0;
        }
        else if(DXMSGVIDEOPLAYER_MUTED == key)
        {
            return 0;
        }
        return super.getDefaultValueForIntAttr(key);
    }

    /**
     * These getters are what MsgVideoLayout reads when it binds to this node.
     */
    public String getBizCode() {
        return bizCode;
    }

    public int getContentMode() {
        return contentMode;
    }
    
    public boolean isHidenMiniProgressBar() {
        return hidenMiniProgressBar;
    }
    
    public boolean isMuted() {
        return muted;
    }
    
    public String getVideoID() {
        return videoID;
    }
    
    public String getVideoSource() {
        return videoSource;
    }
    
    public String getVideoURL() {
        return videoURL;
    }
    
    
    /**
     * Builder handed to the engine to create instances; like the node's own build, it returns a
     * new node with default attributes.
     */
    public static class Builder implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object tag) {
            return new DXMsgVideoPlayerWidgetNode();
        }
    }
}
