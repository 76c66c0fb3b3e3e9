/*
 * Serializable data holder for a combination-buy section: a merged image, an iswlImage flag, a
 * list of item entries and two fastjson JSONObject maps, with the nested CombinationBuyItemModel
 * describing each entry by offer id, jump URL, a point message with X and Y coordinates, a price
 * and its own two JSONObject maps. Every accessor first asks InstrumentAPI whether its class's
 * static $surgeonFlag hook supports the accessor's string id; if so the hook takes the call and
 * the field is neither read nor written. Otherwise each getter returns its field as stored and
 * each setter assigns the reference it is given, with no validation.
 */
package com.alibaba.wireless.detail_ng.model;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;
import java.util.List;

public class CombinationBuyModel implements Serializable {
    /**
     * Static, so one hook serves all instances of the outer class; the nested class has its own
     * hook field with its own ids.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Boxed Boolean that stays null until setIswlImage is called; the setter takes a primitive, so
     * it can only store true or false.
     */
    private Boolean iswlImage;
    private String mergeImage;
    /**
     * Held by reference and handed back as is by getCombinationInfos, so changes made through the
     * returned list show in the model. Null until set.
     */
    private List<CombinationBuyItemModel> combinationInfos;
    /**
     * trackInfo and utCustomMap are kept as untyped fastjson objects; no key in them is read
     * anywhere in this class.
     */
    private JSONObject trackInfo;
    private JSONObject utCustomMap;

    public List<CombinationBuyItemModel> getCombinationInfos() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            // Raw List cast, so whatever list the hook returns passes through without any check of
            // its elements.
            return (List) surgeon.surgeon$dispatch("1", new Object[]{this});
        } else {
            return this.combinationInfos;
        }
    }

    public String getMergeImage() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        } else {
            return this.mergeImage;
        }
    }

    public JSONObject getTrackInfo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (JSONObject) surgeon.surgeon$dispatch("7", new Object[]{this});
        } else {
            return this.trackInfo;
        }
    }

    public JSONObject getUtCustomMap() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (JSONObject) surgeon.surgeon$dispatch("9", new Object[]{this});
        } else {
            return this.utCustomMap;
        }
    }

    /**
     * Returns the boxed field, so a caller that unboxes it directly throws NullPointerException
     * when the flag was never set.
     */
    public Boolean isIswlImage() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{this});
        } else {
            return this.iswlImage;
        }
    }

    public void setCombinationInfos(List<CombinationBuyItemModel> combinationInfos) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, combinationInfos});
        } else {
            this.combinationInfos = combinationInfos;
        }
    }

    /**
     * Ids pair each setter's even number with the odd number just below it for the matching
     * getter: 3 for isIswlImage and 4 here, 1 and 2 for the list, up to 9 and 10 for utCustomMap.
     */
    public void setIswlImage(boolean iswlImage) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            // The primitive is boxed to Boolean.TRUE or Boolean.FALSE to fit the hook's Object[]
            // arguments.
            surgeon.surgeon$dispatch("4", new Object[]{this, iswlImage ? Boolean.TRUE : Boolean.FALSE});
        } else {
            this.iswlImage = iswlImage;
        }
    }

    public void setMergeImage(String mergeImage) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, mergeImage});
        } else {
            // When the hook supports id 6 this assignment is skipped, so a later local
            // getMergeImage still returns the earlier value.
            this.mergeImage = mergeImage;
        }
    }

    public void setTrackInfo(JSONObject trackInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, trackInfo});
        } else {
            this.trackInfo = trackInfo;
        }
    }

    public void setUtCustomMap(JSONObject utCustomMap) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, utCustomMap});
        } else {
            this.utCustomMap = utCustomMap;
        }
    }

    /**
     * Also Serializable, which serializing an outer model with entries in its list depends on.
     */
    public static class CombinationBuyItemModel implements Serializable {
        /**
         * Separate hook from the outer class with ids 1 to 16 in getter/setter pairs; id 1 here
         * means getPointMessage, not the outer getCombinationInfos.
         */
        private static transient ISurgeon $surgeonFlag;

        private String slaveOfferId;
        private String jumpUrl;
        private String pointMessage;
        /**
         * Primitive doubles default to 0.0, so an unset point cannot be told apart from one set to
         * zero.
         */
        private double pointX;
        private double pointY;
        /**
         * Price is kept as text; nothing here parses or formats it as a number.
         */
        private String price;

        private JSONObject trackInfo;
        private JSONObject utCustomMap;

        public String getJumpUrl() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "11")) {
                return (String) surgeon.surgeon$dispatch("11", new Object[]{this});
            } else {
                return this.jumpUrl;
            }
        }

        public String getPointMessage() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
            } else {
                return this.pointMessage;
            }
        }

        public double getPointX() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                // The hook's result must be a non-null Double, because it is cast and unboxed
                // before it is returned.
                return ((Double) surgeon.surgeon$dispatch("3", new Object[]{this})).doubleValue();
            } else {
                return this.pointX;
            }
        }

        public double getPointY() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                return ((Double) surgeon.surgeon$dispatch("5", new Object[]{this})).doubleValue();
            } else {
                return this.pointY;
            }
        }

        public String getPrice() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "9")) {
                return (String) surgeon.surgeon$dispatch("9", new Object[]{this});
            } else {
                return this.price;
            }
        }

        public String getSlaveOfferId() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "7")) {
                return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
            } else {
                return this.slaveOfferId;
            }
        }

        /**
         * Shadows nothing in the outer class: the entry's trackInfo is its own field, read under
         * id 13 rather than the outer id 7.
         */
        public JSONObject getTrackInfo() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "13")) {
                return (JSONObject) surgeon.surgeon$dispatch("13", new Object[]{this});
            } else {
                return this.trackInfo;
            }
        }

        public JSONObject getUtCustomMap() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "15")) {
                return (JSONObject) surgeon.surgeon$dispatch("15", new Object[]{this});
            } else {
                return this.utCustomMap;
            }
        }

        public void setJumpUrl(String jumpUrl) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "12")) {
                surgeon.surgeon$dispatch("12", new Object[]{this, jumpUrl});
            } else {
                this.jumpUrl = jumpUrl;
            }
        }

        public void setPointMessage(String pointMessage) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, pointMessage});
            } else {
                this.pointMessage = pointMessage;
            }
        }

        public void setPointX(double pointX) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                // The double is boxed with Double.valueOf to fit the hook's argument array.
                surgeon.surgeon$dispatch("4", new Object[]{this, Double.valueOf(pointX)});
            } else {
                this.pointX = pointX;
            }
        }

        public void setPointY(double pointY) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "6")) {
                surgeon.surgeon$dispatch("6", new Object[]{this, Double.valueOf(pointY)});
            } else {
                this.pointY = pointY;
            }
        }

        public void setPrice(String price) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "10")) {
                surgeon.surgeon$dispatch("10", new Object[]{this, price});
            } else {
                this.price = price;
            }
        }

        public void setSlaveOfferId(String slaveOfferId) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "8")) {
                surgeon.surgeon$dispatch("8", new Object[]{this, slaveOfferId});
            } else {
                this.slaveOfferId = slaveOfferId;
            }
        }

        public void setTrackInfo(JSONObject trackInfo) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "14")) {
                surgeon.surgeon$dispatch("14", new Object[]{this, trackInfo});
            } else {
                this.trackInfo = trackInfo;
            }
        }

        public void setUtCustomMap(JSONObject utCustomMap) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "16")) {
                surgeon.surgeon$dispatch("16", new Object[]{this, utCustomMap});
            } else {
                this.utCustomMap = utCustomMap;
            }
        }
    }
}
