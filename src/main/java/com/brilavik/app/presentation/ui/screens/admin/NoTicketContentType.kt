package com.brilavik.app.presentation.ui.screens.admin

// Default content type: every item maps to null.
internal object NoTicketContentType : (Any?) -> Any? {
    /**
     * Returning null for every item gives all items one content type.
     */
    override fun invoke(item: Any?): Any? = null
}
