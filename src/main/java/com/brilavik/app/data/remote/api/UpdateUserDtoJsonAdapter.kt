/*
 * Reads and writes UpdateUserDto JSON with Moshi, matching the four snake_case keys by index and
 * treating every field as optional. Both directions use only nullable delegates, so null or absent
 * keys are accepted on read without error.
 */
package com.brilavik.app.data.remote.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("UnusedReceiverParameter", "unused")
class UpdateUserDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UpdateUserDto>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "full_name",
        "phone",
        "park",
        "chief_id",
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "fullName")

    /**
     * Built for the boxed Integer type so that a JSON null for chief_id reads as null, where a
     * primitive int adapter would fail.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "chiefId")

    override fun toString(): String = "GeneratedJsonAdapter(UpdateUserDto)"

    override fun fromJson(reader: JsonReader): UpdateUserDto {
        var fullName: String? = null
        var phone: String? = null
        var park: String? = null
        var chiefId: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A missing key and an explicit null both end as null, so the DTO cannot tell the
                // two apart.
                0 -> fullName = nullableStringAdapter.fromJson(reader)
                1 -> phone = nullableStringAdapter.fromJson(reader)
                2 -> park = nullableStringAdapter.fromJson(reader)
                3 -> chiefId = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return UpdateUserDto(
            fullName = fullName,
            phone = phone,
            park = park,
            chiefId = chiefId,
        )
    }

    override fun toJson(writer: JsonWriter, value_: UpdateUserDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("full_name")
        nullableStringAdapter.toJson(writer, value_.fullName)

        writer.name("phone")
        nullableStringAdapter.toJson(writer, value_.phone)

        writer.name("park")
        nullableStringAdapter.toJson(writer, value_.park)

        // Under the writer's default of not serializing nulls, a null chiefId leaves chief_id out
        // entirely, so only non-null fields reach the request body.
        writer.name("chief_id")
        nullableIntAdapter.toJson(writer, value_.chiefId)

        writer.endObject()
    }
}
