/*
 * Wraps one ResultModel that holds a list of QueryOfferModel entries with a total count and a
 * total page number. The outer class and the nested ResultModel each keep a private static hook
 * and number their accessor keys independently, starting from "1". When InstrumentAPI reports a
 * key as supported, the accessor forwards this and any boxed argument to surgeon$dispatch and
 * returns that result without touching the field; otherwise it reads or assigns the field.
 */
package com.alibaba.wireless.pick.publish.request;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.pick.publish.model.QueryOfferModel;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryOnlineOfferResponseData implements IMTOPDataObject {

    public ResultModel getResultModel() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "1")) {
            return (ResultModel)surgeon.surgeon$dispatch("1", new Object[] {this});
        }
        // Null until setResultModel is called.
        return resultModel;
    }

    public void setResultModel(ResultModel resultModel) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[] {
                this, resultModel
            });
            return;
        } else {
            this.resultModel = resultModel;
            return;
        }
    }

    private ResultModel resultModel;
    // Hot-patch hook; when set, supported methods are dispatched through it
    private static transient ISurgeon $surgeonFlag;

    /**
     * Static and final, so it can be built without an outer instance and cannot be subclassed.
     */
    public static final class ResultModel {

        public int getTotalCount() {
            ISurgeon surgeon = $surgeonFlag;
            if(InstrumentAPI.support(surgeon, "1")) {
                // Key "1" here belongs to ResultModel's own hook, not the outer class's, and its
                // Integer result is unboxed, so it must not be null.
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

        public int getTotalPage() {
            ISurgeon surgeon = $surgeonFlag;
            if(InstrumentAPI.support(surgeon, "3")) {
                return ((Integer)surgeon.surgeon$dispatch("3", new Object[] {
                    this
                })).intValue();
            }
            // Returned exactly as stored, because nothing here derives it from totalCount or from
            // the length of offerList.
            return totalPage;
        }

        public void setTotalPage(int totalPage) {
            ISurgeon surgeon = $surgeonFlag;
            if(InstrumentAPI.support(surgeon, "4")) {
                surgeon.surgeon$dispatch("4", new Object[] {
                    this, Integer.valueOf(totalPage)
                });
                return;
            } else {
                this.totalPage = totalPage;
                return;
            }
        }

        public List<QueryOfferModel> getOfferList() {
            ISurgeon surgeon = $surgeonFlag;
            if(InstrumentAPI.support(surgeon, "5")) {
                // This raw List cast from the hook result does not check element types at this
                // point.
                return (List)surgeon.surgeon$dispatch("5", new Object[] {
                    this
                });
            }
            return offerList;
        }

        public void setOfferList(List<QueryOfferModel> offerList) {
            ISurgeon surgeon = $surgeonFlag;
            if(InstrumentAPI.support(surgeon, "6")) {
                surgeon.surgeon$dispatch("6", new Object[] {
                    this, offerList
                });
                return;
            } else {
                // Stores the caller's reference, so later changes to that list are visible through
                // getOfferList.
                this.offerList = offerList;
                return;
            }
        }

        private int totalCount;
        private int totalPage;
        private List<QueryOfferModel> offerList;
        /**
         * Hook for ResultModel only; the outer class's field of the same name is a different
         * static.
         */
        private static transient ISurgeon $surgeonFlag;
    }
}
