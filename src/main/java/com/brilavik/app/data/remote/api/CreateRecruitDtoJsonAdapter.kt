/*
 * Maps CreateRecruitDto to and from a JSON object with the keys count, schedule, shift_start,
 * deadline and comment through Moshi. Three delegate adapters, fetched once at construction,
 * handle Int, String and nullable String values. fromJson accepts keys in any order, skips unknown
 * ones and checks the required fields after the object is closed, while toJson writes every key in
 * a fixed order.
 */
package com.brilavik.app.data.remote.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CreateRecruitDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CreateRecruitDto>() {
    private val options =
        JsonReader.Options.of("count", "schedule", "shift_start", "deadline", "comment")
    /**
     * Int::class.java is the primitive int type, read through nextInt, so a fractional count such
     * as 2.5, or one outside the Int range, fails inside this adapter.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "count")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "schedule")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "comment")

    override fun fromJson(reader: JsonReader): CreateRecruitDto {
        // A null local means the key has not been seen yet, which is why count is Int? here even
        // though the property is a plain Int.
        var count: Int? = null
        var schedule: String? = null
        var shiftStart: String? = null
        var deadline: String? = null
        var comment: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> count = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("count", "count", reader)
                1 -> schedule = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("schedule", "schedule", reader)
                2 -> shiftStart = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shiftStart", "shift_start", reader)
                3 -> deadline = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deadline", "deadline", reader)
                4 -> comment = nullableStringAdapter.fromJson(reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For {"count":3,"schedule":"s","deadline":"d"} the loop finishes cleanly, and then
        // shiftStart throws missingProperty naming both shiftStart and shift_start.
        return CreateRecruitDto(
            count = count ?: throw Util.missingProperty("count", "count", reader),
            schedule = schedule ?: throw Util.missingProperty("schedule", "schedule", reader),
            shiftStart = shiftStart ?: throw Util.missingProperty("shiftStart", "shift_start", reader),
            deadline = deadline ?: throw Util.missingProperty("deadline", "deadline", reader),
            comment = comment,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: CreateRecruitDto?,
    ) {
        // A null DTO cannot be written here, but wrapping this adapter with nullSafe() writes JSON
        // null before this method is reached.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        with(writer) {
            name("count")
            intAdapter.toJson(writer, value_.count)
            name("schedule")
            stringAdapter.toJson(writer, value_.schedule)
            name("shift_start")
            stringAdapter.toJson(writer, value_.shiftStart)
            name("deadline")
            stringAdapter.toJson(writer, value_.deadline)
            // comment is written even when it is null, and whether the key then appears depends on
            // the writer's serializeNulls setting.
            name("comment")
            nullableStringAdapter.toJson(writer, value_.comment)
        }
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CreateRecruitDto)"
}
