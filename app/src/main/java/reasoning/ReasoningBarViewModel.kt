package reasoning

import app.search.viewmodel.SearchViewModel

/**
 * The reasoning bar's view model of one search tab (loading flag and count), as the bar itself gets it
 * (SearchViewModel, kept per tab code), under the name the result pages use. Being the same class, the
 * bar and the page share one instance per tab.
 */
typealias ReasoningBarViewModel = SearchViewModel
