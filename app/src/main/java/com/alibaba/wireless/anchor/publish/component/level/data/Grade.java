/*
 * Public-field holder for one level's display data: the level as an int, scores, titles and images
 * as strings, and a max-level flag. Its static initializer calls Dog.watch once at class load.
 */
package com.alibaba.wireless.anchor.publish.component.level.data;

import com.alibaba.wireless.belrevia.Dog;

public class Grade {
    public boolean maxGrade;
    public int grade;
    public String gradeTitle;
    public String backgroundImg;
    public String score;
    public String nextGradeNeedScore;
    public String nextGradeTitle;
    public String streamerMaxGradeIndex;
    public int streamerAnnotationLevel;
    public String streamerAnnotationContent;
    public String gradeIcon;
    public String upgradePromotionText;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }
}
