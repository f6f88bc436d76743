/*
 * Reads and writes StartShiftDto as JSON with Moshi, binding keys such as work_type and car_number
 * to camelCase properties. Only work_type is required: a JSON null for it fails at once, and its
 * absence fails after the object is read. The other four keys may be null or missing. Unknown keys
 * are skipped, and toJson writes all five keys in table order.
 */
package com.brilavik.app.data.remote.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class StartShiftDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<StartShiftDto>() {
    /**
     * Index order drives the when branches in fromJson, from 0 for work_type to 4 for longitude.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("work_type", "car_number",
        "route", "latitude", "longitude")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "workType")

    /**
     * Shared by car_number and route.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "carNumber")

    /**
     * Shared by latitude and longitude; the boxed Double type allows null.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.javaObjectType, emptySet(), "latitude")

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("StartShiftDto").append(')') }

    override fun fromJson(reader: JsonReader): StartShiftDto {
        var workType: String? = null
        var carNumber: String? = null
        var route: String? = null
        var latitude: Double? = null
        var longitude: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Consumes the unknown key and its full value so the loop continues at the
                    // next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    workType = stringAdapter.fromJson(reader)
                    if (workType == null) {
                        throw Util.unexpectedNull("workType", "work_type", reader)
                    }
                }
                1 -> carNumber = nullableStringAdapter.fromJson(reader)
                2 -> route = nullableStringAdapter.fromJson(reader)
                3 -> latitude = nullableDoubleAdapter.fromJson(reader)
                4 -> longitude = nullableDoubleAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // StartShiftDto declares no default values, so no mask is kept and the constructor is
        // called directly; a work_type key that never appeared throws missingProperty here.
        return StartShiftDto(
            workType = workType ?: throw Util.missingProperty("workType", "work_type",
                    reader),
            carNumber = carNumber,
            route = route,
            latitude = latitude,
            longitude = longitude
        )
    }

    /**
     * Throws on a null value instead of writing JSON null; a caller that needs null output wraps
     * the adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: StartShiftDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("work_type")
        stringAdapter.toJson(writer, value_.workType)
        writer.name("car_number")
        nullableStringAdapter.toJson(writer, value_.carNumber)
        writer.name("route")
        nullableStringAdapter.toJson(writer, value_.route)
        writer.name("latitude")
        nullableDoubleAdapter.toJson(writer, value_.latitude)
        writer.name("longitude")
        nullableDoubleAdapter.toJson(writer, value_.longitude)
        writer.endObject()
    }
}
