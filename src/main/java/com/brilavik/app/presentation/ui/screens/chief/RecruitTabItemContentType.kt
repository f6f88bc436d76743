/*
 * Adapts a per-item content-type function to the index-based lambda lazy list builders take.
 */
package com.brilavik.app.presentation.ui.screens.chief

internal class RecruitTabItemContentType<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }
}
