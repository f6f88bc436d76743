/*
 * Converts CreateRetroDto to and from a JSON object of seven snake_case keys using Moshi. Two
 * delegate adapters from the constructor do all the value work: one for the four required strings
 * and one for the three optional ones. fromJson reads keys in any order into nullable locals,
 * drops unknown keys and checks the required fields once the object is closed. toJson always emits
 * every key in one fixed sequence.
 */
package com.brilavik.app.data.remote.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CreateRetroDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CreateRetroDto>() {
    /**
     * Positions 0 to 6 here match the when branches in fromJson, with the first four keys required
     * and the last three optional.
     */
    private val options =
        JsonReader.Options.of(
            "shift_date",
            "start_time_str",
            "end_time_str",
            "work_type",
            "car_number",
            "route",
            "comment",
        )
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "shiftDate")
    /**
     * car_number, route and comment share this adapter, so a JSON null for any of them simply
     * leaves that property null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "carNumber")

    override fun fromJson(reader: JsonReader): CreateRetroDto {
        var shiftDate: String? = null
        var startTimeStr: String? = null
        var endTimeStr: String? = null
        var workType: String? = null
        var carNumber: String? = null
        var route: String? = null
        var comment: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null on a required key fails here, at the reader's current path,
                // rather than after the object ends.
                0 -> shiftDate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shiftDate", "shift_date", reader)
                1 -> startTimeStr = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startTimeStr", "start_time_str", reader)
                2 -> endTimeStr = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("endTimeStr", "end_time_str", reader)
                3 -> workType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("workType", "work_type", reader)
                4 -> carNumber = nullableStringAdapter.fromJson(reader)
                5 -> route = nullableStringAdapter.fromJson(reader)
                6 -> comment = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent required key is caught only here: for input that lacks work_type, the three
        // earlier checks pass and workType throws missingProperty. Absent optional keys stay null.
        return CreateRetroDto(
            shiftDate = shiftDate ?: throw Util.missingProperty("shiftDate", "shift_date", reader),
            startTimeStr = startTimeStr ?: throw Util.missingProperty("startTimeStr", "start_time_str", reader),
            endTimeStr = endTimeStr ?: throw Util.missingProperty("endTimeStr", "end_time_str", reader),
            workType = workType ?: throw Util.missingProperty("workType", "work_type", reader),
            carNumber = carNumber,
            route = route,
            comment = comment,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: CreateRetroDto?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Output order is set by these calls, not by the order of keys that fromJson accepted.
        with(writer) {
            name("shift_date")
            stringAdapter.toJson(writer, value_.shiftDate)

            name("start_time_str")
            stringAdapter.toJson(writer, value_.startTimeStr)

            name("end_time_str")
            stringAdapter.toJson(writer, value_.endTimeStr)

            name("work_type")
            stringAdapter.toJson(writer, value_.workType)

            name("car_number")
            nullableStringAdapter.toJson(writer, value_.carNumber)

            name("route")
            nullableStringAdapter.toJson(writer, value_.route)

            name("comment")
            nullableStringAdapter.toJson(writer, value_.comment)
        }
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CreateRetroDto)"
}
