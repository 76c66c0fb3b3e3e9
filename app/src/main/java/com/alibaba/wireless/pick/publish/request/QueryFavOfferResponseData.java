/*
 * Models a nested paged result: the outer object holds one InnerModel, which carries a list of
 * QueryOfferModel entries and total count, page index and count integers. The outer class and
 * InnerModel each have their own static hook and their own key numbering starting at "1", so key
 * "1" means getModel in the outer class but getTotalCount in InnerModel. Each accessor checks
 * InstrumentAPI for its key and, if it is supported, returns what surgeon$dispatch gives for this
 * plus any boxed argument; otherwise it reads or writes the field directly.
 */
package com.alibaba.wireless.pick.publish.request;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.pick.publish.model.QueryOfferModel;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryFavOfferResponseData implements IMTOPDataObject {

    public InnerModel getModel() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "1")) {
            // The dispatched value is cast to InnerModel, so for key "1" the hook must return an
            // InnerModel or null.
            return (InnerModel)surgeon.surgeon$dispatch("1", new Object[] {this});
        }
        return model;
    }

    public void setModel(InnerModel model) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[] {
                this, model
            });
            // When the call is dispatched, model is not assigned here, and the hook alone decides
            // what happens to the value.
            return;
        } else {
            this.model = model;
            return;
        }
    }

    /**
     * Null until setModel stores one, so callers of getModel must handle a missing inner model.
     */
    private InnerModel model;
    // Hot-patch hook; when set, supported methods are dispatched through it
    private static transient ISurgeon $surgeonFlag;

    /**
     * Declared static, so it holds no reference to an outer instance and can be built on its own
     * before being passed to setModel.
     */
    public static class InnerModel {

        public int getTotalCount() {
            ISurgeon surgeon = $surgeonFlag;
            if(InstrumentAPI.support(surgeon, "1")) {
                // Unboxing the dispatched Integer means a null return from the hook would throw
                // NullPointerException.
                return ((Integer)surgeon.surgeon$dispatch("1", new Object[] {
                    this
                })).intValue();
            }
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            ISurgeon surgeon = $surgeonFlag;
            if(InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[] {
                    this, Integer.valueOf(totalCount)
                });
                return;
            } else {
                this.totalCount = totalCount;
                return;
            }
        }

        public List<QueryOfferModel> getModelList() {
            ISurgeon surgeon = $surgeonFlag;
            if(InstrumentAPI.support(surgeon, "3")) {
                // This is a raw List cast, so element types are not checked here, and a wrong
                // element type only fails later when an element is used as a QueryOfferModel.
                return (List)surgeon.surgeon$dispatch("3", new Object[] {
                    this
                });
            }
            // Returns the stored reference, not a copy, so changes the caller makes to the list
            // show up in this object; it is null until set.
            return modelList;
        }

        public void setModelList(List<QueryOfferModel> modelList) {
            ISurgeon surgeon = $surgeonFlag;
            if(InstrumentAPI.support(surgeon, "4")) {
                surgeon.surgeon$dispatch("4", new Object[] {
                    this, modelList
                });
                return;
            } else {
                // Keeps the caller's list reference as is, and null is accepted.
                this.modelList = modelList;
                return;
            }
        }

        public int getPageIndex() {
            ISurgeon surgeon = $surgeonFlag;
            if(InstrumentAPI.support(surgeon, "5")) {
                return ((Integer)surgeon.surgeon$dispatch("5", new Object[] {
                    this
                })).intValue();
            }
            return pageIndex;
        }

        public void setPageIndex(int pageIndex) {
            ISurgeon surgeon = $surgeonFlag;
            if(InstrumentAPI.support(surgeon, "6")) {
                surgeon.surgeon$dispatch("6", new Object[] {
                    this, Integer.valueOf(pageIndex)
                });
                return;
            } else {
                this.pageIndex = pageIndex;
                return;
            }
        }

        public int getCount() {
            ISurgeon surgeon = $surgeonFlag;
            if(InstrumentAPI.support(surgeon, "7")) {
                return ((Integer)surgeon.surgeon$dispatch("7", new Object[] {
                    this
                })).intValue();
            }
            return count;
        }

        public void setCount(int count) {
            ISurgeon surgeon = $surgeonFlag;
            if(InstrumentAPI.support(surgeon, "8")) {
                surgeon.surgeon$dispatch("8", new Object[] {
                    this, Integer.valueOf(count)
                });
                return;
            } else {
                this.count = count;
                return;
            }
        }

        /**
         * The three counters default to 0 until set, and nothing here ties totalCount, pageIndex
         * or count to the size of modelList.
         */
        private int totalCount;
        private List<QueryOfferModel> modelList;
        private int pageIndex;
        private int count;
        /**
         * This is separate from the outer class's hook of the same name and governs only
         * InnerModel's accessors and their keys.
         */
        private static transient ISurgeon $surgeonFlag;
    }
}
