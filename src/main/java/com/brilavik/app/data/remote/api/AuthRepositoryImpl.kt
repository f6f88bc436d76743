/*
 * Implements authentication on top of the remote API and the preferences store. Phone, chief and
 * super-admin logins all pass through loginWithCredentials, which on success caches the user in an
 * in-memory state flow and persists the token and user fields. logout clears both stores. Login
 * status is read from the stored token, not from the in-memory user.
 */
package com.brilavik.app.data.remote.api

import com.brilavik.app.data.local.PreferencesDataStore
import com.brilavik.app.domain.model.RegisterRequest
import com.brilavik.app.domain.model.Result
import com.brilavik.app.domain.model.User
import com.brilavik.app.domain.repository.AuthRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import timber.log.Timber

// ─── Auth Repository Implementation ──────────────────────────────────────────

@Singleton
class AuthRepositoryImpl @Inject constructor(
    private val api: BrilaVikApi,
    private val prefs: PreferencesDataStore
) : AuthRepository {

    /**
     * Holds the last user from a login or getMe; logout resets it to null.
     */
    private val _user = MutableStateFlow<User?>(null)

    // ── login по имени + паролю ──────────
    override suspend fun loginWithCredentials(username: String, password: String): Result<User> {
        return try {
            val response = api.loginWithCredentials(LoginCredentialsDto(username, password))
            if (!response.isSuccessful) {
                val errBody = response.errorBody()?.string() ?: ""
                // The message comes from the "message" field if present, else "detail", else the
                // fixed text. A body that is not a JSON object, including an empty one, throws in
                // the JSONObject constructor and gets the fixed text. For example, {"detail":"x"}
                // yields "x".
                val msg = try {
                    org.json.JSONObject(errBody).optString("message",
                        org.json.JSONObject(errBody).optString("detail", "Неверный логин или пароль"))
                } catch (e: Exception) { "Неверный логин или пароль" }
                // The HTTP status code is passed along with the message.
                return Result.Error(msg, response.code())
            }
            val body = response.body() ?: return Result.Error("Empty response")
            val user = body.user.toDomain()
            _user.value = user
            prefs.saveToken(body.token)
            // Role and status are stored as enum names, and language as its lowercased enum name.
            prefs.saveUser(user.id, user.fullName, user.role.name, user.park, user.status.name, user.language.name.lowercase())
            Result.Success(user)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Any other exception, including one from parsing or saving preferences, becomes
            // Result.Error. The fallback text covers exceptions without a message.
            Timber.e(e); Result.Error(e.message ?: "Ошибка сети")
        }
    }

    /**
     * The phone is sent as the username with an empty password.
     */
    override suspend fun loginByPhone(phone: String): Result<User> =
        loginWithCredentials(phone, "")

    /**
     * Uses the fixed username "superadmin" with the secret code as the password.
     */
    override suspend fun loginSuperAdmin(secretCode: String): Result<User> =
        loginWithCredentials("superadmin", secretCode)

    override suspend fun loginChief(phone: String): Result<User> =
        loginWithCredentials(phone, "")

    override suspend fun register(request: RegisterRequest): Result<User> = safe(
        call = {
            api.register(RegisterDto(
                telegramId = request.telegramId,
                fullName = request.fullName,
                phone = request.phone,
                park = request.park,
                chiefId = request.chiefId,
                language = request.language.name.lowercase()
            ))
        },
        map = { body -> body.user.toDomain() }
    )

    /**
     * No API call is made, and the result is always Success.
     */
    override suspend fun logout(): Result<Unit> {
        prefs.clearAll()
        _user.value = null
        return Result.Success(Unit)
    }

    override suspend fun getMe(): Result<User> = safe(
        call = { api.getMe() },
        map = { dto ->
            val user = dto.toDomain()
            _user.value = user
            user
        }
    )

    override fun getAuthToken(): Flow<String?> = prefs.authToken

    override suspend fun isLoggedIn(): Boolean {
        // first() reads the current stored value once. Any non-null token counts as logged in, and
        // the server is not asked to check it.
        val token = prefs.authToken.first()
        return token != null
    }
}
