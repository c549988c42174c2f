/*
 * Lets a host run the app headless. The single launch method readies Bluetooth and the manifest
 * providers, then starts MainActivity. It pumps the main looper and Compose until the screen
 * settles, then dumps the semantics tree as text and the window as an image. printTexts walks each
 * root recursively, so every node's text, edited text and content description is printed in tree
 * order.
 */
package com.zenritec

import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.zenritec.features.main.MainActivity
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/**
 * The start command's launcher, not a test (surefire's default includes skip it): the host's part
 * of starting the app. It builds MainActivity under Robolectric with Bluetooth on, with the
 * deep-link Uri of -Dlaunch.uri if given, lets it settle, prints the texts on screen and writes a
 * PNG of the window to target/app-window.png.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun launch() {
        val bluetooth = app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        // Done before launch so the activity finds an enabled adapter from its very first check.
        shadowOf(bluetooth.adapter).setEnabled(true)
        startManifestProviders()
        val intent = Intent(app, MainActivity::class.java)
        // A blank property counts as absent, which leaves the plain launcher intent.
        System.getProperty("launch.uri")?.takeIf { it.isNotBlank() }?.let {
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(it)
        }
        // use closes the scenario, which destroys the activity once the dump is done.
        ActivityScenario.launch<MainActivity>(intent).use { scenario ->
            repeat(20) {
                ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)
                compose.waitForIdle()
            }
            // Dialogs and popups form their own roots, so every root is read; the call fails when
            // there is none.
            val roots = compose.onAllNodes(isRoot()).fetchSemanticsNodes(atLeastOneRootRequired = true)
            println("== Texts on screen ==")
            roots.forEach { root -> printTexts(root) }
            val png = File("target/app-window.png")
            scenario.onActivity { activity ->
                val view = activity.window.decorView
                // Sized from the decor view's current layout, so a zero width or height makes
                // createBitmap throw.
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(Canvas(bitmap))
                png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
            println("== Window saved to ${png.absolutePath} ==")
        }
    }

    private fun printTexts(node: SemanticsNode) {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { println(it.text) }
        // Brackets mark edited text and parentheses mark descriptions, which keeps both apart from
        // plain Text in the output.
        node.config.getOrNull(SemanticsProperties.EditableText)?.let { println("[${it.text}]") }
        node.config.getOrNull(SemanticsProperties.ContentDescription)?.forEach { println("($it)") }
        // Depth-first, so each parent prints before its children.
        node.children.forEach { printTexts(it) }
    }
}
