package app.aisummary

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class PrefixedViewModelProvider : ViewModelProvider {
    constructor(owner: ViewModelStoreOwner) : super(owner)
    constructor(owner: ViewModelStoreOwner, factory: ViewModelProvider.Factory) : super(owner, factory)

    /**
     * Example: key "a" with a model class whose canonical name is "x.Y" is stored as "a:x.Y", so
     * the same key used with two model classes gives two instances instead of one instance cast to
     * the wrong type.
     */
    override fun <T : ViewModel> get(key: String, modelClass: Class<T>): T {
        // Qualify the key with the class name so different model types never share one key
        return super.get("$key:${modelClass.canonicalName}", modelClass)
    }
}
