/*
 * Assembles the singleton network stack in dependency order: Moshi, a header interceptor, an
 * OkHttp client that uses that interceptor, and Retrofit, whose create() yields the BrilaVikApi
 * implementation. Because the client is built from the interceptor, every call made through the
 * API passes through it and gets the same headers.
 */
package com.brilavik.app.di

import com.brilavik.app.BuildConfig
import com.brilavik.app.data.local.PreferencesDataStore
import com.brilavik.app.data.remote.api.BrilaVikApi
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    @Provides @Singleton
    fun moshi(): Moshi = Moshi.Builder()
        .addLast(KotlinJsonAdapterFactory()).build()

    @Provides @Singleton
    fun authInterceptor(prefs: PreferencesDataStore) = Interceptor { chain ->
        val token = runBlocking { prefs.authToken.first() }
        val req = chain.request().newBuilder().apply {
            if (token != null) addHeader("Authorization", "Bearer $token")
            addHeader("X-API-Key", BuildConfig.API_KEY)
            addHeader("Accept", "application/json")
        }.build()
        chain.proceed(req)
    }

    @Provides @Singleton
    fun okhttp(auth: Interceptor): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(auth)
        .addInterceptor(HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.NONE })
        .connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(60, TimeUnit.SECONDS).build()

    @Provides @Singleton
    fun retrofit(client: OkHttpClient, moshi: Moshi): Retrofit = Retrofit.Builder()
        .baseUrl(BuildConfig.API_BASE_URL).client(client)
        .addConverterFactory(MoshiConverterFactory.create(moshi)).build()

    @Provides @Singleton
    fun api(retrofit: Retrofit): BrilaVikApi = retrofit.create(BrilaVikApi::class.java)
}
