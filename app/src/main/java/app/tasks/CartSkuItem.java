package app.tasks;

/**
 * One selected SKU in a cart task buffer of the restock page: the page counts these entries to
 * tell single-SKU from multi-SKU orders.
 */
public final class CartSkuItem {
}
