package recycler

/** The quick search list's cell of one component. */
typealias BoundItemClickListener = cyber.ComponentCellHolder
