// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.bean.share.TagResultModel: the tag groups of
// the share page's tag request (each group a category with its tags); a JSON bean that keeps what it is given.
package com.taobao.taopai.business.bean.share;

import java.util.ArrayList;

public class TagResultModel {
    private ArrayList<GroupBean> groups;

    public ArrayList<GroupBean> getGroups() { return groups; }

    public void setGroups(ArrayList<GroupBean> groups) { this.groups = groups; }

    public static class GroupBean {
        private String categoryId;
        private String categoryName;
        private ArrayList<TagsBean> tags;

        public String getCategoryId() { return categoryId; }

        public void setCategoryId(String categoryId) { this.categoryId = categoryId; }

        public String getCategoryName() { return categoryName; }

        public void setCategoryName(String categoryName) { this.categoryName = categoryName; }

        public ArrayList<TagsBean> getTags() { return tags; }

        public void setTags(ArrayList<TagsBean> tags) { this.tags = tags; }

        public static class TagsBean {
            private String name;
            private String tagId;

            public String getName() { return name; }

            public void setName(String name) { this.name = name; }

            public String getTagId() { return tagId; }

            public void setTagId(String tagId) { this.tagId = tagId; }
        }
    }
}
