/*
 * Converts day-mark JSON objects to and from DayMarkDto with Moshi, mapping snake_case keys to
 * properties. fromJson collects each field into a nullable local in whatever order the keys
 * arrive, skips unknown keys, and checks the required fields only after the object ends. date_to
 * and comment may be null or absent, while the other five fields must be present and non-null.
 * toJson writes all seven keys in a fixed order.
 */
package com.brilavik.app.data.remote.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DayMarkDtoJsonAdapter(moshi: Moshi) : JsonAdapter<DayMarkDto>() {
    /**
     * The positions here are the indexes that selectName returns, so "comment" matches branch 5
     * and "created_at" matches branch 6.
     */
    private val options = JsonReader.Options.of(
        "id", "user_id", "date", "date_to", "type", "comment", "created_at"
    )
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "date")
    /**
     * This uses the same String lookup as stringAdapter, so the two differ only in whether the
     * caller rejects a null result.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "dateTo")

    override fun toString(): String =
        StringBuilder(32).append("GeneratedJsonAdapter(DayMarkDto)").toString()

    override fun fromJson(reader: JsonReader): DayMarkDto? {
        reader.beginObject()
        var id: Int? = null
        var userId: Int? = null
        var date: String? = null
        var dateTo: String? = null
        var type: String? = null
        var comment: String? = null
        var createdAt: String? = null
        // The loop consumes every name and value pair until the object ends, and a repeated key
        // keeps its last value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> userId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "user_id", reader)
                2 -> date = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date", "date", reader)
                // An absent date_to and an explicit null both leave dateTo null, so the DTO cannot
                // tell the two cases apart.
                3 -> dateTo = nullableStringAdapter.fromJson(reader)
                // A null type is rejected here, even though the nullable adapter would accept null
                // for the neighbouring comment field.
                4 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                5 -> comment = nullableStringAdapter.fromJson(reader)
                6 -> createdAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt", "created_at", reader)
                else -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // The required fields are checked in constructor order, so an object missing both user_id
        // and type fails on user_id.
        return DayMarkDto(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            userId = userId ?: throw Util.missingProperty("userId", "user_id", reader),
            date = date ?: throw Util.missingProperty("date", "date", reader),
            dateTo = dateTo,
            type = type ?: throw Util.missingProperty("type", "type", reader),
            comment = comment,
            createdAt = createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader)
        )
    }

    /**
     * Writing a null DTO throws instead of producing JSON null, so wrap the adapter with
     * nullSafe() when null output is needed.
     */
    override fun toJson(writer: JsonWriter, value: DayMarkDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id"); intAdapter.toJson(writer, value.id)
        writer.name("user_id"); intAdapter.toJson(writer, value.userId)
        writer.name("date"); stringAdapter.toJson(writer, value.date)
        writer.name("date_to"); nullableStringAdapter.toJson(writer, value.dateTo)
        writer.name("type"); stringAdapter.toJson(writer, value.type)
        writer.name("comment"); nullableStringAdapter.toJson(writer, value.comment)
        writer.name("created_at"); stringAdapter.toJson(writer, value.createdAt)
        writer.endObject()
    }
}
