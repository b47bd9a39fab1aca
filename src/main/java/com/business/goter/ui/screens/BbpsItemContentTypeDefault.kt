/*
 * Gives every biller row the same null content type, whatever biller is passed.
 */
package com.business.goter.ui.screens

import com.business.goter.data.Biller

internal object BbpsItemContentTypeDefault : Function1<Biller, Nothing?> {
    override fun invoke(biller: Biller): Nothing? {
        return null
    }
}
