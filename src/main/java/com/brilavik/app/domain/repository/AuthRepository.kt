/*
 * Offers several suspend login paths that each yield Result<User>, plus registration, current-user
 * lookup and logout. getAuthToken streams a nullable String as a Flow, and isLoggedIn returns a
 * plain Boolean with no Result wrapper.
 */
package com.brilavik.app.domain.repository

import com.brilavik.app.domain.model.RegisterRequest
import com.brilavik.app.domain.model.Result
import com.brilavik.app.domain.model.User
import kotlinx.coroutines.flow.Flow

interface AuthRepository {
    suspend fun loginSuperAdmin(secretCode: String): Result<User>
    suspend fun loginChief(phone: String): Result<User>
    suspend fun loginByPhone(phone: String): Result<User>
    suspend fun loginWithCredentials(username: String, password: String): Result<User>
    suspend fun register(request: RegisterRequest): Result<User>
    suspend fun getMe(): Result<User>
    suspend fun logout(): Result<Unit>
    fun getAuthToken(): Flow<String?>
    suspend fun isLoggedIn(): Boolean
}
