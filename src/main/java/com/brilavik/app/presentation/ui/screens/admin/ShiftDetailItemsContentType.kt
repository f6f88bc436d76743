package com.brilavik.app.presentation.ui.screens.admin

// Maps a list index to the content type of the item at that position.
class ShiftDetailItemsContentType(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : Function1<Int, Any?> {
    /**
     * The item is passed as is, null included; a bad index throws.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
