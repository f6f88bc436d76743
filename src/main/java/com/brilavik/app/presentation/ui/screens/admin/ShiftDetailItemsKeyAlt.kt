package com.brilavik.app.presentation.ui.screens.admin

// Maps a list index to the key of the item at that position.
class ShiftDetailItemsKeyAlt(private val key: (Any?) -> Any, private val items: List<Any?>) : Function1<Int, Any> {
    /**
     * Reads items directly, so an index outside the list throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
