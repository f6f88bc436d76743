/*
 * Turns an item key function into index lookup over items.
 */
package com.brilavik.app.presentation.ui.screens.admin

internal class TicketKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}
