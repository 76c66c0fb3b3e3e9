/*
 * Holds one article entry from a response and turns its raw fields into bindable display values.
 * Read and item counts are shortened by toInt into units of ten thousand or a hundred million. The
 * tag-visibility getters decide how many leading tags fit within screanWdith characters and, as a
 * side effect, fill the tag OBFields. buildImage copies the first three image URLs into the
 * picture OBFields.
 */
package com.alibaba.wireless.v5.pick.model;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;

import java.text.DecimalFormat;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PickBodyListModel implements IMTOPDataObject {

    public String title;

    public long readCount;

    public long offerCount;

    public long publishTime;

    public List<String> imgUrlList;

    public int imgStyle;

    public long id;

    public String linkUrl;

    public List<String> tagList;

    public String summary;

    public String timeName;

    public OBField<Object> pickImage1 = new OBField<>();

    public OBField<Object> pickImage2 = new OBField<>();

    public OBField<Object> pickImage3 = new OBField<>();

    public OBField<Object> tagStr_tag1 = new OBField<>();
    public OBField<Object> tagStr_tag2 = new OBField<>();
    public OBField<Object> tagStr_tag3 = new OBField<>();

    /**
     * Character budget for the tags: each visibility getter checks that the running total length
     * of the tags up to its own is strictly less than this.
     */
    public int screanWdith = 14;//给标签能显示的字符串设置最大值

    @UIField(bindKey = "timeName")
    public String getTimeName() {
        return timeName;
    }

    public void setTimeName(String timeName) {
        this.timeName = timeName;
    }

    @UIField(bindKey = "secname")
    public String getSummary() {
        return summary;
    }

    public List<String> getImgUrlList() {
        return imgUrlList;
    }

    @UIField(bindKey = "titlename")
    public String getTitle() {
        return title;
    }

    @UIField(bindKey = "offerreads")
    public String getReadCount() {
        // Prefixes the shortened count with a label and two spaces; e.g. 12345 reads becomes the
        // label followed by 1.2 and the ten-thousand unit.
        return toInt(readCount) == null ? "阅读  0" : "阅读  " + toInt(readCount);
    }

    @UIField(bindKey = "offernums")
    public String getOfferCount() {
        return toInt(offerCount) == null ? "商品  0" : "商品  " + toInt(offerCount);
    }

    public List<String> getTagList() {
        return tagList;
    }

    /**
     * Needs at least three URLs, since get(0..2) throws on a shorter list; the list order here
     * only calls it when the list holds exactly three.
     */
    public void buildImage() {
        pickImage1.set(imgUrlList.get(0));
        pickImage2.set(imgUrlList.get(1));
        pickImage3.set(imgUrlList.get(2));

    }


    @UIField(bindKey = "tagvisi_tag1")
    public int getVisibleTag1() {
        // The tag text OBField is filled only when the tag is shown, so a hidden tag keeps
        // whatever text it held before.
        if (tagList != null) {
            if (tagList.size() >= 1 && !TextUtils.isEmpty(tagList.get(0))) {
                if (tagList.get(0).length() < screanWdith) {
                    tagStr_tag1.set(tagList.get(0));
                    return View.VISIBLE;
                }
            }
        }
        return View.GONE;
    }

    @UIField(bindKey = "tagvisi_tag2")
    public int getVisibleTag2() {
        if (tagList != null) {
            if (tagList.size() >= 2 && !TextUtils.isEmpty(tagList.get(1))) {
                if ((tagList.get(0).length() + tagList.get(1).length()) < screanWdith) {
                    tagStr_tag2.set(tagList.get(1));
                    return View.VISIBLE;
                }
            }
        }
        return View.GONE;
    }

    @UIField(bindKey = "tagvisi_tag3")
    public int getVisibleTag3() {
        if (tagList != null) {
            if (tagList.size() >= 3 && !TextUtils.isEmpty(tagList.get(2))) {
                // With tag lengths 5, 6 and 3, tag 1 shows (5 < 14), tag 2 shows (11 < 14), but
                // tag 3 is hidden because 14 is not under 14.
                if ((tagList.get(0).length() + tagList.get(1).length() + tagList.get(2).length()) < screanWdith) {
                    tagStr_tag3.set(tagList.get(2));
                    return View.VISIBLE;
                }
            }
        }
        return View.GONE;
    }



    /**
     * Below 10000 the count is printed as is; up to 10^8 it is divided by 10000 with at most one
     * decimal kept; above that it is divided by 10^8. E.g. 9999 gives 9999, 10000 gives 1 with the
     * ten-thousand unit, 12345 gives 1.2, and 150000000 gives 1.5 with the hundred-million unit.
     */
    public String toInt(Long numbers) {
        String numsStr = null;
        DecimalFormat df = new DecimalFormat("0.#");
        if (numbers < 10000) {
            numsStr = numbers + "";
        } else if ((10000 <= numbers) && (numbers < 100000000)) {
            double num = numbers / 10000.0;
            numsStr = df.format(num) + "万";
        } else if (numbers >= 100000000) {
            double num = numbers / 100000000.0;
            numsStr = df.format(num) + "亿";
        }
        return numsStr;
    }

}
