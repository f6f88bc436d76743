/*
 * Content-type function that ignores its argument and returns null for every item.
 */
package com.brilavik.app.presentation.ui.screens.admin

object UsersTabItemsDefaultNull : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
