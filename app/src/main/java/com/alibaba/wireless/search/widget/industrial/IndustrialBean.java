/*
 * Holds one category entry for the industrial filter list: the category id, its image and label,
 * whether it is selected, and two flags that record whether the entry has been exposed and whether
 * it has been exposed for the first time. Every field is a plain value with a getter and a setter,
 * and nothing here keeps the two exposure flags consistent with each other.
 */
package com.alibaba.wireless.search.widget.industrial;

public class IndustrialBean {
     private String catId;
     private String imageUrl;
     private String text;
     private boolean selected;
     private boolean isExposed;//是否曝光
     private boolean isFrontExposed;//是否第一次曝光

     public String getCatId() {
          return catId;
     }

     public String getImageUrl() {
          return imageUrl;
     }

     public String getText() {
          return text;
     }

     public boolean isExposed() {
          return isExposed;
     }

     public boolean isFrontExposed() {
          return isFrontExposed;
     }

     public boolean isSelected() {
          return selected;
     }

     public void setCatId(String catId) {
          this.catId = catId;
     }

     public void setExposed(boolean exposed) {
          isExposed = exposed;
     }

     public void setFrontExposed(boolean frontExposed) {
          isFrontExposed = frontExposed;
     }

     public void setImageUrl(String imageUrl) {
          this.imageUrl = imageUrl;
     }

     public void setSelected(boolean selected) {
          this.selected = selected;
     }

     public void setText(String text) {
          this.text = text;
     }
}
