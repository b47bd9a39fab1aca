/*
 * Turns a list index into the key of the item stored there.
 */
package com.business.goter.ui.screens

class ItemKeyLambda(
    private val key: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
