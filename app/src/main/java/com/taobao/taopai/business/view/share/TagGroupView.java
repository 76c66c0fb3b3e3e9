/*
 * Builds a picker for one tag category as a title, horizontal rows of up to four tag buttons and a
 * closing divider. Each button carries its TagsBean as its view tag, which lets the click handler
 * and the restore step read it back. A click toggles the button, turns off every other button of
 * the group and reports each change to the listener as a GroupTags value. After the rows are
 * built, the first saved GroupTags that matches a tag is replayed as a click, so a listener must
 * be set before setData to hear the restored selection.
 */
package com.taobao.taopai.business.view.share;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.bean.share.TagResultModel;
import com.taobao.taopai.utils.TPViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one tag category as a title followed by rows of at most four tag buttons, where at most
 * one tag in the group is activated at a time.
 */
public class TagGroupView extends LinearLayout {
    /**
     * Row width in tags; it also decides which tag loses its left margin and when a row is closed
     * and added.
     */
    private final int TAGS_COUNT_SINGLE_LINE = 4;
    private TagResultModel.GroupBean mGroupBean;
    private TextView mTagTitleView;
    private TextView mTagSubtitleView;
    /**
     * Holds every tag view of the latest build in display order; both the one-selected-per-group
     * rule and the restore step walk this list.
     */
    private List<TextView> mCurrentGroupTagItemViews = new ArrayList<>();
    private OnGroupTagChangeListener mOnGroupTagChangeListener;

    public TagGroupView(Context context) {
        super(context);
        init(context);
    }

    public TagGroupView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TagGroupView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
    }

    /**
     * Rebuilds the whole view. oldGroupTags restores a previous selection and may be null. With a
     * null model or no tags, the view is left empty, with no divider.
     */
    public void setData(TagResultModel.GroupBean model, ArrayList<GroupTags> oldGroupTags) {
        this.mGroupBean = model;
        // Tag views are added to the list only together with child views, so checking the child
        // count is enough to keep stale views out of the list.
        if (getChildCount() > 0) {
            mCurrentGroupTagItemViews.clear();
            removeAllViews();
        }
        if (mGroupBean == null || mGroupBean.getTags() == null || mGroupBean.getTags().isEmpty()) {
            return;
        }

        /* 添加 title 和 subtitle */
        View titleView = View.inflate(getContext(), R.layout.taopai_view_share_tag_item_title, this);
        mTagTitleView = (TextView) titleView.findViewById(R.id.taopai_share_tags_group_title);
        mTagSubtitleView = (TextView) titleView.findViewById(R.id.taopai_share_tags_group_subtitle);
        mTagTitleView.setText(model.getCategoryName());
        mTagSubtitleView.setText("必选一项");


        /* 添加 tags */
        int itemCount = model.getTags().size();
        // The first row is created up front; each row is added once it is full or holds the last
        // tag, and is then replaced by a fresh one.
        LinearLayout lineLayout = getLineLayout();
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        for (int i = 0; i < itemCount; i++) {
            final TagResultModel.GroupBean.TagsBean tag = model.getTags().get(i);

            // Position within the row; with four per row, tag 5 (i = 4) opens the second row at
            // index 0.
            final int index = i % TAGS_COUNT_SINGLE_LINE;

            // Inflating against the row without attaching gives the item LinearLayout params from
            // the row, which is what lets the MarginLayoutParams cast below succeed.
            final TextView itemView = (TextView) layoutInflater.inflate(R.layout.taopai_item_share_tag, lineLayout, false);
            itemView.setTag(tag);
            itemView.setText(tag.getName());

            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    /* true 表示选中 */
                    boolean isOldChecked = itemView.isActivated();
                    // Toggling means a second click on the activated tag turns it off, so a group
                    // can end up with no selection.
                    itemView.setActivated(!isOldChecked);

                    GroupTags newChangeTag = new GroupTags(mGroupBean.getCategoryId(), mGroupBean.getCategoryName(), tag.getTagId(), tag.getName());
                    /* 当前标签选中状态, State none -> tag 组中选中的标签id已经被取消，不再是选中状态 */
                    if (!itemView.isActivated()) {
                        if (mOnGroupTagChangeListener != null) {
                            mOnGroupTagChangeListener.onTagChange(newChangeTag, false);
                        }
                        return;
                    }

                    /* 此时的State为选中状态，以为要选中同组的另一个TAG，故取消上一个已选中的状态 */
                    for (TextView otherSelectItemView : mCurrentGroupTagItemViews) {
                        if (itemView == otherSelectItemView) {
                            continue;
                        }
                        otherSelectItemView.setActivated(false);

                        /* 回调 */
                        TagResultModel.GroupBean.TagsBean oldTag = (TagResultModel.GroupBean.TagsBean) otherSelectItemView.getTag();
                        if (oldTag == null) {
                            continue;
                        }
                        if (mOnGroupTagChangeListener != null) {
                            mOnGroupTagChangeListener.onTagChange(new GroupTags(mGroupBean.getCategoryId(), mGroupBean.getCategoryName(), oldTag.getTagId(), oldTag.getName()), false);
                        }
                    }
                    /* 回调 */
                    if (mOnGroupTagChangeListener != null) {
                        mOnGroupTagChangeListener.onTagChange(newChangeTag, true);
                    }
                }
            });

            // The first tag of a row drops its left margin so that rows line up with the left
            // edge.
            if (index == 0) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
                params.leftMargin = 0;
            }

            lineLayout.addView(itemView);
            mCurrentGroupTagItemViews.add(itemView);

            /* 换行 */
            if (index == TAGS_COUNT_SINGLE_LINE - 1 || i == itemCount - 1) {
                LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                // The 15 dp gap is converted to pixels for the current screen density.
                layoutParams.bottomMargin = TPViewUtil.dip2px(getContext(), 15);
                addView(lineLayout, layoutParams);
                // After the last tag, this fresh row is created but never added.
                lineLayout = getLineLayout();
            }
        }

        // 查询所有保存的tag，恢复选中状态
        if (oldGroupTags != null) {
            // The outer loop stops after the first saved entry that matches, so at most one tag is
            // restored, in keeping with one selection per group.
            for (GroupTags oldGroupTag : oldGroupTags) {

                boolean isChecked = false;
                for (TextView itemViews : mCurrentGroupTagItemViews) {
                    TagResultModel.GroupBean.TagsBean groupTag = (TagResultModel.GroupBean.TagsBean) itemViews.getTag();

                    // A null saved entry skips every tag view without matching, and the outer loop
                    // moves on to the next entry.
                    if (oldGroupTag == null) {
                        continue;
                    }
                    // A match needs the group id and name and the tag id and name all equal, which
                    // is stricter than GroupTags.equals.
                    if (TextUtils.equals(mGroupBean.getCategoryId(), oldGroupTag.groupId)
                            && TextUtils.equals(mGroupBean.getCategoryName(), oldGroupTag.groupName)
                            && TextUtils.equals(groupTag.getTagId(), oldGroupTag.tagId)
                            && TextUtils.equals(groupTag.getName(), oldGroupTag.tagName)) {

                        // performClick runs the same handler as a user tap. No tag is activated
                        // yet, so the tag becomes activated and the listener gets the false calls
                        // for the others and then a true call.
                        itemViews.performClick();
                        isChecked = true;
                        break;
                    }
                }

                /* 已经被点击了，就不要执行其他的了 */
                if (isChecked) {
                    break;
                }
            }
        }

        // The divider is added only when tags were built, because the early return skips it.
        addView(createDividerLine());
    }

    @NonNull
    private LinearLayout getLineLayout() {
        // Each row spans the full width and grows to fit its tallest tag.
        LinearLayout lineLayout = new LinearLayout(getContext());
        lineLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        lineLayout.setOrientation(HORIZONTAL);
        return lineLayout;
    }

    /**
     * 创建分割线
     */
    private View createDividerLine() {
        View dividerLine = new View(getContext());
        // The height is 1 raw pixel, not 1 dp, so its thickness on screen varies with density.
        dividerLine.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        dividerLine.setBackgroundResource(R.color.taopai_white_10percent);
        return dividerLine;
    }

    public void setOnGroupTagChangeListener(OnGroupTagChangeListener onGroupTagChangeListener) {
        this.mOnGroupTagChangeListener = onGroupTagChangeListener;
    }

    public interface OnGroupTagChangeListener {
        /**
         * isSeleted is true when the tag was just activated and false when it was turned off,
         * either by its own click or because another tag in the group was chosen.
         */
        void onTagChange(GroupTags groupTags, boolean isSeleted);
    }


    /**
     * 标签数据实体类
     */
    public static class GroupTags implements Parcelable {

        /**
         * All four fields are final and set only by the constructors, so an instance cannot change
         * after creation.
         */
        public final String groupId;
        public final String groupName;
        public final String tagId;
        public final String tagName;

        public GroupTags(String groupId, String groupName, String tagId, String tagName) {
            this.groupId = groupId;
            this.groupName = groupName;
            this.tagId = tagId;
            this.tagName = tagName;
        }

        /**
         * Equality and hash use only groupId and tagId; names are ignored. Both ids must be
         * non-null, or equals and hashCode throw.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            GroupTags groupTags = (GroupTags) o;

            return groupId.equals(groupTags.groupId) && tagId.equals(groupTags.tagId);

        }

        @Override
        public int hashCode() {
            int result = groupId.hashCode();
            result = 31 * result + tagId.hashCode();
            return result;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Fields are read back in this same order in the Parcel constructor; changing one
            // order without the other mixes up the fields.
            dest.writeString(this.groupId);
            dest.writeString(this.groupName);
            dest.writeString(this.tagId);
            dest.writeString(this.tagName);
        }

        /**
         * Used only by CREATOR to rebuild an instance from a parcel written by writeToParcel.
         */
        protected GroupTags(Parcel in) {
            this.groupId = in.readString();
            this.groupName = in.readString();
            this.tagId = in.readString();
            this.tagName = in.readString();
        }

        /**
         * Android looks up this public static field by the name CREATOR when it unparcels a
         * GroupTags, for example from an ArrayList of them placed in a Bundle.
         */
        public static final Creator<GroupTags> CREATOR = new Creator<GroupTags>() {
            @Override
            public GroupTags createFromParcel(Parcel source) {
                return new GroupTags(source);
            }

            @Override
            public GroupTags[] newArray(int size) {
                return new GroupTags[size];
            }
        };
    }

}
