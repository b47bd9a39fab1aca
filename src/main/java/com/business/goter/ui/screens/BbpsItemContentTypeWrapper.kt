/*
 * Adapts a per-biller contentType function to the index-based form by looking up items[index]
 * first.
 */
package com.business.goter.ui.screens

import com.business.goter.data.Biller

class BbpsItemContentTypeWrapper(
    private val items: List<Biller>,
    private val contentType: (Biller) -> Any?
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
