/*
 * Sets up the app's Compose UI. It installs the splash screen, then sets content that observes the
 * dark-theme preference and applies it through BrilaVikTheme. Inside the theme it places a
 * full-size surface using the theme's background color and hosts BrilaVikNavigation. The injected
 * api is exposed to everything below through the LocalApi composition local. The injected fields
 * are read only inside setContent, which runs after super.onCreate.
 */
package com.brilavik.app.presentation

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.brilavik.app.data.local.PreferencesDataStore
import com.brilavik.app.data.remote.api.BrilaVikApi
import com.brilavik.app.di.LocalApi
import com.brilavik.app.presentation.ui.theme.BrilaVikTheme
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {
    @Inject lateinit var api: BrilaVikApi
    @Inject lateinit var prefs: PreferencesDataStore

    override fun onCreate(savedInstanceState: Bundle?) {
        // Splash screen is installed before super.onCreate()
        installSplashScreen()
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        setContent {
            // The first frame renders dark until the preference flow emits, and collection pauses
            // whenever the lifecycle drops below STARTED.
            val isDark by prefs.darkTheme.collectAsStateWithLifecycle(initialValue = true)
            BrilaVikTheme(darkTheme = isDark) {
                Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
                    // Screens under the navigation graph can read the API client from LocalApi
                    // instead of receiving it as a parameter.
                    CompositionLocalProvider(LocalApi provides api) {
                        BrilaVikNavigation()
                    }
                }
            }
        }
    }
}
