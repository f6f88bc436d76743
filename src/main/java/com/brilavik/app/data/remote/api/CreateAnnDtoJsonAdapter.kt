/*
 * Converts CreateAnnDto to and from a JSON object with the keys title, text and requires_ack. All
 * three fields are required and non-null. A missing key fails with missingProperty after the
 * object is read, and an explicit null fails at once with unexpectedNull. Unknown keys are
 * skipped, so extra server fields do not break parsing. toJson always writes the three keys in the
 * same order.
 */
package com.brilavik.app.data.remote.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("NAME_SHADOWING")
class CreateAnnDtoJsonAdapter(moshi: Moshi) : JsonAdapter<CreateAnnDto>() {
    private val options = JsonReader.Options.of("title", "text", "requires_ack")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")
    /**
     * The adapter is requested for the primitive boolean type, which never yields a usable null.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "requiresAck")

    override fun toString(): String = "GeneratedJsonAdapter(CreateAnnDto)"

    override fun fromJson(reader: JsonReader): CreateAnnDto {
        // A null local means the key has not been seen yet; this is how the missing-property
        // checks after the loop work.
        var title: String? = null; var text: String? = null; var requiresAck: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> title      = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                1 -> text       = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text", "text", reader)
                // For example, {"title":"A","text":"B"} gets through this loop but throws
                // missingProperty for requiresAck when the DTO is built.
                2 -> requiresAck = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("requiresAck", "requires_ack", reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        return CreateAnnDto(
            title       = title       ?: throw Util.missingProperty("title", "title", reader),
            text        = text        ?: throw Util.missingProperty("text", "text", reader),
            requiresAck = requiresAck ?: throw Util.missingProperty("requiresAck", "requires_ack", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: CreateAnnDto?) {
        // A null value throws here; callers that need to write null must wrap the adapter with
        // nullSafe.
        @Suppress("NAME_SHADOWING") val value_ = value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("title");        stringAdapter.toJson(writer, value_.title)
        writer.name("text");         stringAdapter.toJson(writer, value_.text)
        writer.name("requires_ack"); booleanAdapter.toJson(writer, value_.requiresAck)
        writer.endObject()
    }
}
