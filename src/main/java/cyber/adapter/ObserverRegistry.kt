package cyber.adapter

class ObserverRegistry {
    private val observers = ArrayList<BusinessTracker>()

    // Observers are notified from the last registered to the first.
    fun notifyChanged() {
        // Walking backwards keeps the loop valid if an observer removes itself during its
        // callback.
        for (i in observers.size - 1 downTo 0) {
            observers[i].onChanged()
        }
    }

    fun notifyItemChanged(position: Int) {
        for (i in observers.size - 1 downTo 0) {
            observers[i].onItemChanged(position)
        }
    }

    fun addObserver(observer: BusinessTracker) {
        observers.add(observer)
    }

    fun removeObserver(observer: BusinessTracker) {
        // Removes only the first matching entry, so an observer added twice stays registered once.
        observers.remove(observer)
    }
}
