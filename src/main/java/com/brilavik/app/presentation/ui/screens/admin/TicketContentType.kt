/*
 * Adapts an item-based content-type function to index lookup over items.
 */
package com.brilavik.app.presentation.ui.screens.admin

internal class TicketContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
