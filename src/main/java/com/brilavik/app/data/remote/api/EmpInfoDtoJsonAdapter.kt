/*
 * Converts employee-info JSON objects with snake_case keys to and from EmpInfoDto through Moshi's
 * streaming reader and writer. fromJson matches each incoming key against a fixed option list and
 * hands its value to one of four type adapters built once in the constructor. It collects the
 * values in locals until the object ends. toJson writes all eight keys in a fixed order through
 * the same adapters. Only user_id, full_name and status are required and non-null.
 */
package com.brilavik.app.data.remote.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class EmpInfoDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<EmpInfoDto>() {
    /**
     * The order of these keys fixes the indexes that selectName returns, so the branches in
     * fromJson must stay aligned with it: user_id is 0 and route is 7.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("user_id",
            "full_name", "status", "start_time", "hours", "work_type", "car_number", "route")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "userId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "fullName")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "startTime")

    /**
     * The boxed Double type lets a JSON null for hours read as null instead of failing.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.javaObjectType, emptySet(), "hours")

    /**
     * Capacity 32 fits the label exactly: 21 prefix characters, 10 for the type name and one
     * closing parenthesis.
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("EmpInfoDto").append(')') }

    override fun fromJson(reader: JsonReader): EmpInfoDto {
        var userId: Int? = null
        var fullName: String? = null
        var status: String? = null
        var startTime: String? = null
        var hours: Double? = null
        var workType: String? = null
        var carNumber: String? = null
        var route: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails here, whereas an absent key is caught only when the
                // DTO is built; a repeated key overwrites the earlier value.
                0 -> userId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId",
                "user_id", reader)

                1 -> fullName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fullName",
                "full_name", reader)

                2 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
                "status", reader)

                3 -> startTime = nullableStringAdapter.fromJson(reader)
                4 -> hours = nullableDoubleAdapter.fromJson(reader)
                5 -> workType = nullableStringAdapter.fromJson(reader)
                6 -> carNumber = nullableStringAdapter.fromJson(reader)
                7 -> route = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The whole value, nested content included, must be consumed so the next
                    // hasNext sees the following key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return EmpInfoDto(
            userId = userId ?: throw Util.missingProperty("userId", "user_id", reader),
            fullName = fullName ?: throw Util.missingProperty("fullName", "full_name",
                    reader),
            status = status ?: throw Util.missingProperty("status", "status", reader),
            startTime = startTime,
            hours = hours,
            workType = workType,
            carNumber = carNumber,
            route = route,
        )
    }

    override fun toJson(writer: JsonWriter, value: EmpInfoDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("user_id")
        intAdapter.toJson(writer, value.userId)
        writer.name("full_name")
        stringAdapter.toJson(writer, value.fullName)
        writer.name("status")
        stringAdapter.toJson(writer, value.status)
        writer.name("start_time")
        // A null optional value is written as JSON null or dropped, depending on the writer's
        // serializeNulls setting.
        nullableStringAdapter.toJson(writer, value.startTime)
        writer.name("hours")
        nullableDoubleAdapter.toJson(writer, value.hours)
        writer.name("work_type")
        nullableStringAdapter.toJson(writer, value.workType)
        writer.name("car_number")
        nullableStringAdapter.toJson(writer, value.carNumber)
        writer.name("route")
        nullableStringAdapter.toJson(writer, value.route)
        writer.endObject()
    }
}
