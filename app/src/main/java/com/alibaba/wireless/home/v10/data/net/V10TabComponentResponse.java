/*
 * Holds the parsed data of a tab component response: a category config carrying the tab items, a
 * free-form JSON object of extra tab settings, and a promotion config. The three top-level fields
 * are public and have no accessors, while the nested beans also expose getter/setter pairs. Every
 * nested accessor first asks InstrumentAPI.support whether its class's static $surgeonFlag takes
 * the accessor's string key. If it does, the call goes to surgeon$dispatch with this and any
 * argument, and the field is neither read nor written. Only when support is false does the plain
 * field access run.
 */
package com.alibaba.wireless.home.v10.data.net;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class V10TabComponentResponse implements IMTOPDataObject {
    /**
     * Category section of the response; the tab list itself sits in its items.
     */
    public CategoryConfigBean categoryConfig;

    /**
     * Kept as a raw fastjson JSONObject, so whatever keys it carries are read by name rather than
     * mapped onto typed fields.
     */
    public JSONObject tabsExtraConfig;
    public StaticPromotionConfigBean staticPromotionConfig;
    /**
     * Uses all ten keys "1" to "10" on this class's $surgeonFlag, and they follow no field order,
     * so any new accessor needs a key not already taken in this class.
     */
    public static class CategoryConfigBean implements IMTOPDataObject {
        /**
         * Static and transient, so one instance is shared by every CategoryConfigBean and left out
         * of Java serialization.
         */
        private static transient ISurgeon $surgeonFlag;

        public boolean hasError;
        public boolean isValid;
        public int __pos__;
        public String __track__;
        public List<ItemsBean> items;

        public boolean isHasError() {
            // The dispatched value is cast to Boolean and unboxed, so a takeover of key "3" must
            // return a non-null Boolean.
            if (InstrumentAPI.support($surgeonFlag,"3")) {return
                    ((Boolean) $surgeonFlag.surgeon$dispatch("3",
                            new Object[]
                                    {this}
                    )).booleanValue();}
            return hasError;
        }

        public void setHasError(boolean hasError) {
            // On takeover the assignment below is skipped, so the field keeps its old value unless
            // the dispatched code sets it itself.
            if(InstrumentAPI.support($surgeonFlag,"4")) {$surgeonFlag.surgeon$dispatch("4",
                    new Object[]{this,
                            hasError
                    });
                return;}
            this.hasError = hasError;
        }

        public boolean isIsValid() {
            if (InstrumentAPI.support($surgeonFlag,"1")) {return
                    ((Boolean) $surgeonFlag.surgeon$dispatch("1",
                            new Object[]
                                    {this}
                    )).booleanValue();}
            return isValid;
        }

        public void setIsValid(boolean isValid) {
            if(InstrumentAPI.support($surgeonFlag,"2")) {$surgeonFlag.surgeon$dispatch("2",
                    new Object[]{this,
                            isValid
                    });
                return;}
            this.isValid = isValid;
        }

        public int get__pos__() {
            // Same unboxing rule as isHasError, here with an Integer under key "5".
            if (InstrumentAPI.support($surgeonFlag,"5")) {return
                    ((Integer) $surgeonFlag.surgeon$dispatch("5",
                            new Object[]
                                    {this}
                    )).intValue();}
            return __pos__;
        }

        public void set__pos__(int __pos__) {
            if (InstrumentAPI.support($surgeonFlag, "6")) {$surgeonFlag.surgeon$dispatch("6",
                    new Object[]{this,
                            __pos__
                    });
                return;}
            this.__pos__ = __pos__;
        }

        public String get__track__() {
            if (InstrumentAPI.support($surgeonFlag, "7")) {return
                    (String) $surgeonFlag.surgeon$dispatch("7",
                            new Object[]
                                    {this}
                    );}
            return __track__;
        }

        public void set__track__(String __track__) {
            if (InstrumentAPI.support($surgeonFlag, "8")) {$surgeonFlag.surgeon$dispatch("8",
                    new Object[]{this,
                            __track__
                    });
                return;}
            this.__track__ = __track__;
        }

        /**
         * Has its own $surgeonFlag, so its keys "1" to "8" are separate from the same strings used
         * by CategoryConfigBean.
         */
        public static class ItemsBean {
            private static transient ISurgeon $surgeonFlag;

            public String pageId;
            public String spmd;
            public String title;
            public String url;

            public String getPageId() {
                if (InstrumentAPI.support($surgeonFlag, "3")) {return
                        (String) $surgeonFlag.surgeon$dispatch("3",
                                new Object[]
                                        {this}
                        );}
                return pageId;
            }

            public void setPageId(String pageId) {
                if(InstrumentAPI.support($surgeonFlag,"4")) {$surgeonFlag.surgeon$dispatch("4",
                        new Object[]{this,
                                pageId
                        });
                    return;}
                this.pageId = pageId;
            }

            public String getSpmd() {
                if (InstrumentAPI.support($surgeonFlag,"1")) {return
                        (String) $surgeonFlag.surgeon$dispatch("1",
                                new Object[]
                                        {this}
                        );}
                return spmd;
            }

            public void setSpmd() {
                if(InstrumentAPI.support($surgeonFlag,"2")) {$surgeonFlag.surgeon$dispatch("2",
                        new Object[]{this});
                    return;}
                this.spmd = spmd;
            }

            public String getTitle() {
                if (InstrumentAPI.support($surgeonFlag, "5")) {return
                        (String) $surgeonFlag.surgeon$dispatch("5",
                                new Object[]
                                        {this}
                        );}
                return title;
            }

            public void setTitle(String title) {
                if(InstrumentAPI.support($surgeonFlag,"6")) {$surgeonFlag.surgeon$dispatch("6",
                        new Object[]{this,
                                title
                        });
                    return;}
                this.title = title;
            }

            public String getUrl() {
                if (InstrumentAPI.support($surgeonFlag, "7")) {return
                        (String) $surgeonFlag.surgeon$dispatch("7",
                                new Object[]
                                        {this}
                        );}
                return url;
            }

            public void setUrl(String url) {
                if(InstrumentAPI.support($surgeonFlag,"8")) {$surgeonFlag.surgeon$dispatch("8",
                        new Object[]{this,
                                url
                        });
                    return;}
                this.url = url;
            }            }

        public List<ItemsBean> getItems() {
            // The result is cast to a raw List, so element types are not checked here; a wrong
            // element type only fails later, where an element is read as ItemsBean.
            if (InstrumentAPI.support($surgeonFlag,"9")) {return(List) $surgeonFlag.surgeon$dispatch("9",
                    new Object[]{this});}
            return items;
        }

        /**
         * Stores the caller's list reference itself, so later changes to that list show through
         * getItems.
         */
        public void setItems(List<ItemsBean> items) {
            if(InstrumentAPI.support($surgeonFlag,"10")) {$surgeonFlag.surgeon$dispatch("10",
                    new Object[]{this,
                            items
                    });
                return;}
            this.items = items;
        }
    }
}
