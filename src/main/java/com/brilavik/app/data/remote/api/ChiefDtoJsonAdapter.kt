/*
 * Converts ChiefDto to and from a JSON object with keys id, name, park, phone and is_active.
 * fromJson collects values into nullable locals while reading keys in any order. It then builds
 * the object after endObject and throws if id, name, park or is_active is missing. toJson writes
 * all five keys in a fixed order. Per-value work goes to adapters taken from the supplied Moshi
 * instance, and stringAdapter serves both name and park.
 */
package com.brilavik.app.data.remote.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ChiefDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ChiefDto>() {
    /**
     * selectName returns a key's index in this list, 0 for id up to 4 for is_active, matching the
     * when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name",
        "park", "phone", "is_active")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "name")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "phone")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "isActive")

    /**
     * 30 is the length of GeneratedJsonAdapter(ChiefDto): 21 + 8 + 1 characters.
     */
    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("ChiefDto").append(')') }

    override fun fromJson(reader: JsonReader): ChiefDto {
        var id: Int? = null
        var name: String? = null
        var park: String? = null
        var phone: String? = null
        var isActive: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // -1 means a key not in options, and it is skipped with its value. An explicit null
            // for any field except phone throws at once instead of waiting for the final check
            // after endObject.
            when (reader.selectName(this.options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                0 -> id = this.intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("id", "id", reader)

                1 -> name = this.stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("name", "name", reader)

                2 -> park = this.stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("park", "park", reader)

                3 -> phone = this.nullableStringAdapter.fromJson(reader)
                4 -> isActive = this.booleanAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("isActive", "is_active", reader)

                else -> { }
            }
        }
        reader.endObject()

        // Example: {"id":7,"name":"n","park":"p"} gives id 7 and phone null, but throws on
        // isActive because is_active never appeared.
        return ChiefDto(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            park = park ?: throw Util.missingProperty("park", "park", reader),
            phone = phone,
            isActive = isActive ?: throw Util.missingProperty("isActive", "is_active", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ChiefDto?) {
        if (value_ == null) { throw NullPointerException("value_ was null! Wrap in " +
                ".nullSafe() to write nullable values.") }
        writer.beginObject()
        writer.name("id")
        this.intAdapter.toJson(writer, value_.id)
        writer.name("name")
        this.stringAdapter.toJson(writer, value_.name)
        writer.name("park")
        this.stringAdapter.toJson(writer, value_.park)
        writer.name("phone")
        this.nullableStringAdapter.toJson(writer, value_.phone)
        writer.name("is_active")
        this.booleanAdapter.toJson(writer, value_.isActive)
        writer.endObject()
    }
}
