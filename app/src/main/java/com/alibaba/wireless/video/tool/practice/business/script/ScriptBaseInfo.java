/*
 * Data object that fastjson fills from a response holding up to five script sections, each
 * wrapping a list of DataBean entries. Hyphenated JSON keys such as pict-short-title are not valid
 * Java identifiers, so @JSONField maps them onto fields. Unannotated fields bind by their own
 * name. Each DataBean shape follows the example JSON in the class comment.
 */
package com.alibaba.wireless.video.tool.practice.business.script;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ScriptBaseInfo implements IMTOPDataObject {

    /**
     * shortTitle : {"data":[{"pict-short-title":["xxx","xxxx"],"pict-short-title-two-parts":[["xxx","xxxx"]]}]}
     * maidian : {"data":[{"sell-points-merge":[["xxx","xxxxx","mnbmnm"],["AXA","SXX","SS"]]}]}
     * taowai : {"data":[{"wt-feed-title":[["12345","6576"],["xnxnnt","xxxxnn"]]}]}
     * changjing : {"data":[{"text":"+xxxxx+","type":"1","template":"体验:xxx"},{"text":"+xxxx+","type":"2","template":"体验:xxx"}]}
     */

    public ShortTitleBean shortTitle;
    /**
     * These section fields have no initializer, so any key absent from the JSON leaves its field
     * null, and readers must null-check each section and its data list.
     */
    public MaidianBean maidian;
    public TaowaiBean taowai;
    public ChangjingBean changjing;
    /**
     * longText does not appear in the example above; each of its entries carries only a text
     * string.
     */
    public LongTextBean longText;

    public static class LongTextBean {
        public List<DataBean> data;

        public static class DataBean {
            /**
             * text : ２３６２３６８８８８８８８８８８８８８８８８８２３６２３６８８８８８８８８８８８８８８８８８８２３６２３６８８８８８８８８８８８８８８８８８８８２３６２３６８８８８８８８８８８８８８８８８８８２３６２３６８８８８８８８８８８８８８８８８８８
             */

            public String text;
        }
    }

    /**
     * Each entry holds a flat list of strings and, one level deeper, a list of string lists, as in
     * the example value [["xxx","xxxx"]].
     */
    public static class ShortTitleBean {
        public List<DataBean> data;

        public static class DataBean {
            /**
             * pict-short-title : ["xxx","xxxx"]
             * pict-short-title-two-parts : [["xxx","xxxx"]]
             */

            @JSONField(name = "pict-short-title")
            public List<String> pictshorttitle;
            @JSONField(name = "pict-short-title-two-parts")
            public List<List<String>> pictshorttitletwoparts;
        }
    }

    public static class MaidianBean {
        public List<DataBean> data;

        /**
         * sell-points-merge is a list of string groups; the example groups hold three strings
         * each, but nothing here fixes that length.
         */
        public static class DataBean {

            /**
             * sell-points-merge : [["xxx","xxxxx","mnbmnm"],["AXA","SXX","SS"]]
             */

            @JSONField(name = "sell-points-merge")
            public List<List<String>> sellpointsmerge;
        }
    }

    public static class TaowaiBean {
        public List<DataBean> data;

        /**
         * wt-feed-title has the same list-of-string-lists shape as sell-points-merge, with two
         * strings per group in the example.
         */
        public static class DataBean {
            /**
             * wt-feed-title : [["12345","6576"],["xnxnnt","xxxxnn"]]
             */

            @JSONField(name = "wt-feed-title")
            public List<List<String>> wtfeedtitle;
        }
    }

    public static class ChangjingBean {
        public List<DataBean> data;

        /**
         * All three fields are strings, so type holds text such as "1" or "2" rather than a number
         * and must be compared as a string.
         */
        public static class DataBean {
            /**
             * text : +xxxxx+
             * type : 1
             * template : 体验:xxx
             */

            public String text;
            public String type;
            public String template;
        }
    }
}
