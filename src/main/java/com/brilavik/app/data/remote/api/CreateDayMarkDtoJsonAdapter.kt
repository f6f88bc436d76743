/*
 * Reads and writes CreateDayMarkDto as a JSON object with the keys user_id, date, date_to, type
 * and comment, using Moshi. The value adapters are fetched once from the Moshi instance in the
 * constructor and shared by both directions. fromJson gathers keys in any order into local
 * nullables and builds the object only after the closing brace, while toJson writes all five keys
 * in a fixed order.
 */
package com.brilavik.app.data.remote.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CreateDayMarkDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CreateDayMarkDto>() {
    /**
     * The position of each key here is the number selectName returns, so reordering this list
     * means renumbering the when branches in fromJson.
     */
    private val options = JsonReader.Options.of("user_id", "date", "date_to", "type", "comment")
    /**
     * The boxed Integer type lets a JSON null for user_id be read as null instead of failing.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "userId")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "date")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "dateTo")

    override fun fromJson(reader: JsonReader): CreateDayMarkDto {
        var userId: Int? = null
        var date: String? = null
        var dateTo: String? = null
        var type: String? = null
        var comment: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key seen twice keeps its last value. An unknown key yields -1, and selectName has
            // not consumed that name, so skipName must run before skipValue.
            when (reader.selectName(options)) {
                0 -> userId = nullableIntAdapter.fromJson(reader)
                1 -> date = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date", "date", reader)
                2 -> dateTo = nullableStringAdapter.fromJson(reader)
                3 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                4 -> comment = nullableStringAdapter.fromJson(reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // Required keys are checked only here: an absent date or type throws missingProperty,
        // while an explicit null was already rejected inside the loop.
        return CreateDayMarkDto(
            userId = userId,
            date = date ?: throw Util.missingProperty("date", "date", reader),
            dateTo = dateTo,
            type = type ?: throw Util.missingProperty("type", "type", reader),
            comment = comment,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: CreateDayMarkDto?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        with(writer) {
            name("user_id")
            nullableIntAdapter.toJson(writer, value_.userId)

            name("date")
            stringAdapter.toJson(writer, value_.date)

            name("date_to")
            nullableStringAdapter.toJson(writer, value_.dateTo)

            name("type")
            stringAdapter.toJson(writer, value_.type)

            name("comment")
            nullableStringAdapter.toJson(writer, value_.comment)
        }
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CreateDayMarkDto)"
}
