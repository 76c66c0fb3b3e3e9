/*
 * Describes a video entry in the media list: an ImageItem whose constructor sets type to 1 and
 * that adds a video path and a duration. equals compares path, duration, size, type and dateAdded.
 * hashCode uses only some of those fields, so equal items always hash alike.
 */
package com.alibaba.wireless.cbumessage.widget.chat.media;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class VideoItem extends ImageItem {
    private static transient ISurgeon $surgeonFlag;

    private String videoPath;
    private int duration;

    public VideoItem() {
        super();
        // type is inherited, and it is fixed at 1 here so that code testing type == 1 treats the
        // item as video.
        type = 1;
    }

    public String getVideoPath() {
        if(InstrumentAPI.support($surgeonFlag,"3")){
            return (String) $surgeonFlag.surgeon$dispatch("3",new Object[]{this});
        }
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        if(InstrumentAPI.support($surgeonFlag,"4")){
            $surgeonFlag.surgeon$dispatch("4",new Object[]{this,videoPath});
            return;
        }
        this.videoPath = videoPath;
    }

    public int getDuration() {
        if(InstrumentAPI.support($surgeonFlag,"1")){
            return (int) $surgeonFlag.surgeon$dispatch("1",new Object[]{this});
        }
        return duration;
    }

    public void setDuration(int duration) {
        if(InstrumentAPI.support($surgeonFlag,"2")){
            $surgeonFlag.surgeon$dispatch("2",new Object[]{this,duration});
            return;
        }

        this.duration = duration;
    }

    @Override
    public void setSize(long size) {
        if(InstrumentAPI.support($surgeonFlag,"6")){
            $surgeonFlag.surgeon$dispatch("6",new Object[]{this,size});
            return;
        }
        // Reads and writes the inherited size field directly.
        this.size = size;
    }

    @Override
    public long getSize() {
        if(InstrumentAPI.support($surgeonFlag,"5")){
            return (long) $surgeonFlag.surgeon$dispatch("5",new Object[]{this});
        }
        return size;
    }

    @Override
    public int hashCode() {
        if(InstrumentAPI.support($surgeonFlag,"7")){
            return (int) $surgeonFlag.surgeon$dispatch("7",new Object[]{this});
        }
        // Items without a video path hash by duration and size; items with a path hash by
        // the path alone.
        if (TextUtils.isEmpty(videoPath)) {
            // Example: duration 10 and size 5 give 31*10 + (5 ^ 0) = 315; the xor folds the high
            // 32 bits of the long into the low ones.
            return 31 * duration + (int) (size ^ (size >>> 32));
        }
        return videoPath.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if(InstrumentAPI.support($surgeonFlag,"8")){
            return (boolean) $surgeonFlag.surgeon$dispatch("8",new Object[]{this,obj});
        }
        if (obj == this) {
            return true;
        } else if (obj != null && VideoItem.class.isInstance(obj)) {
            VideoItem videoItem = (VideoItem) obj;
            // TextUtils.equals treats two null paths as equal, so items with no path compare on
            // the remaining fields alone.
            return TextUtils.equals(videoPath, videoItem.videoPath) && duration == videoItem.duration && size == videoItem.size &&
              type == videoItem.type && dateAdded == videoItem.dateAdded;
        } else {
            return false;
        }
    }
}
