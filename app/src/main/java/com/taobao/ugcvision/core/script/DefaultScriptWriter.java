/*
 * Builds up a StandardScript from element edits: addElement stamps each model with a generated id
 * and places it in the script, while updateElement and deleteElement pass models straight to the
 * matching script method. The remaining callbacks store the mode and the playback time, or swap in
 * a replacement script. Text, image and video models are appended at the current end of the
 * content track rather than at the times they arrive with. The script held here is the one that
 * onScriptReady last supplied, or else the empty one created with the writer.
 */
package com.taobao.ugcvision.core.script;

import com.taobao.ugcvision.core.Utils;
import com.taobao.ugcvision.core.element.ElementType;
import com.taobao.ugcvision.core.script.models.AudioModel;
import com.taobao.ugcvision.core.script.models.DecorationModel;
import com.taobao.ugcvision.core.script.models.ImageModel;
import com.taobao.ugcvision.core.script.models.TextModel;
import com.taobao.ugcvision.core.script.models.TransitionModel;
import com.taobao.ugcvision.core.script.models.VideoModel;

public class DefaultScriptWriter implements IScriptWriter {

    protected StandardScript mStandardScript = new StandardScript();
    /**
     * Stays -1 until the first onTimeChanged call, so getCurrentTime returns -1 before any time is
     * reported.
     */
    protected long mCurrentTimeStamp = -1;
    private int mMode;

    @Override
    public void onWriterReady(int mode) {
        mMode = mode;
    }

    @Override
    public void addElement(ElementType type, Object o) {
        // Each case casts o to the model class for its type, so an object of another class fails
        // with ClassCastException; types with no case are ignored.
        switch (type) {
            case AUDIO:
                AudioModel audioModel = (AudioModel) o;
                // Audio keeps the from and to it arrived with; only text, image and video are
                // moved to the track end.
                audioModel.autoId = Utils.generateAutoId(type.name());
                mStandardScript.addAudio(audioModel);
                break;
            case TEXT:
                TextModel textModel = (TextModel) o;
                textModel.autoId = Utils.generateAutoId(type.name());
                /**
                 * 当前元素时间段的间隔 需要保持不变
                 */
                long timeInterval = textModel.to - textModel.from;

                /**
                 * 从轨道的最末端开始添加 保留时间段间隔的不变性
                 */
                textModel.from = mStandardScript.getLastContentTo();
                // Example: a text spanning 1000 to 3000, added when the last content ends at 5000,
                // becomes 5000 to 7000 and keeps its 2000 length.
                textModel.to = textModel.from + timeInterval;
                mStandardScript.addTextContent(textModel);
                break;

            case IMAGE:
                ImageModel imageModel = (ImageModel) o;
                imageModel.autoId = Utils.generateAutoId(type.name());
                /**
                 * 当前元素时间段的间隔 需要保持不变
                 */
                long imageInterval = imageModel.to - imageModel.from;

                /**
                 * 从轨道的最末端开始添加 保留时间段间隔的不变性
                 */
                imageModel.from = mStandardScript.getLastContentTo();
                imageModel.to = imageModel.from + imageInterval;
                mStandardScript.addImageContent(imageModel);
                break;

            case VIDEO:
                VideoModel videoModel = (VideoModel) o;
                videoModel.autoId = Utils.generateAutoId(type.name());
                /**
                 * 从轨道的最末端开始添加 时长取视频本身的时长
                 */
                videoModel.from = mStandardScript.getLastContentTo();
                // Video ignores its incoming to and takes its length from the source file, so from
                // plus that duration sets the end.
                long videoDuration = Utils.getVideoDuration(videoModel.src);
                videoModel.to = videoModel.from + videoDuration;
                mStandardScript.addVideoContent(videoModel);
                break;

            case TRANSITION:
                TransitionModel transitionModel = (TransitionModel) o;
                transitionModel.autoId = Utils.generateAutoId(type.name());
                // Transitions go through updateTransition rather than an add call, so adding one
                // hands it to the script's update path.
                mStandardScript.updateTransition(transitionModel);
                break;

            case DECORATE:
                DecorationModel decorationModel = (DecorationModel) o;
                decorationModel.autoId = Utils.generateAutoId(type.name());
                mStandardScript.addDecoration(decorationModel);
                break;
            default:
                break;
        }
    }

    @Override
    public void updateElement(ElementType type, Object o) {
        // Passes the caller's model as it is, with no new id or time shift; TRANSITION has no case
        // here or in deleteElement and is ignored.
        switch (type) {
            case AUDIO:
                mStandardScript.updateAudio((AudioModel) o);
                break;
            case TEXT:
                mStandardScript.updateTextContent((TextModel) o);
                break;

            case IMAGE:
                mStandardScript.updateImageContent((ImageModel) o);
                break;

            case VIDEO:
                mStandardScript.updateVideoContent((VideoModel) o);
                break;

            case DECORATE:
                mStandardScript.updateDecoration((DecorationModel) o);
                break;
        }
    }

    @Override
    public void deleteElement(ElementType type, Object o) {
        switch (type) {
            case AUDIO:
                mStandardScript.deleteAudio((AudioModel) o);
                break;
            case TEXT:
                mStandardScript.deleteTextContent((TextModel) o);
                break;

            case IMAGE:
                mStandardScript.deleteImageContent((ImageModel) o);
                break;

            case VIDEO:
                mStandardScript.deleteVideoContent((VideoModel) o);
                break;

            case DECORATE:
                mStandardScript.deleteDecoration((DecorationModel) o);
                break;
        }
    }

    @Override
    public void onTimeChanged(long currentTimeStamp) {
        this.mCurrentTimeStamp = currentTimeStamp;
    }

    @Override
    public long getCurrentTime() {
        return mCurrentTimeStamp;
    }

    @Override
    public void onScriptReady(StandardScript standardScript) {
        // Replaces the whole script, so elements added to the previous one are no longer reachable
        // through this writer.
        mStandardScript = standardScript;
    }

    @Override
    public void onSeekTo(long time) {

    }

    @Override
    public int getMode() {
        return mMode;
    }

    @Override
    public StandardScript getStandardScript() {
        return mStandardScript;
    }

    @Override
    public void release() {

    }
}
