package com.brilavik.app.di

import androidx.compose.runtime.compositionLocalOf
import com.brilavik.app.data.remote.api.BrilaVikApi

// CompositionLocal для BrilaVikApi.
val LocalApi = compositionLocalOf<BrilaVikApi> { error("No BrilaVikApi provided") }
