/*
 * Converts CorrectProfileDto to and from a JSON object with keys correction_type, new_value and
 * comment. fromJson reads keys in any order into nullable locals and constructs the object after
 * endObject, so a missing required key is reported only once the whole object is read. toJson
 * writes the three keys in a fixed order. One string adapter serves both required fields, and a
 * separate nullable one serves comment.
 */
package com.brilavik.app.data.remote.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CorrectProfileDtoJsonAdapter(moshi: Moshi) : JsonAdapter<CorrectProfileDto>() {
    /**
     * The index order here, 0 to 2, must match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("correction_type",
        "new_value", "comment")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "correctionType")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "comment")

    /**
     * 39 is the length of GeneratedJsonAdapter(CorrectProfileDto): 21 + 17 + 1 characters.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("CorrectProfileDto").append(')') }

    override fun fromJson(reader: JsonReader): CorrectProfileDto {
        var correctionType: String? = null
        var newValue: String? = null
        var comment: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Unmatched keys give -1 and are skipped with their values. A JSON null for
            // correction_type or new_value throws right away, while a null comment is stored as it
            // is.
            when (reader.selectName(this.options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                0 -> correctionType = this.stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("correctionType", "correction_type", reader)

                1 -> newValue = this.stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("newValue", "new_value", reader)

                2 -> comment = this.nullableStringAdapter.fromJson(reader)
                else -> { }
            }
        }
        reader.endObject()

        return CorrectProfileDto(
            correctionType = correctionType ?: throw Util.missingProperty("correctionType",
                "correction_type", reader),
            newValue = newValue ?: throw Util.missingProperty("newValue", "new_value", reader),
            comment = comment
        )
    }

    override fun toJson(writer: JsonWriter, value_: CorrectProfileDto?) {
        if (value_ == null) { throw NullPointerException("value_ was null! Wrap in " +
                ".nullSafe() to write nullable values.") }
        writer.beginObject()
        writer.name("correction_type")
        this.stringAdapter.toJson(writer, value_.correctionType)
        writer.name("new_value")
        this.stringAdapter.toJson(writer, value_.newValue)
        writer.name("comment")
        this.nullableStringAdapter.toJson(writer, value_.comment)
        writer.endObject()
    }
}
