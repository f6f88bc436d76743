/*
 * Converts NotifDto to and from a JSON object with eight snake_case keys. fromJson collects each
 * recognised key into a nullable local. After the object closes, it checks that every required
 * field was supplied before calling the constructor. toJson writes all eight keys in a fixed
 * order. Seven fields must be present and non-null, while payload accepts both JSON null and
 * absence.
 */
package com.brilavik.app.data.remote.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Сгенерированный Moshi адаптер для NotifDto.
 */
class NotifDtoJsonAdapter(moshi: Moshi) : JsonAdapter<NotifDto>() {

    /**
     * Each name's position is the number selectName returns, and the when branches in fromJson
     * depend on this exact order; inserting a key in the middle shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "user_id", "type", "title", "body", "payload", "is_read", "created_at"
    )
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "id")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")
    /**
     * Typed as nullable so payload can hold a JSON null; the required string fields reject null at
     * the call site with unexpectedNull instead.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "payload")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "isRead")

    override fun toString(): String = "GeneratedJsonAdapter(NotifDto)"

    override fun fromJson(reader: JsonReader): NotifDto {
        // Null here means "not seen yet"; a duplicated key simply overwrites the earlier value.
        var id: Int? = null
        var userId: Int? = null
        var type: String? = null
        var title: String? = null
        var body: String? = null
        var payload: String? = null
        var isRead: Boolean? = null
        var createdAt: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown names are handled as the -1 branch rather than by an early continue, with
            // the same effect: the name and its value are skipped.
            when (reader.selectName(options)) {
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> userId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "user_id", reader)
                2 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                3 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                4 -> body = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("body", "body", reader)
                // No null check: both "payload": null and a missing payload key leave payload as
                // null in the DTO.
                5 -> payload = nullableStringAdapter.fromJson(reader)
                6 -> isRead = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isRead", "is_read", reader)
                7 -> createdAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt", "created_at", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A required field absent from the JSON throws missingProperty, naming both the Kotlin
        // property and the JSON key, e.g. userId and user_id.
        return NotifDto(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            userId = userId ?: throw Util.missingProperty("userId", "user_id", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader),
            title = title ?: throw Util.missingProperty("title", "title", reader),
            body = body ?: throw Util.missingProperty("body", "body", reader),
            payload = payload, // Nullable
            isRead = isRead ?: throw Util.missingProperty("isRead", "is_read", reader),
            createdAt = createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: NotifDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("user_id")
        intAdapter.toJson(writer, value.userId)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("body")
        stringAdapter.toJson(writer, value.body)
        // A null payload is handed to the writer, whose serializeNulls setting decides whether the
        // key appears in the output.
        writer.name("payload")
        nullableStringAdapter.toJson(writer, value.payload)
        writer.name("is_read")
        booleanAdapter.toJson(writer, value.isRead)
        writer.name("created_at")
        stringAdapter.toJson(writer, value.createdAt)
        writer.endObject()
    }
}
