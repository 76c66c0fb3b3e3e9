package reasoning

import app.search.viewmodel.ViewModelFactory

/**
 * Creates the reasoning bar's view model (ViewModelFactory, as the bar itself uses), under the name the
 * result pages use.
 */
typealias ReasoningBarViewModelFactory = ViewModelFactory
