/*
 * Converts SegmentDto to and from JSON. fromJson streams the object once, storing each recognised
 * key in a nullable local, then checks the required fields and builds the DTO. toJson writes all
 * eight keys in a fixed order. The three delegate adapters are obtained once from the supplied
 * Moshi instance and reused on every call, so the adapter keeps no per-call state.
 */
package com.brilavik.app.data.remote.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import kotlin.collections.emptySet

class SegmentDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SegmentDto>() {
    /**
     * The positions 0 to 7 of these names are the branch numbers in fromJson's when, so this list
     * and those branches must stay in the same order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "shift_id",
            "work_type", "car_number", "route", "change_reason", "started_at", "ended_at")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "workType")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "carNumber")

    override fun toString(): String = buildString(32) {
            append("GeneratedJsonAdapter(").append("SegmentDto").append(')') }

    override fun fromJson(reader: JsonReader): SegmentDto {
        var id: Int? = null
        var shiftId: Int? = null
        var workType: String? = null
        var carNumber: String? = null
        var route: String? = null
        var changeReason: String? = null
        var startedAt: String? = null
        var endedAt: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index of the matched option, or -1 for a key not in options.
            // An unknown key is skipped together with its value, so extra fields are ignored.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // A required key holding an explicit JSON null throws unexpectedNull at once. If a
                // key repeats, the later value overwrites the earlier one.
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                1 -> shiftId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shiftId",
                        "shift_id", reader)
                2 -> workType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("workType",
                        "work_type", reader)
                // Optional keys accept null, and they stay null when absent.
                3 -> carNumber = nullableStringAdapter.fromJson(reader)
                4 -> route = nullableStringAdapter.fromJson(reader)
                5 -> changeReason = nullableStringAdapter.fromJson(reader)
                6 -> startedAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startedAt",
                        "started_at", reader)
                7 -> endedAt = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // A missing key is detected only after the whole object has been read. For example, with
        // {"id":5,"shift_id":2,"started_at":"x"}, work_type is still null here, so missingProperty
        // throws for workType.
        return SegmentDto(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            shiftId = shiftId ?: throw Util.missingProperty("shiftId", "shift_id", reader),
            workType = workType ?: throw Util.missingProperty("workType", "work_type", reader),
            carNumber = carNumber,
            route = route,
            changeReason = changeReason,
            startedAt = startedAt ?: throw Util.missingProperty("startedAt", "started_at", reader),
            endedAt = endedAt,
        )
    }

    override fun toJson(writer: JsonWriter, value_: SegmentDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The keys use the same names as options, so fromJson can read this output back into an
        // equal SegmentDto.
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("shift_id")
        intAdapter.toJson(writer, value_.shiftId)
        writer.name("work_type")
        stringAdapter.toJson(writer, value_.workType)
        writer.name("car_number")
        nullableStringAdapter.toJson(writer, value_.carNumber)
        writer.name("route")
        nullableStringAdapter.toJson(writer, value_.route)
        writer.name("change_reason")
        nullableStringAdapter.toJson(writer, value_.changeReason)
        writer.name("started_at")
        stringAdapter.toJson(writer, value_.startedAt)
        writer.name("ended_at")
        nullableStringAdapter.toJson(writer, value_.endedAt)
        writer.endObject()
    }
}
