package com.business.goter

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.isRoot
import androidx.lifecycle.ViewModelProvider
import com.business.goter.ui.AppViewModel
import java.io.File
import kotlin.system.exitProcess
import org.junit.Test
import org.junit.runner.JUnitCore
import org.robolectric.annotation.GraphicsMode

/**
 * The start: the stand-in backend and MainActivity under Robolectric (the app's host here), printing
 * the texts that the splash and then the login screen show, with a screenshot of each under target/.
 */
fun main() {
    // Runs StartRun outside a test runner; the exit code is 0 only when it passed.
    val result = JUnitCore.runClasses(StartRun::class.java)
    result.failures.forEach { println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

/**
 * Native graphics mode, so view.draw paints real pixels into the screenshot.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartRun : AppTest() {
    @Test fun run() {
        // With the clock held, the splash cannot give way to login before it is captured.
        rule.mainClock.autoAdvance = false
        // The splash waits on the virtual clock; let branding arrive, then draw one frame.
        val model = ViewModelProvider(rule.activity)[AppViewModel::class.java]
        rule.waitUntil(10_000) { model.branding != null }
        rule.mainClock.advanceTimeByFrame()
        show("splash")
        rule.mainClock.autoAdvance = true
        waitFor("Sign in")
        show("login")
    }

    private fun show(name: String) {
        val texts = mutableListOf<String>()
        fun walk(n: SemanticsNode) {
            n.config.getOrNull(SemanticsProperties.Text)?.forEach { texts += it.text }
            n.children.forEach(::walk)
        }
        // Unmerged, so each text is listed on its own.
        rule.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes(false).forEach(::walk)
        println("== $name: " + texts.joinToString(" | "))
        val view = rule.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // target/ must exist, or opening the file throws.
        File("target/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   screenshot: target/$name.png")
    }
}
