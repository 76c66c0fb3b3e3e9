/*
 * Holds constants shared by the business router: the workflow boundary markers, the request codes
 * used when forwarding between workflow pages, and the branch names.
 */
package com.taobao.taopai.business.bizrouter;

public class RouterConstants {

    public static final String WORKFLOW_START_FLAG = "start";

    /**
     * TPControllerManager.next compares a node's pageUrl with this marker. Reaching it writes the
     * result and pops all pages instead of opening a new one.
     */
    public static final String WORKFLOW_END_FLAG = "end";

    /**
     * TPControllerManager passes this code to forResult in the default nextTo forms, and as the
     * literal 2001 in next.
     */
    public static final int BIZ_ROUTER_FORWARD_REQUEST_CODE = 2001;

    public static final int BIZ_ROUTER_FORWARD_REQUEST_CODE_FORBID_EXIT = 2002;


    public static final String BRANCH_ONLY = "";

    public static final String BRANCH_IMAGE_PICKER = "imagePicker";

    public static final String BRANCH_IMAGE_CLIP = "imageClip";

    public static final String BRANCH_IMAGE_EDIT = "imageEdit";

    public static final String BRANCH_VIDEO_PICKER = "videoPicker";

    public static final String BRANCH_GALLERY_EDIT = "galleryEdit";

    public static final String BRANCH_VIDEO_PREVIEW = "videoPreview";

    public static final String BRANCH_VIDEO_EDIT = "videoEdit";

    public static final String BRANCH_MUSIC_RECORD = "musicRecord";

    public static final String BRANCH_MUSIC_CHOOSE = "musicChoose";

    public static final String BRANCH_MUSIC_DETAIL = "musicDetail";

    public static final String BRANCH_MUSIC_CATEGORY = "musicCategory";

    public static final String BRANCH_GALLERY_PREVIEW = "galleryPreview";
}
