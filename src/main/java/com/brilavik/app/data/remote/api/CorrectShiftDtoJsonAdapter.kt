/*
 * Converts CorrectShiftDto to and from a JSON object with the keys correction_type, new_value and
 * comment. fromJson accepts the keys in any order and skips unknown ones. It collects each value
 * in a nullable local and builds the DTO only after endObject. toJson writes all three keys in a
 * fixed order.
 */
package com.brilavik.app.data.remote.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("NAME_SHADOWING")
class CorrectShiftDtoJsonAdapter(moshi: Moshi) : JsonAdapter<CorrectShiftDto>() {
    /**
     * The position of each name here is the index that selectName returns, so it must match the
     * when branches 0, 1 and 2.
     */
    private val options = JsonReader.Options.of("correction_type", "new_value", "comment")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "correctionType")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "comment")

    override fun toString(): String = "GeneratedJsonAdapter(CorrectShiftDto)"

    override fun fromJson(reader: JsonReader): CorrectShiftDto {
        var correctionType: String? = null; var newValue: String? = null; var comment: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails at once with unexpectedNull; an absent key is caught
                // only after the loop, by missingProperty.
                0 -> correctionType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("correctionType", "correction_type", reader)
                1 -> newValue       = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("newValue", "new_value", reader)
                // Both an explicit null and an absent comment key leave comment as null.
                2 -> comment        = nullableStringAdapter.fromJson(reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        return CorrectShiftDto(
            correctionType = correctionType ?: throw Util.missingProperty("correctionType", "correction_type", reader),
            newValue       = newValue       ?: throw Util.missingProperty("newValue", "new_value", reader),
            comment        = comment,
        )
    }

    override fun toJson(writer: JsonWriter, value_: CorrectShiftDto?) {
        // A null value throws instead of writing anything; wrapping the adapter with nullSafe
        // handles nulls.
        @Suppress("NAME_SHADOWING") val value_ = value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("correction_type"); stringAdapter.toJson(writer, value_.correctionType)
        writer.name("new_value");       stringAdapter.toJson(writer, value_.newValue)
        writer.name("comment");         nullableStringAdapter.toJson(writer, value_.comment)
        writer.endObject()
    }
}
