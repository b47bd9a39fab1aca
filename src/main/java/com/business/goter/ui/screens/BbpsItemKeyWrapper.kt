/*
 * Turns a per-biller key function into an index-based one by reading items[index].
 */
package com.business.goter.ui.screens

import com.business.goter.data.Biller

private class BbpsItemKeyWrapper(
    private val items: List<Biller>,
    private val key: (Biller) -> Any
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
