/*
 * Reads and writes ProfileCorrectionDto as JSON with snake_case keys. fromJson walks the object
 * once, matches each key against options and stores its value in a local variable. It then checks
 * that every property except comment was present before calling the constructor. toJson emits all
 * nine keys in options order. Three delegate adapters, one for Int, one for non-null String and
 * one for nullable String, are shared by all properties of the matching type.
 */
package com.brilavik.app.data.remote.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ProfileCorrectionDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ProfileCorrectionDto>() {

    /**
     * selectName returns the position in this list, from 0 for id to 8 for created_at, and the
     * when in fromJson depends on that numbering.
     */
    private val options = JsonReader.Options.of(
        "id", "user_id", "corrected_by", "corrected_by_name",
        "correction_type", "old_value", "new_value", "comment", "created_at"
    )
    /**
     * One instance serves id, user_id and corrected_by; the last argument is only the property
     * name passed to Moshi's lookup.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "id")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "correctedByName")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "comment")

    override fun fromJson(reader: JsonReader): ProfileCorrectionDto {
        var id: Int? = null
        var userId: Int? = null
        var correctedBy: Int? = null
        var correctedByName: String? = null
        var correctionType: String? = null
        var oldValue: String? = null
        var newValue: String? = null
        var comment: String? = null
        var createdAt: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Keys that match nothing in options return -1 and are skipped together with their
            // values, so extra fields are ignored rather than rejected.
            when (reader.selectName(options)) {
                // A JSON null on any required key throws through Util.unexpectedNull at once,
                // naming both the Kotlin property and the JSON key.
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> userId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "user_id", reader)
                2 -> correctedBy = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("correctedBy", "corrected_by", reader)
                3 -> correctedByName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("correctedByName", "corrected_by_name", reader)
                4 -> correctionType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("correctionType", "correction_type", reader)
                5 -> oldValue = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("oldValue", "old_value", reader)
                6 -> newValue = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("newValue", "new_value", reader)
                // comment accepts null, and a missing comment key also leaves it null.
                7 -> comment = nullableStringAdapter.fromJson(reader)
                8 -> createdAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt", "created_at", reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // Any required key that was never seen throws through Util.missingProperty. For example,
        // an object with every key except old_value is read to its end and then fails here on
        // oldValue.
        return ProfileCorrectionDto(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            userId = userId ?: throw Util.missingProperty("userId", "user_id", reader),
            correctedBy = correctedBy ?: throw Util.missingProperty("correctedBy", "corrected_by", reader),
            correctedByName = correctedByName ?: throw Util.missingProperty("correctedByName", "corrected_by_name", reader),
            correctionType = correctionType ?: throw Util.missingProperty("correctionType", "correction_type", reader),
            oldValue = oldValue ?: throw Util.missingProperty("oldValue", "old_value", reader),
            newValue = newValue ?: throw Util.missingProperty("newValue", "new_value", reader),
            comment = comment,
            createdAt = createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ProfileCorrectionDto?) {
        // Passing null throws, so callers that need nullable output wrap this adapter with
        // nullSafe().
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id"); intAdapter.toJson(writer, value.id)
        writer.name("user_id"); intAdapter.toJson(writer, value.userId)
        writer.name("corrected_by"); intAdapter.toJson(writer, value.correctedBy)
        writer.name("corrected_by_name"); stringAdapter.toJson(writer, value.correctedByName)
        writer.name("correction_type"); stringAdapter.toJson(writer, value.correctionType)
        writer.name("old_value"); stringAdapter.toJson(writer, value.oldValue)
        writer.name("new_value"); stringAdapter.toJson(writer, value.newValue)
        // A null comment is written as JSON null, so whether the key is kept depends on the
        // writer's serializeNulls setting.
        writer.name("comment"); nullableStringAdapter.toJson(writer, value.comment)
        writer.name("created_at"); stringAdapter.toJson(writer, value.createdAt)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(ProfileCorrectionDto)"
}
