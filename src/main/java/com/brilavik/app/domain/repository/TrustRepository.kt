/*
 * Fetches the caller's TrustInfo and whether a photo is required, both wrapped in Result.
 */
package com.brilavik.app.domain.repository

import com.brilavik.app.domain.model.Result
import com.brilavik.app.presentation.viewmodel.TrustInfo

interface TrustRepository {
    suspend fun getMyTrustInfo(): Result<TrustInfo>
    suspend fun photoRequiredCheck(): Result<Boolean>
}
