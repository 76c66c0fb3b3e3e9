package imagesearch.viewmodel

import com.alibaba.wireless.cyber.v2.model.Component

/**
 * A new piece of the result list and how the list takes it: [Refreshed] (first page) and
 * [Loaded] (after a filter or picture change) replace the list, [LoadMore] appends to it.
 */
sealed class ComponentListState(val components: List<Component>) {

    class Refreshed(components: List<Component>) : ComponentListState(components)

    class LoadMore(components: List<Component>) : ComponentListState(components)

    class Loaded(components: List<Component>) : ComponentListState(components)
}
