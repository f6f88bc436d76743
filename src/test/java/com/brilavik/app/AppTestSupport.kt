package com.brilavik.app

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.brilavik.app.data.local.PreferencesDataStore
import com.brilavik.stub.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.net.URI

/**
 * Stand-in сервер на порту из BuildConfig.API_BASE_URL; настройки приложения очищаются перед тестом,
 * сеть — как у подключённого телефона.
 */
class StubServerRule : ExternalResource() {
    lateinit var server: StubServer
    override fun before() {
        server = StubServer(URI(BuildConfig.API_BASE_URL).port).also { it.start() }
        runBlocking { PreferencesDataStore(ApplicationProvider.getApplicationContext()).clearAll() }
        setNetwork(online = true)
    }
    override fun after() { server.stop() }
}

/** Сеть для OfflineManager: с INTERNET и VALIDATED она есть, без них её нет. */
fun setNetwork(online: Boolean) {
    val cm = ApplicationProvider.getApplicationContext<Context>().getSystemService(ConnectivityManager::class.java)!!
    val caps = ShadowNetworkCapabilities.newInstance()
    if (online) {
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    }
    shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
}

/** Ждёт, пока на экране появится текст (сеть и корутины идут в фоне). */
fun AndroidComposeTestRule<*, *>.waitForText(text: String, timeoutMs: Long = 10_000) =
    waitUntil(timeoutMs) { onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

/** Вход через экран входа, как это делает пользователь. */
fun AndroidComposeTestRule<*, *>.signIn(login: String, password: String) {
    waitForText("Войти")
    onNode(hasSetTextAction() and hasText("Логин или телефон")).performTextInput(login)
    onNode(hasSetTextAction() and hasText("Пароль")).performTextInput(password)
    onNodeWithText("Войти").performClick()
}
