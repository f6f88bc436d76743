/*
 * Launches MainActivity under Robolectric against StubServer, waits for the login screen and saves
 * a PNG of the whole window to target/screen.png, relative to the working directory. Native
 * graphics mode makes draw() paint real pixels. waitForIdle lets the last composition settle
 * before the capture.
 */
package com.brilavik.app

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.brilavik.app.presentation.MainActivity
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Запуск приложения под Robolectric (команда из README): MainActivity против stand-in сервера,
 * снимок экрана в target/screen.png. В обычный прогон тестов не входит.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchApp {
    private val server = StubServerRule()
    private val compose = createAndroidComposeRule<MainActivity>()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(server).around(compose)

    @Test
    fun run() {
        compose.waitForText("Войти")
        compose.waitForIdle()
        val view = compose.activity.window.decorView
        // The bitmap matches the decor view's size. The 100 quality argument has no effect for
        // lossless PNG.
        val bmp = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bmp))
        File("target/screen.png").outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
