/*
 * Persists the signed-in user's session and app settings as key-value pairs in one Preferences
 * DataStore. Values are read through Flows, and each one re-emits whenever the stored preferences
 * change. Writes are suspend functions built on edit, which runs each change as one atomic
 * read-modify-write. Keys live in the companion object, except the dark-theme key.
 */
package com.brilavik.app.data.local

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import timber.log.Timber

/**
 * The top-level delegate gives one DataStore for this file name per process, so every
 * PreferencesDataStore reaching it shares the same instance.
 */
private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "brilavik_prefs")

@Singleton
class PreferencesDataStore @Inject constructor(
    @ApplicationContext private val ctx: Context
) {
    private val ds: DataStore<Preferences> = ctx.dataStore

    companion object {
        val AUTH_TOKEN      = stringPreferencesKey("auth_token")
        val USER_ID         = intPreferencesKey("user_id")
        val USER_NAME       = stringPreferencesKey("user_name")
        val USER_ROLE       = stringPreferencesKey("user_role")
        val USER_PARK       = stringPreferencesKey("user_park")
        val USER_STATUS     = stringPreferencesKey("user_status")
        val USER_LANGUAGE   = stringPreferencesKey("user_language")
        val TELEGRAM_ID     = longPreferencesKey("telegram_id")
        val ACTIVE_SHIFT    = intPreferencesKey("active_shift_id")
        val FCM_TOKEN       = stringPreferencesKey("fcm_token")
    }

    // When reading fails, catch logs the error and emits empty preferences, so collectors get null
    // instead of the flow ending with an exception.
    val authToken: Flow<String?> = ds.data
        .catch { Timber.e(it); emit(emptyPreferences()) }
        .map   { it[AUTH_TOKEN] }

    val userId: Flow<Int?> = ds.data
        .catch { Timber.e(it); emit(emptyPreferences()) }
        .map   { it[USER_ID] }

    val userRole: Flow<String?> = ds.data
        .catch { Timber.e(it); emit(emptyPreferences()) }
        .map   { it[USER_ROLE] }

    suspend fun saveToken(token: String) = ds.edit { it[AUTH_TOKEN] = token }

    // All fields are written in one edit, so readers never see half a user. A null park leaves any
    // earlier USER_PARK in place, and omitting tgId overwrites a stored Telegram id with 0.
    suspend fun saveUser(id: Int, name: String, role: String, park: String?, status: String, lang: String, tgId: Long = 0) {
        ds.edit {
            it[USER_ID] = id; it[USER_NAME] = name; it[USER_ROLE] = role
            park?.let    { p -> it[USER_PARK] = p }; it[USER_STATUS] = status; it[USER_LANGUAGE] = lang
            it[TELEGRAM_ID] = tgId
        }
    }

    private val DARK_THEME_KEY = booleanPreferencesKey("dark_theme")

    // Dark theme is on unless it has been explicitly turned off
    val darkTheme: Flow<Boolean> = ds.data
        .catch { Timber.e(it); emit(emptyPreferences()) }
        .map   { it[DARK_THEME_KEY] ?: true }

    suspend fun setDarkTheme(dark: Boolean) {
        ds.edit { it[DARK_THEME_KEY] = dark }
    }


    suspend fun saveActiveShift(id: Int) = ds.edit { it[ACTIVE_SHIFT] = id }
    // After the key is removed, reading ACTIVE_SHIFT gives null.
    suspend fun clearActiveShift()       = ds.edit { it.remove(ACTIVE_SHIFT) }
    suspend fun saveFcmToken(t: String)  = ds.edit { it[FCM_TOKEN] = t }
    // Clearing also drops DARK_THEME_KEY, so darkTheme goes back to emitting true.
    suspend fun clearAll()               = ds.edit { it.clear() }
}
