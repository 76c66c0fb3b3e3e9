/*
 * Implements the template model on top of an MLT document. loadData reads the document
 * asynchronously from the data path, takes its last producer, and uses ParameterizedItemFinder to
 * build the array of VideoClip slots. Every count, get and set call from the base class indexes
 * into that array. Setters write the user's clip straight into these VideoClip objects, and
 * getAnimationList later places each clip's animation tracks on one shared timeline.
 */
package com.taobao.taopai.business.template;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.business.project.AssetProvider;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.template.mlt.MLTDocumentElement;
import com.taobao.taopai.business.template.mlt.MLTProducer;
import com.taobao.taopai.business.template.mlt.impl.ParameterizedItemFinder;
import com.taobao.taopai.business.template.mlt.impl.VideoClip;
import com.taobao.tixel.dom.Document;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.nle.AnimationTrack;
import com.taobao.tixel.dom.v1.TrackGroup;

import io.reactivex.functions.Consumer;

public class VideoTemplateModel2 extends VideoTemplateModel {
    @NonNull
    private static final VideoClip[] EMPTY_USER_VIDEO_ARRAY;

    @NonNull
    private VideoClip[] userVideoList = EMPTY_USER_VIDEO_ARRAY;

    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
        EMPTY_USER_VIDEO_ARRAY = new VideoClip[0];
    }

    public VideoTemplateModel2(Context context, Client client, Project project) {
        super(context, client, project);
    }

    @Override
    public void loadData() {
        new TemplateLoader(getDataPath()).readModel2Async(new Consumer<MLTDocumentElement>() {
            @Override
            public void accept(MLTDocumentElement element) {
                // The client receives setData's code: ERROR_NOT_FOUND for a null or empty
                // document, otherwise ERROR_NONE.
                int error = setData(element);
                VideoTemplateModel2.this.client.onLoadFinish(VideoTemplateModel2.this, error);
            }
        });
    }

    private int setData(MLTDocumentElement element) {
        // Reset first, so a failed load leaves no slots from an earlier load.
        userVideoList = EMPTY_USER_VIDEO_ARRAY;
        if (null == element || 0 == element.mlt.length) {
            return ERROR_NOT_FOUND;
        }

        // Only the last producer in element.mlt is searched for slots.
        MLTProducer mltProducer = element.mlt[element.mlt.length - 1];
        AssetProvider provider = new AssetProvider(context.getAssets());
        userVideoList = new ParameterizedItemFinder(provider).find(element, mltProducer);
        return ERROR_NONE;
    }

    @Override
    public void setParameterizedVideo(int index, String uri, int width, int height, long duration, String thumbPath) {
        // Unlike getParameterizedVideo, there is no range check here, so an index past the slot
        // count throws ArrayIndexOutOfBoundsException.
        VideoClip item = userVideoList[index];
        item.video = uri;
        item.videoWidth = width;
        item.videoHeight = height;
        // Dividing by 1,000,000 converts the duration to seconds, so 2,500,000 becomes 2.5, the
        // unit the base class compares against its 60 s limit.
        item.duration = duration / 1E06F;
        item.thumbnailURL = toURL(thumbPath);
    }

    @Override
    public void setParameterizedVideoTag(int index, @Nullable String tag) {
        VideoClip item = getParameterizedVideo(index);
        item.tag = tag;
    }

    @Override
    public int getParameterizedVideoCount() {
        return userVideoList.length;
    }

    @Override
    public VideoClip getParameterizedVideo(int index) {
        // Only indices at or past the end return null; a negative index still throws.
        if (index >= userVideoList.length) {
            return null;
        }
        return userVideoList[index];
    }

    @Override
    protected TrackGroup getAnimationList() {
        // A fresh group spans from 0 with an unbounded out point, so no appended track is cut off
        // by the group.
        Document document = ProjectCompat.createDocument();
        TrackGroup group = document.createNode(TrackGroup.class);
        group.setInPoint(0);
        group.setOutPoint(Float.POSITIVE_INFINITY);

        float offsetTime = 0;
        VideoClip[] videoList = userVideoList;
        for (VideoClip video : videoList) {
            TrackGroup track = video.getAnimationParameterSetList();
            AnimationTemplateModel[] array = video.getAnimationList();
            int childIndex = 0;
            for (Node childNode : track.getChildNodes()) {
                // Models are taken in step with the child tracks, which assumes the animation list
                // has an entry for each track.
                AnimationTemplateModel model = array[childIndex++];
                AnimationTrack animationTrack = (AnimationTrack) childNode;
                // Tracks starting at or after the clip's end are dropped, matching
                // targetEndsBefore.
                if (video.duration <= animationTrack.getInPoint()) {
                    // 动画被移除。
                    continue;
                }
                // The track is trimmed to the clip's end and shifted by the sum of earlier clip
                // durations. Clips of 4 s then 3 s, with a 1–5 s track in the second clip, give
                // 5–7 s on the group timeline.
                float outPoint = Math.min(video.duration, animationTrack.getOutPoint());
                AnimationTrack destination = document.adoptNode((AnimationTrack) animationTrack.cloneNode(true));
                model.fillTrack(document,destination);
                destination.setInPoint(animationTrack.getInPoint() + offsetTime);
                destination.setOutPoint(outPoint + offsetTime);
                group.appendChild(destination);
            }
            offsetTime += video.duration;
        }
        return group;
    }
}
