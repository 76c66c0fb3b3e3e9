/*
 * Exposes recording settings by passing reads and writes of mode, speed and state straight to a
 * CompositorContext, so editors sharing that context see the same values.
 */
package com.taobao.taopai.container.edit.mediaeditor;

import com.taobao.taopai.container.edit.comprovider.CompositorContext;

public class RecordEditor implements IMediaEditor {
    private CompositorContext mCompositor;

    public static final String RECORD_START = "record_cap_start";
    public static final String RECORD_COMPLATE = "record_cap_complate";
    public static final String RECORD_PAUSE = "record_cap_pause";

    public static final String MODE_VIDEO = "record_mode_video";
    public static final String MODE_PIC = "record_mode_pic";

    public RecordEditor(CompositorContext compositor) {
        mCompositor = compositor;
    }

    @Override
    public String getType() {
        // The fully qualified class name serves as the type string.
        return RecordEditor.class.getName();
    }

    /**
     * Empty, because each setter already writes to the compositor when it is called.
     */
    @Override
    public void commit() {
    }

    public void setRecordMode(String mode){
        mCompositor.setRecordMode(mode);
    }

    public String getRecordMode(){
        return mCompositor.getRecordMode();
    }

    public boolean isPicMode(){
        // Throws NullPointerException if the compositor returns a null mode, since equals is
        // called on the returned value.
        return getRecordMode().equals(RecordEditor.MODE_PIC);
    }

    public boolean isVideoMode(){
        return getRecordMode().equals(RecordEditor.MODE_VIDEO);
    }

    public void setRecordSpeed(int speed){
        mCompositor.setRecordSpeed(speed);
    }

    public int getRecordSpeed(){
        return mCompositor.getRecordSpeed();
    }

    public void setRecordState(String state){
        mCompositor.setRecordState(state);
    }

    public String getRecordState(){
        return mCompositor.getRecordState();
    }

    public boolean isRecording(){
        return mCompositor.isRecording();
    }
}
