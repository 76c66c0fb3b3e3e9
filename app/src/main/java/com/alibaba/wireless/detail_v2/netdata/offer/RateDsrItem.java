/*
 * Holds one rating score row: a numeric average score alongside its name, short name and two
 * string-valued comparison fields, exposed through plain getter and setter pairs with a toString
 * for logging.
 */
package com.alibaba.wireless.detail_v2.netdata.offer;

public class RateDsrItem {
    private String diffRate;
    /**
     * Primitive double, so it reads 0.0 until set; every other field stays null until its setter
     * runs.
     */
    private double avgScore;
    private String name;
    private String indScorePer;
    private String shortName;
    public void setDiffRate(String diffRate) {
         this.diffRate = diffRate;
     }
     public String getDiffRate() {
         return diffRate;
     }

    public void setAvgScore(double avgScore) {
         this.avgScore = avgScore;
     }
     public double getAvgScore() {
         return avgScore;
     }

    public void setName(String name) {
         this.name = name;
     }
     public String getName() {
         return name;
     }

    public void setIndScorePer(String indScorePer) {
         this.indScorePer = indScorePer;
     }
     public String getIndScorePer() {
         return indScorePer;
     }

    public void setShortName(String shortName) {
         this.shortName = shortName;
     }
     public String getShortName() {
         return shortName;
     }

    @Override
    public String toString() {
        // Wraps every value in single quotes, numbers included, so an avgScore of 4.5 prints as
        // avgScore = '4.5'.
        return "RateDsrItem{" +
                "diffRate = '" + diffRate + '\'' +
                ",avgScore = '" + avgScore + '\'' +
                ",name = '" + name + '\'' +
                ",indScorePer = '" + indScorePer + '\'' +
                ",shortName = '" + shortName + '\'' +
                "}";
    }
}
