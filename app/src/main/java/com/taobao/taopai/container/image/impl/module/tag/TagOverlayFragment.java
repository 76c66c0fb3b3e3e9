/*
 * Hosts the tag layer over the edited image, backed by a TagManager whose changes are drawn by the
 * LabelGroup. Tags arrive two ways: draft tags restored before the view exists are queued in mTags
 * and added in onViewCreated, and edits from the tag panel come through the IOverlayInterface this
 * fragment registers with TagModuleGroup. Every such edit writes the whole tag list as JSON into
 * the current page's extra data under "tags". The LabelGroup callback records which tag and which
 * position the next edit targets.
 */
package com.taobao.taopai.container.image.impl.module.tag;

import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.business.draft.DraftHelperV2;
import com.taobao.taopai.business.image.edit.tag.LabelGroup;
import com.taobao.taopai.business.image.edit.tag.Tag;
import com.taobao.taopai.business.image.edit.tag.TagManager;
import com.taobao.taopai.container.edit.mediaeditor.ImageEditor;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.taopai.container.plugin.PluginCompat;

import java.util.List;

public class TagOverlayFragment extends CustomFragment<TagOverlayModule> {

    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }

    private LabelGroup mLabelGroup;
    private TagManager mTagManager;
    private List<Tag> mTags;
    /**
     * A currentIndex of -1 means the next edit adds a new tag; any other value names the tag to
     * update. currentX and currentY give the pixel position for an add.
     */
    private int currentIndex=-1, currentX, currentY;
    private ImageEditor imageEditor;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pluginCompat = new PluginCompat(getModule().getEditorSession());
        imageEditor = getModule().getEditorSession().getImageEditor();
    }

    private PluginCompat pluginCompat;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ly_tag_overlay, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLabelGroup = view.findViewById(R.id.labelGroup);
        mLabelGroup.setDeleteButton(view.findViewById(R.id.ll_delete_btn_and_text));
        mTagManager = new TagManager();
        // Bound to this LabelGroup instance as an inner class, so TagManager changes are drawn on
        // this view.
        LabelGroup.TagChangedListener tagChangedListener = mLabelGroup.new TagChangedListener();
        mTagManager.setListener(tagChangedListener);
        mLabelGroup.setTagManager(mTagManager);
        mLabelGroup.setLabelGroupCallback(mLabelGroupCallback);

        // Posted so that the bounds are read after layout, when they are no longer zero; for
        // example, a 1080x1440 group sets the default add point to 540, 720.
        mLabelGroup.post(() -> {
            Rect rect = new Rect();
            rect.top = mLabelGroup.getTop();
            rect.left = mLabelGroup.getLeft();
            rect.right = mLabelGroup.getRight();
            rect.bottom = mLabelGroup.getBottom();
            currentX = mLabelGroup.getWidth()/2;
            currentY = mLabelGroup.getHeight()/2;
            mLabelGroup.updateImageRect(rect);
        });

        getModule().getModuleGroup().registerOverlayInterface(new TagModuleGroup.IOverlayInterface() {
            @Override
            public void addorUpdateTag(String text, Tag tag) {
                // The update path stamps the recorded index on the tag so TagManager replaces that
                // tag instead of adding another.
                if(-1!=currentIndex){
                    Log.d("Edit", "updateTag: "+currentIndex+" "+tag.getTagName());
                    tag.setIndex(currentIndex);
                    mTagManager.updateTag(text,tag);
                }else{
                    tag.setDirection("right");
                    // Uses the pixel position when one is set, else the relative centre 0.5, 0.5.
                    if(currentX != -1 && currentY!=-1){
                        tag.setRealX(currentX);
                        tag.setRealY(currentY);
                    }else {
                        tag.setPosX(0.5f);
                        tag.setPosY(0.5f);
                    }
                    Log.d("Edit", "updateTag: "+currentIndex+" "+tag.getTagName());
                    mTagManager.addTag(null, tag);
                }
                // Runs after both branches, so the page's stored tags always match the manager's
                // current list.
                pluginCompat.injectExtaMsg(imageEditor.getCurrentPage(), "tags", mTagManager.saveToJson());
            }
        });

        if (mTags != null) {
            for (Tag tag: mTags) {
                tag.setRealX(-1);
                tag.setRealY(-1);
                mTagManager.addTag(null, tag);
            }
            // Cleared so that a second view creation does not add the same tags twice.
            mTags = null;
        }
    }

    LabelGroup.LabelGroupCallback mLabelGroupCallback = new LabelGroup.LabelGroupCallback() {
        @Override
        public void performAddTag(int index, String text, int x, int y, boolean direction) {
            // Remembers the tag the user touched and its position for the next addorUpdateTag
            // call.
            currentIndex = index;
            currentX = x;
            currentY = y;
        }
    };

    @Override
    public void saveDraft(DraftHelperV2 draftHelper) {
        super.saveDraft(draftHelper);
        // The whole manager is saved under id 0; restoreDraft ignores the id and checks the
        // object's type instead.
        draftHelper.setTagDraft(0, mTagManager);
    }

    @Override
    public void restoreDraft(int id, Object object) {
        super.restoreDraft(id, object);
        // Accepted only when the list is non-empty and its first element is a Tag, as only the
        // first is checked. The list must arrive before onViewCreated, the only place mTags is
        // consumed.
        if (object instanceof List && ((List) object).size() > 0) {
            if (((List) object).get(0) instanceof Tag) {
                mTags = (List<Tag>) object;
            }
        }
    }
}
