/*
 * Converts history-entry JSON objects to and from HistoryDto with Moshi's streaming reader and
 * writer. fromJson maps each key through a fixed option list to one of two shared type adapters
 * and gathers the values in locals until the object closes. toJson writes the five keys in a fixed
 * order. All five fields are required, so a JSON null or a missing key throws.
 */
package com.brilavik.app.data.remote.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class HistoryDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<HistoryDto>() {
    /**
     * These index positions must match the when branches below: id is 0 and last_used is 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
            "kind", "value", "used_count", "last_used")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "kind")

    /**
     * Capacity 32 equals 21 prefix characters plus 10 for HistoryDto plus the closing parenthesis.
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("HistoryDto").append(')') }

    override fun fromJson(reader: JsonReader): HistoryDto {
        var id: Int? = null
        var kind: String? = null
        var value: String? = null
        var usedCount: Int? = null
        var lastUsed: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> kind = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("kind",
                "kind", reader)
                // Errors for this key name the property as value__, while the JSON key is reported
                // as value.
                2 -> value = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__",
                "value", reader)
                3 -> usedCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("usedCount",
                "used_count", reader)
                4 -> lastUsed = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastUsed",
                "last_used", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the full value keeps the reader positioned at the next key, so
                    // unknown keys are ignored rather than rejected.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key absent from the object is still null at this point, and missingProperty reports it
        // with both the Kotlin name and the JSON name.
        return HistoryDto(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            kind = kind ?: throw Util.missingProperty("kind", "kind", reader),
            value = value ?: throw Util.missingProperty("value__", "value", reader),
            usedCount = usedCount ?: throw Util.missingProperty("usedCount", "used_count",
                    reader),
            lastUsed = lastUsed ?: throw Util.missingProperty("lastUsed", "last_used", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: HistoryDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("kind")
        stringAdapter.toJson(writer, value.kind)
        writer.name("value")
        stringAdapter.toJson(writer, value.value)
        writer.name("used_count")
        intAdapter.toJson(writer, value.usedCount)
        writer.name("last_used")
        stringAdapter.toJson(writer, value.lastUsed)
        writer.endObject()
    }
}
