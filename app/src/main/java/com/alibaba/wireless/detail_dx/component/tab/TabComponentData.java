/*
 * Holds parsed tab data: a component type and a nested Data with the scene list and the selected
 * scene. TabComponent reads these to build the tabs and calls getCurrentSelectedTabIndex to pick
 * the highlighted one. Equality and hash codes compare field values through Objects.equals and
 * Objects.hash, so two instances whose fields are all null compare equal.
 */
package com.alibaba.wireless.detail_dx.component.tab;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail.netdata.offerdatanet.tab.SceneItemModel;
import com.alibaba.wireless.roc.data.ComponentData;

import java.util.List;
import java.util.Objects;

public class TabComponentData implements ComponentData {
    /**
     * When the hook reports support for a method id, that method returns the dispatched result
     * instead of running its body.
     */
    private static transient ISurgeon $surgeonFlag;
    public String componentType;
    public Data data;

    public static class Data {
        private static transient ISurgeon $surgeonFlag;
        public List<SceneItemModel> sceneList;
        public SceneItemModel selectedScene;

        /**
         * Returns the index of the first scene whose key equals the selected scene's key; keys [a,
         * b, c] with b selected give 1, and no match gives 0.
         */
        public int getCurrentSelectedTabIndex() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "1")) {
                return (int) iSurgeon.surgeon$dispatch("1", new Object[]{this});
            }
            // A null list, null selected scene, or null item or item key throws inside the loop;
            // the exception is caught and 0 is returned, the same as no match.
            try {
                for (int i = 0; i < sceneList.size(); ++i) {
                    if (sceneList.get(i).getSceneKey().equals(selectedScene.getSceneKey())) {
                        return i;
                    }
                }
            } catch (NullPointerException e) {
                return 0;
            }
            return 0;
        }

        @Override
        public boolean equals(Object o) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "2")) {
                return (boolean) iSurgeon.surgeon$dispatch("2", new Object[]{this, o});
            }
            if (this == o) return true;
            if (!(o instanceof Data)) return false;
            Data data = (Data) o;
            // List equality compares elements in order with their own equals, so two lists with
            // the same scenes in a different order are not equal.
            return Objects.equals(sceneList, data.sceneList) && Objects.equals(selectedScene, data.selectedScene);
        }

        @Override
        public int hashCode() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "3")) {
                return (int) iSurgeon.surgeon$dispatch("3", new Object[]{this});
            }
            return Objects.hash(sceneList, selectedScene);
        }
    }

    @Override
    public boolean equals(Object o) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (boolean) iSurgeon.surgeon$dispatch("1", new Object[]{this, o});
        }
        if (this == o) return true;
        if (!(o instanceof TabComponentData)) return false;
        TabComponentData data1 = (TabComponentData) o;
        // The nested Data is compared by its value-based equals, so objects parsed from the same
        // content are equal.
        return Objects.equals(componentType, data1.componentType) && Objects.equals(data, data1.data);
    }

    @Override
    public int hashCode() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (int) iSurgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return Objects.hash(componentType, data);
    }
}
