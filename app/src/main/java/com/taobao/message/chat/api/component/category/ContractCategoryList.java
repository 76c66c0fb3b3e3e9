/*
 * Holds the shared vocabulary of the category list component as constants and small data types. It
 * covers keys for monitoring times, layout and the refreshing property, the ICategoryList
 * interface with its registry name, and the Props and addon Item holders. It also has a State
 * value with field-by-field equality and the event name strings. Only State.equals has logic, so
 * changing any string value changes what code matching on it will see.
 */
package com.taobao.message.chat.api.component.category;

import com.taobao.message.chat.component.category.CategoryBaseProps;
import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.common.mvp.BaseState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContractCategoryList {
    public static final String MONITOR_START_TIME = "startPointTime";
    public static final String MONITOR_UI_START_TIME = "uiStartTime";
    public static final String LAYOUT_COMP_SECTION = "component.message.category.section";
    public static final String PROPERTY_REFRESHING = "refreshing";
    public static final String KEY_CATEGORY_LIST = "categorylist";

    /**
     * Empty, so ICategoryList offers only what IComponentized declares; members added here become
     * part of every ICategoryList.
     */
    public interface Interface {

    }

    public interface ICategoryList extends Interface, IComponentized<Props> {
        /**
         * Registry name of the list component; it shares the component.message.category prefix
         * with LAYOUT_COMP_SECTION above.
         */
        public final static String NAME = "component.message.category.list";
    }

    /**
     * Defaults are non-null, so a freshly built Props has an empty modelCode and an empty, mutable
     * addons list rather than nulls.
     */
    public static class Props extends CategoryBaseProps {
        public String modelCode = "";
        public List<Item> addons = new ArrayList<>();
        public boolean isNoShimmerHead = false;
    }

    /**
     * One addon entry: a name, a bizData string and two string-keyed maps whose values are untyped
     * Objects, so readers must cast what they take out.
     */
    public static class Item {
        public static final String KEY_TYPE = "type";
        public static final String KEY_PRIORITY = "priority";
        public static final String KEY_CONDITION = "condition";
        public static final String KEY_ANCHOR = "anchor";
        public static final String KEY_VALUE = "value";
        public static final String ANCHOR_FROM_1970 = "1970";
        public static final String ANCHOR_TILL_NOW = "now";
        public static final String TYPE_ORDER = "order";
        public static final String COND_BELOW = "alongBelow";
        public static final String TYPE_TIME = "time";

        public String name;
        public String bizData;
        /**
         * Initial capacity 3 only sizes the first hash table; the map still grows past three
         * entries.
         */
        public Map<String, Object> index = new HashMap<>(3);
        public Map<String, Object> ext = new HashMap<>(3);
    }

    /**
     * Carries the inherited state string plus two flags; each constructor sets only its own fields
     * and leaves the others at their defaults.
     */
    public static class State extends BaseState {
        public boolean isFooter = false;
        public boolean onResume = false;

        public State(String state, boolean isFooter) {
            this.state = state;
            this.isFooter = isFooter;
        }

        /**
         * Leaves isFooter false and does not assign the inherited state field.
         */
        public State(boolean onResume) {
            this.onResume = onResume;
        }

        /**
         * Returns true only when isFooter, onResume and the state string all match, with two null
         * states counting as equal. The ternary binds after the three ORs, so any single mismatch
         * yields false. Example: new State("a", true) equals another new State("a", true) but not
         * new State("a", false).
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) { return true; }
            if (!(o instanceof ContractCategoryList.State)) { return false; }
            ContractCategoryList.State state = (ContractCategoryList.State)o;
            return isFooter != state.isFooter ||
                   (this.state == null ? state.state != null : !this.state.equals(state.state)) ||
                   onResume != state.onResume ? false : true;
        }
    }

    public static class Event {
        public static final String ON_ITEM_CLICK_EVENT = "event.message.category.item.click";
        public static final String ON_ITEM_LONG_CLICK_EVENT = "event.message.category.item.long";
        public static final String ON_ITEM_DIALOG_CLICK_EVENT = "event.message.category.dialog.click";
        public static final String ON_ITEM_SHOW_EVENT = "event.message.category.item.show";
        public static final String ON_ITEM_EXPOSE = "event.message.category.item.expose";
        public static final String ON_ITEM_DISMISS_EVENT = "event.message.category.item.dismiss";
        public static final String ON_LIST_REFRESH_PUSH_DISTANCE = "event.message.category.refresh.push.distance";
        public static final String ON_LIST_REFRESH_PULL_DISTANCE = "event.message.category.refresh.pull.distance";
        public static final String ON_LIST_MANUAL_LOADMORE = "event.message.category.loadmore";
        public static final String ON_LIST_MANUAL_REFRESH = "event.message.category.refresh";
        public static final String ON_LIST_UPDATE = "event.message.category.update";
        public static final String ON_LIST_READY = "event.message.category.onReady";
    }

}
