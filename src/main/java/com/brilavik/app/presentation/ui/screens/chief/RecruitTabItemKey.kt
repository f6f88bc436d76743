/*
 * Turns a per-item key function into an index lookup for lazy list keys.
 */
package com.brilavik.app.presentation.ui.screens.chief

internal class RecruitTabItemKey<T>(
    private val key: (T) -> Any,
    private val items: List<T>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key.invoke(items[index])
    }
}
