/*
 * Checks that MainActivity starts with the stub server up and reaches the login screen, and that
 * the app name resource reads "BrilaVik". The bare access to the activity's api property serves as
 * the check that the application component populated it.
 */
package com.brilavik.app

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.brilavik.app.presentation.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class LaunchTest {
    private val server = StubServerRule()
    private val compose = createAndroidComposeRule<MainActivity>()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(server).around(compose)

    @Test
    fun launchShowsSignInThroughTheAppComponent() {
        compose.waitForText("Войти")
        assertEquals("BrilaVik", compose.activity.getString(R.string.app_name))
        // Поля активности заполнены компонентом Dagger приложения
        compose.activity.api
    }
}
