/*
 * Holds a result made of a hit bucket string, a list of people-group strings and a nested
 * ResultModelDTO with a page name, target page, package id, component lists to modify or delete,
 * and a raw JSON object of hit buckets. Every accessor first asks InstrumentAPI whether the
 * class's static ISurgeon supports its dispatch id. If it does, the call goes to surgeon$dispatch
 * with this (plus the new value for setters) and returns that result; if not, the plain field is
 * read or written. Values are stored and returned as given, with no checks.
 */
package com.alibaba.wireless.home.v10.data;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.List;

public class GlobalExperienceResult {
    /**
     * Shared by every instance of the outer class. The ids checked against it ("1" to "6") are
     * local to this class, so the nested DTO reuses the same ids against its own flag.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Getters use odd ids and setters use the next even id for the same field: delete "1"/"2",
     * modify "3"/"4", packageId "5"/"6", targetPage "7"/"8", pageName "9"/"10".
     */
    public static class ResultModelDTO {
        private static transient ISurgeon $surgeonFlag;
        private String pageName;
        private List<String> modifyComponents;
        private List<String> deleteComponents;
        private String targetPage;
        /**
         * Public and without accessors, so it is read and written directly and skips the dispatch
         * check that every other field goes through.
         */
        public JSONObject hitBuckets;

        public List<String> getDeleteComponents() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (List)surgeon.surgeon$dispatch("1",new Object[]{this});
            }

            // Returns null until setDeleteComponents has been called, since the field has no
            // initializer; the list is the caller's own reference, not a copy.
            return deleteComponents;
        }

        public List<String> getModifyComponents() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                return (List)surgeon.surgeon$dispatch("3",new Object[]{this});
            }

            return modifyComponents;
        }

        public String getPackageId() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                return (String)surgeon.surgeon$dispatch("5",new Object[]{this});
            }

            // packageId is declared at the end of the class body; instance fields are visible from
            // every method regardless of where they are declared, so this read is valid.
            return packageId;
        }

        public String getPageName() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "9")) {
                return (String)surgeon.surgeon$dispatch("9",new Object[]{this});
            }

            return pageName;
        }

        public String getTargetPage() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "7")) {
                return (String)surgeon.surgeon$dispatch("7",new Object[]{this});
            }

            return targetPage;
        }

        public void setDeleteComponents(List<String> deleteComponents) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2",new Object[]{this, deleteComponents});
                // The return makes the forwarded call replace the default body; without it the
                // plain assignment below would run as well.
                return;
            }

            this.deleteComponents = deleteComponents;
        }

        public void setModifyComponents(List<String> modifyComponents) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                surgeon.surgeon$dispatch("4",new Object[]{this, modifyComponents});
                return;
            }

            this.modifyComponents = modifyComponents;
        }

        public void setPackageId(String packageId) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "6")) {
                surgeon.surgeon$dispatch("6",new Object[]{this, packageId});
                return;
            }

            this.packageId = packageId;
        }

        public void setPageName(String pageName) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "10")) {
                surgeon.surgeon$dispatch("10",new Object[]{this, pageName});
                return;
            }

            this.pageName = pageName;
        }

        public void setTargetPage(String targetPage) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "8")) {
                surgeon.surgeon$dispatch("8",new Object[]{this, targetPage});
                return;
            }

            this.targetPage = targetPage;
        }

        private String packageId;
    }

    /**
     * All three outer fields start as null and are set only through the setters below.
     */
    private String hitBucket;
    private List<String> hitPeopleGroup;
    private ResultModelDTO resultModel;

    public String getHitBucket() {
        ISurgeon surgeon = $surgeonFlag;
        // Same forward-or-fall-through pattern as the nested class, with ids checked against the
        // outer class's own flag.
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String)surgeon.surgeon$dispatch("1",new Object[]{this});
        }

        return hitBucket;
    }

    public List<String> getHitPeopleGroup() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (List)surgeon.surgeon$dispatch("3",new Object[]{this});
        }

        return hitPeopleGroup;
    }

    public ResultModelDTO getResultModel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (ResultModelDTO)surgeon.surgeon$dispatch("5",new Object[]{this});
        }

        return resultModel;
    }

    public void setHitBucket(String hitBucket) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2",new Object[]{this, hitBucket});
            return;
        }

        this.hitBucket = hitBucket;
    }

    public void setHitPeopleGroup(List<String> hitPeopleGroup) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4",new Object[]{this, hitPeopleGroup});
            return;
        }

        this.hitPeopleGroup = hitPeopleGroup;
    }

    public void setResultModel(ResultModelDTO resultModel) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6",new Object[]{this, resultModel});
            return;
        }

        this.resultModel = resultModel;
    }
}
