/*
 * Reads and writes TrustBreakdownDto as a JSON object with three required integer keys. fromJson
 * collects each value in a nullable local and ignores unknown keys. A JSON null fails at once, and
 * a key that never appeared fails after the object closes. toJson always emits all three keys in a
 * fixed order.
 */
package com.brilavik.app.data.remote.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TrustBreakdownDtoJsonAdapter(moshi: Moshi) : JsonAdapter<TrustBreakdownDto>() {

    companion object {
        /**
         * The index of each name matches the branches 0 to 2 of the when in fromJson.
         */
        private val names = arrayOf("from_shifts", "from_photos", "from_hours")
        private val opts = JsonReader.Options.of(*names)
    }

    /**
     * One adapter serves all three fields, because every field is a non-null Int.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "fromShifts")

    override fun fromJson(reader: JsonReader): TrustBreakdownDto {
        var fromShifts: Int? = null
        var fromPhotos: Int? = null
        var fromHours: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys are skipped together with their values. A repeated key keeps its last
            // value.
            when (reader.selectName(opts)) {
                0 -> fromShifts = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fromShifts", "from_shifts", reader)
                1 -> fromPhotos = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fromPhotos", "from_photos", reader)
                2 -> fromHours = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fromHours", "from_hours", reader)
                else -> reader.skipName().also { reader.skipValue() }
            }
        }
        reader.endObject()
        // The check happens at construction. For example, {"from_shifts":1,"from_photos":2} fails
        // here because from_hours is missing.
        return TrustBreakdownDto(
            fromShifts = fromShifts ?: throw Util.missingProperty("fromShifts", "from_shifts", reader),
            fromPhotos = fromPhotos ?: throw Util.missingProperty("fromPhotos", "from_photos", reader),
            fromHours = fromHours ?: throw Util.missingProperty("fromHours", "from_hours", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: TrustBreakdownDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // The keys are written in the same order as the names array.
        writer.name("from_shifts"); intAdapter.toJson(writer, value_.fromShifts)
        writer.name("from_photos"); intAdapter.toJson(writer, value_.fromPhotos)
        writer.name("from_hours"); intAdapter.toJson(writer, value_.fromHours)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(TrustBreakdownDto)"
}
