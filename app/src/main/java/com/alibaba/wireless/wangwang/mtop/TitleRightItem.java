/*
 * Describes an item on the right side of a title: a view type, a view value and a list of nested
 * Action entries, each with an action type and an action value. Both the outer class and the
 * static nested Action class use the same accessor pattern. Each getter or setter first checks
 * InstrumentAPI.support against its own class's static $surgeonFlag and, when handled, routes
 * through surgeon$dispatch instead of touching the field. Keys are numbered separately in each
 * class, so the same string can name different methods in TitleRightItem and Action.
 */
package com.alibaba.wireless.wangwang.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.List;

public class TitleRightItem {
    private static transient ISurgeon $surgeonFlag;
    String viewType;

    /**
     * The list is stored and returned as the same reference, so changes through getActionList
     * affect this item; it stays null until setActionList is called.
     */
    List<Action> actionList;

    String viewValue;

    public List<Action> getActionList() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            // The dispatched result is cast to a raw List, so an element of the wrong type would
            // only fail later, when it is read as an Action.
            return (List) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return actionList;
    }

    public String getViewType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return viewType;
    }

    public String getViewValue() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return viewValue;
    }

    public void setActionList(List<Action> actionList) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, actionList});
            return;
        }
        this.actionList = actionList;
    }

    public void setViewType(String viewType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, viewType});
            return;
        }
        this.viewType = viewType;
    }

    public void setViewValue(String viewValue) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, viewValue});
            return;
        }
        this.viewValue = viewValue;
    }

    /**
     * Static nested class, so an Action can be created and used without an enclosing
     * TitleRightItem instance.
     */
    public static class Action {
        /**
         * A separate static field from the outer class's $surgeonFlag, so the outer hook does not
         * affect Action accessors and the outer class's keys do not apply here.
         */
        private static transient ISurgeon $surgeonFlag;
        String actionType;
        String actionValue;

        public String getActionType() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
            }
            return actionType;
        }

        public String getActionValue() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
            }
            return actionValue;
        }

        public void setActionType(String actionType) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, actionType});
                return;
            }
            this.actionType = actionType;
        }

        public void setActionValue(String actionValue) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                surgeon.surgeon$dispatch("4", new Object[]{this, actionValue});
                return;
            }
            this.actionValue = actionValue;
        }

    }

}
