/*
 * Converts ChangeRouteDto to and from a JSON object keyed work_type, car_number, route and
 * change_reason. fromJson matches each key by its index in options, keeps values in nullable
 * locals and builds the object only after endObject, so missing required keys are caught at the
 * end. toJson writes the four keys in a fixed order. work_type and change_reason must be present
 * and non-null, while car_number and route may be absent or null.
 */
package com.brilavik.app.data.remote.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ChangeRouteDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ChangeRouteDto>() {
    /**
     * selectName returns a key's index in this list, so the when branches in fromJson depend on
     * this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("work_type",
        "car_number", "route", "change_reason")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "workType")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "carNumber")

    /**
     * 36 is the exact length of GeneratedJsonAdapter(ChangeRouteDto): 21 + 14 + 1 characters.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("ChangeRouteDto").append(')') }

    override fun fromJson(reader: JsonReader): ChangeRouteDto {
        var workType: String? = null
        var carNumber: String? = null
        var route: String? = null
        var changeReason: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // -1 marks a key not in options, which is skipped along with its value. A repeated
            // known key overwrites the earlier value.
            when (reader.selectName(this.options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                0 -> workType = this.stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("workType", "work_type", reader)

                1 -> carNumber = this.nullableStringAdapter.fromJson(reader)
                2 -> route = this.nullableStringAdapter.fromJson(reader)
                3 -> changeReason = this.stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("changeReason", "change_reason", reader)

                else -> { }
            }
        }
        reader.endObject()

        // Example: {"work_type":"a","route":null,"x":1} leaves route and carNumber null and skips
        // x, then throws here because change_reason never appeared.
        return ChangeRouteDto(
            workType = workType ?: throw Util.missingProperty("workType", "work_type", reader),
            carNumber = carNumber,
            route = route,
            changeReason = changeReason ?: throw Util.missingProperty("changeReason",
                "change_reason", reader)
        )
    }

    /**
     * Null input throws instead of being written as JSON null; wrap the adapter with nullSafe()
     * for that.
     */
    override fun toJson(writer: JsonWriter, value_: ChangeRouteDto?) {
        if (value_ == null) { throw NullPointerException("value_ was null! Wrap in " +
                ".nullSafe() to write nullable values.") }
        writer.beginObject()
        writer.name("work_type")
        this.stringAdapter.toJson(writer, value_.workType)
        writer.name("car_number")
        this.nullableStringAdapter.toJson(writer, value_.carNumber)
        writer.name("route")
        this.nullableStringAdapter.toJson(writer, value_.route)
        writer.name("change_reason")
        this.stringAdapter.toJson(writer, value_.changeReason)
        writer.endObject()
    }
}
