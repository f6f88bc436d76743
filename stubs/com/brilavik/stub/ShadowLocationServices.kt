/*
 * Stand-in for the device's location, for tests and local runs only; it is not part of the app.
 * A Robolectric shadow of LocationServices.getFusedLocationProviderClient: its client answers
 * getCurrentLocation (the only call the app makes) with one fix "latitude,longitude" taken from
 * the system property stub.location, 55.7558,37.6173 by default.
 * Registered for the app run and all tests in src/test/resources/robolectric.properties.
 */
package com.brilavik.stub

import android.content.Context
import android.location.Location
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Tasks
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.lang.reflect.Proxy

@Implements(LocationServices::class)
class ShadowLocationServices {
    companion object {
        @JvmStatic @Implementation
        fun getFusedLocationProviderClient(context: Context): FusedLocationProviderClient =
            Proxy.newProxyInstance(FusedLocationProviderClient::class.java.classLoader, arrayOf(FusedLocationProviderClient::class.java)) { _, m, _ ->
                if (m.name == "getCurrentLocation") Tasks.forResult(stubFix()) else throw UnsupportedOperationException(m.name)
            } as FusedLocationProviderClient
    }
}

/** The fix of stub.location. */
fun stubFix(): Location = Location("fused").apply {
    val (lat, lon) = System.getProperty("stub.location", "55.7558,37.6173").split(",").map { it.trim().toDouble() }
    latitude = lat
    longitude = lon
}
