package searchdata;

/**
 * Where a search result list gets its data from. The list managers only hold on to it, so it declares
 * nothing yet.
 */
public interface SearchDataSource {
}
