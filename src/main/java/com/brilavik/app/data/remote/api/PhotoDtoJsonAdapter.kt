/*
 * Converts between JSON objects and PhotoDto, mapping snake_case keys such as shift_id and
 * taken_at to constructor parameters. fromJson stores each recognized key's value in a local
 * nullable variable and builds the object only after the whole JSON object is read, so key order
 * in the input does not matter. toJson writes the five keys back in a fixed order through the same
 * three delegate adapters.
 */
package com.brilavik.app.data.remote.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PhotoDtoJsonAdapter(moshi: Moshi) : JsonAdapter<PhotoDto>() {

    /**
     * The indexes 0 to 4 that selectName returns follow this list, so any reordering here must be
     * matched in the when branches of fromJson.
     */
    private val options = JsonReader.Options.of("id", "shift_id", "file_id", "file_path", "taken_at")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "id")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "fileId")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "filePath")

    override fun fromJson(reader: JsonReader): PhotoDto {
        var id: Int? = null
        var shiftId: Int? = null
        var fileId: String? = null
        var filePath: String? = null
        var takenAt: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key that appears twice keeps its last value, and an explicit null for a
                // required key fails at once rather than at construction.
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> shiftId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shiftId", "shift_id", reader)
                2 -> fileId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fileId", "file_id", reader)
                // An explicit null and an absent file_path both leave filePath null; for example,
                // {"id":7,"shift_id":3,"file_id":"a","taken_at":"t"} builds a PhotoDto whose
                // filePath is null.
                3 -> filePath = nullableStringAdapter.fromJson(reader)
                4 -> takenAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("takenAt", "taken_at", reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        return PhotoDto(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            shiftId = shiftId ?: throw Util.missingProperty("shiftId", "shift_id", reader),
            fileId = fileId ?: throw Util.missingProperty("fileId", "file_id", reader),
            filePath = filePath,
            takenAt = takenAt ?: throw Util.missingProperty("takenAt", "taken_at", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: PhotoDto?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id"); intAdapter.toJson(writer, value.id)
        writer.name("shift_id"); intAdapter.toJson(writer, value.shiftId)
        writer.name("file_id"); stringAdapter.toJson(writer, value.fileId)
        // A null filePath is passed to the writer as a JSON null, so whether the file_path key
        // appears depends on the writer's serializeNulls setting.
        writer.name("file_path"); nullableStringAdapter.toJson(writer, value.filePath)
        writer.name("taken_at"); stringAdapter.toJson(writer, value.takenAt)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(PhotoDto)"
}
