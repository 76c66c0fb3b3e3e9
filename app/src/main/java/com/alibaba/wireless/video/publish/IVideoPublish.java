package com.alibaba.wireless.video.publish;

import android.content.Intent;
import android.text.SpannableString;

/**
 * One way of publishing a video from PublishVideoActivity (a video of the seller's own, or one
 * made from a template): the screen hands each of its actions to it.
 */
public interface IVideoPublish {

    void init(PublishVideoActivity context);

    /** Updates the screen to what has been chosen so far. */
    void checkStatus(PublishVideoActivity context);

    /** Enables the submit button when everything needed is chosen. */
    void checkCanUpload(PublishVideoActivity context);

    void submit(PublishVideoActivity context);

    void addVideo(PublishVideoActivity context);

    void delVideo(PublishVideoActivity context);

    void clickVideo(PublishVideoActivity context);

    void addOffer(PublishVideoActivity context);

    void delOffer(PublishVideoActivity context);

    void addVideoType(PublishVideoActivity context);

    boolean hasVideoType();

    void onActivityResult(PublishVideoActivity context, int requestCode, int resultCode, Intent data);

    String getTitle();

    SpannableString uploadHintContent();
}
