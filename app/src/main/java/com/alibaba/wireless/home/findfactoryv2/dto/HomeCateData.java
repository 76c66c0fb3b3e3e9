/*
 * Holds the string fields of one category entry (ids, names, image and link URLs, time strings,
 * title, type) plus tracking data nested four levels deep: HomeCateData holds a TrackInfoDTO,
 * which holds an ExpoArgsDTO, whose ClickDTO holds an ArgsDTO of trace and click strings. Every
 * accessor first asks its own class's static ISurgeon hook whether the method's string key is
 * supported. If it is, the call goes to surgeon$dispatch with the receiver and any argument, and
 * the field is neither read nor written. Otherwise the accessor reads or assigns its field. No
 * method validates or copies values, so nulls pass through unchanged.
 */
package com.alibaba.wireless.home.findfactoryv2.dto;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

/**
 * The fields are public, so callers can skip the accessors and with them the hook check; a direct
 * field read never sees a value the hook would have returned.
 */
public class HomeCateData {
    /**
     * This field is static, so its value governs the accessors of every HomeCateData instance at
     * once. It is transient, so Java serialization leaves it out.
     */
    private static transient ISurgeon $surgeonFlag;
    public String cateId;
    public String cateName;
    public String img;
    /**
     * This is the entry point to the nested tracking chain and stays null until assigned.
     */
    public TrackInfoDTO trackInfo;
    public String groupId;
    /**
     * startTime and endTime are plain strings with no parsing or format check, so callers must do
     * any ordering or comparison themselves.
     */
    public String startTime;
    public String endTime;
    public String nextUrl;
    public String iconUrl;
    public String title;
    public String type;

    /**
     * Key "1" is local to this class; the nested classes reuse the same small keys, and only the
     * $surgeonFlag field being consulted tells them apart.
     */
    public String getCateId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        } else {
            return cateId;
        }
    }

    /**
     * When the hook handles key "2", the assignment below is skipped, so cateId keeps its old
     * value unless the hook itself sets it.
     */
    public void setCateId(String cateId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, cateId});
        } else {
            this.cateId = cateId;
        }
    }

    public String getCateName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        } else {
            return cateName;
        }
    }

    public void setCateName(String cateName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, cateName});
        } else {
            this.cateName = cateName;
        }
    }

    public String getImg() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        } else {
            return img;
        }
    }

    public void setImg(String img) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, img});
        } else {
            this.img = img;
        }
    }

    /**
     * The getter returns the stored reference itself, so changes made through it show up on this
     * entry.
     */
    public TrackInfoDTO getTrackInfo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (TrackInfoDTO) surgeon.surgeon$dispatch("7", new Object[]{this});
        } else {
            return trackInfo;
        }
    }

    public void setTrackInfo(TrackInfoDTO trackInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, trackInfo});
        } else {
            this.trackInfo = trackInfo;
        }
    }

    public String getGroupId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String) surgeon.surgeon$dispatch("9", new Object[]{this});
        } else {
            return groupId;
        }
    }

    public void setGroupId(String groupId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, groupId});
        } else {
            this.groupId = groupId;
        }
    }

    public String getStartTime() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (String) surgeon.surgeon$dispatch("11", new Object[]{this});
        } else {
            return startTime;
        }
    }

    public void setStartTime(String startTime) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, startTime});
        } else {
            this.startTime = startTime;
        }
    }

    /**
     * Keys don't follow field order: startTime uses 11/12, endTime 17/18, nextUrl 15/16 and
     * iconUrl 13/14. Keys 1 to 22 are all taken in this class, so any new accessor needs 23 or
     * above.
     */
    public String getEndTime() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            return (String) surgeon.surgeon$dispatch("17", new Object[]{this});
        } else {
            return endTime;
        }
    }

    public void setEndTime(String endTime) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this, endTime});
        } else {
            this.endTime = endTime;
        }
    }

    public String getNextUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (String) surgeon.surgeon$dispatch("15", new Object[]{this});
        } else {
            return nextUrl;
        }
    }

    public void setNextUrl(String nextUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, nextUrl});
        } else {
            this.nextUrl = nextUrl;
        }
    }

    public String getIconUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (String) surgeon.surgeon$dispatch("13", new Object[]{this});
        } else {
            return iconUrl;
        }
    }

    public void setIconUrl(String iconUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, iconUrl});
        } else {
            this.iconUrl = iconUrl;
        }
    }

    /**
     * title and type hold the highest keys in this class, 19 to 22.
     */
    public String getTitle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            return (String) surgeon.surgeon$dispatch("19", new Object[]{this});
        } else {
            return title;
        }
    }

    public void setTitle(String title) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            surgeon.surgeon$dispatch("20", new Object[]{this, title});
        } else {
            this.title = title;
        }
    }

    public String getType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            return (String) surgeon.surgeon$dispatch("21", new Object[]{this});
        } else {
            return type;
        }
    }

    public void setType(String type) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            surgeon.surgeon$dispatch("22", new Object[]{this, type});
        } else {
            this.type = type;
        }
    }

    /**
     * The tracking payload reached through trackInfo. Its keys restart at 1 because lookups here
     * go through this class's own $surgeonFlag.
     */
    public static class TrackInfoDTO {
        private static transient ISurgeon $surgeonFlag;
        /**
         * expoData, spmd and scm are public strings; scm has no accessor pair, so it can only be
         * used as a field.
         */
        public String expoData;
        public String spmd;
        public String scm;
        /**
         * This is stored as uiTrackInfo but exposed through getExpoArgs/setExpoArgs, so tools that
         * take property names from accessors see expoArgs, while tools that read fields see
         * uiTrackInfo.
         */
        public ExpoArgsDTO uiTrackInfo;

        /**
         * expoData uses keys 3/4, after spmd's 1/2, even though expoData is declared first.
         */
        public String getExpoData() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
            } else {
                return expoData;
            }
        }

        public void setExpoData(String expoData) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                surgeon.surgeon$dispatch("4", new Object[]{this, expoData});
            } else {
                this.expoData = expoData;
            }
        }

        public String getSpmd() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
            } else {
                return spmd;
            }
        }

        public void setSpmd(String spmd) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, spmd});
            } else {
                this.spmd = spmd;
            }
        }

        /**
         * This returns uiTrackInfo, which is null until set, so callers walking down to ArgsDTO
         * need a null check at each level.
         */
        public ExpoArgsDTO getExpoArgs() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                return (ExpoArgsDTO) surgeon.surgeon$dispatch("5", new Object[]{this});
            } else {
                return uiTrackInfo;
            }
        }

        public void setExpoArgs(ExpoArgsDTO expoArgs) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "6")) {
                surgeon.surgeon$dispatch("6", new Object[]{this, expoArgs});
            } else {
                this.uiTrackInfo = expoArgs;
            }
        }

        /**
         * Wraps a single click entry. Unlike the outer classes, its field is private, so other
         * classes can reach it only through these accessors and their hook check.
         */
        public static class ExpoArgsDTO {
            private static transient ISurgeon $surgeonFlag;
            private ClickDTO click;

            public ClickDTO getClick() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (ClickDTO) surgeon.surgeon$dispatch("1", new Object[]{this});
                } else {
                    return click;
                }
            }

            public void setClick(ClickDTO click) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this, click});
                } else {
                    this.click = click;
                }
            }

            /**
             * One more wrapping level, holding only the click's ArgsDTO behind keys 1/2.
             */
            public static class ClickDTO {
                private static transient ISurgeon $surgeonFlag;
                private ArgsDTO args;

                public ArgsDTO getArgs() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        return (ArgsDTO) surgeon.surgeon$dispatch("1", new Object[]{this});
                    } else {
                        return args;
                    }
                }

                public void setArgs(ArgsDTO args) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "2")) {
                        surgeon.surgeon$dispatch("2", new Object[]{this, args});
                    } else {
                        this.args = args;
                    }
                }

                /**
                 * The leaf of the tracking chain: three private strings whose getter/setter pairs
                 * use keys 1-2, 3-4 and 5-6, in field order.
                 */
                public static class ArgsDTO {
                    private static transient ISurgeon $surgeonFlag;
                    private String traceId;
                    private String spmcnt;
                    private String clickData;

                    public String getTraceId() {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "1")) {
                            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
                        } else {
                            return traceId;
                        }
                    }

                    public void setTraceId(String traceId) {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "2")) {
                            surgeon.surgeon$dispatch("2", new Object[]{this, traceId});
                        } else {
                            this.traceId = traceId;
                        }
                    }

                    public String getSpmcnt() {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "3")) {
                            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
                        } else {
                            return spmcnt;
                        }
                    }

                    public void setSpmcnt(String spmcnt) {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "4")) {
                            surgeon.surgeon$dispatch("4", new Object[]{this, spmcnt});
                        } else {
                            this.spmcnt = spmcnt;
                        }
                    }

                    public String getClickData() {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "5")) {
                            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
                        } else {
                            return clickData;
                        }
                    }

                    /**
                     * As with every setter in this file, a null argument is stored as is, and a
                     * call the hook handles leaves clickData untouched.
                     */
                    public void setClickData(String clickData) {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "6")) {
                            surgeon.surgeon$dispatch("6", new Object[]{this, clickData});
                        } else {
                            this.clickData = clickData;
                        }
                    }
                }
            }
        }
    }
}
