/*
 * A key function that returns null for every item.
 */
package com.business.goter.ui.screens

object NullItemKey : Function1<Any?, Any?> {
    override fun invoke(item: Any?): Any? = null
}
