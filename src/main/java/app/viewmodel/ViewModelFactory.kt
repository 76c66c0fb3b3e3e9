/*
 * Factory whose create never returns a model: every path ends by throwing, with an
 * IllegalArgumentException naming the requested class unless the null check inside the loop throws
 * first.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelFactory(vararg initializers: ViewModelInitializer<*>) : ViewModelProvider.Factory {

    val initializers: Array<out ViewModelInitializer<*>> = initializers

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        for (initializer in this.initializers) {
            // initializers hold no model class, so none of them can match
            if (null == modelClass) {
                throw NullPointerException()
            }
        }
        val iae = IllegalArgumentException("No initializer set for given class " + modelClass.name)
        throw iae
    }
}
