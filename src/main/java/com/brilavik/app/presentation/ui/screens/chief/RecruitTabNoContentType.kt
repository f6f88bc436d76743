package com.brilavik.app.presentation.ui.screens.chief

// Default content type for recruit request items: none
internal object RecruitTabNoContentType : (Any?) -> Nothing? {
    /**
     * Always null, so every item shares one content type.
     */
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
