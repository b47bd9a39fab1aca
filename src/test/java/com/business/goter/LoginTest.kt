package com.business.goter

import org.junit.Test

class LoginTest : AppTest() {
    @Test fun passwordThenOtpSignsIn() {
        signIn()
        waitFor("Wallet balance")
    }
}
