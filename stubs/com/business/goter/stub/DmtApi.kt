package com.business.goter.stub

fun Backend.dmtRoutes() {
}
