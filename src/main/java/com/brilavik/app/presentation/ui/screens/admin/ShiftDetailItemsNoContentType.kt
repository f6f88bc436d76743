package com.brilavik.app.presentation.ui.screens.admin

// Default content type: every item has none.
object ShiftDetailItemsNoContentType : Function1<Any?, Nothing?> {
    /**
     * Every item, null or not, gets the same null content type.
     */
    override fun invoke(it: Any?): Nothing? = null
}
