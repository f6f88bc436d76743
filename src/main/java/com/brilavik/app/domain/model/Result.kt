/*
 * Represents an outcome as exactly one of three cases: data, error, or loading.
 */
package com.brilavik.app.domain.model

// ── API Results ─────────────────────────────────────────────────────
sealed class Result<out T> {
    data class Success<T>(val data: T) : Result<T>()
    /**
     * The code defaults to null when no numeric code is given.
     */
    data class Error(val message: String, val code: Int? = null) : Result<Nothing>()
    object Loading : Result<Nothing>()
}
