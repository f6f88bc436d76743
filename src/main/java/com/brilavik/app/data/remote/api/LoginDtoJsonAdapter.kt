/*
 * Converts LoginDto to and from a JSON object whose only recognised key is "phone". fromJson walks
 * every key, keeps the last phone string seen, and builds the DTO only after the object is closed.
 * toJson writes that single key back.
 */
package com.brilavik.app.data.remote.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Сгенерированный Moshi адаптер для LoginDto.
 */
class LoginDtoJsonAdapter(moshi: Moshi) : JsonAdapter<LoginDto>() {

    /**
     * Index 0 is the value selectName returns for "phone", matching the when branch below; names
     * not in this list yield -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("phone")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "phone")

    override fun toString(): String = "GeneratedJsonAdapter(LoginDto)"

    override fun fromJson(reader: JsonReader): LoginDto {
        reader.beginObject()
        var phone: String? = null

        while (reader.hasNext()) {
            val selectName = reader.selectName(options)
            // Unrecognised keys are dropped together with their whole value, so extra fields in a
            // response do not fail parsing.
            if (selectName == -1) {
                reader.skipName()
                reader.skipValue()
                continue
            }
            when (selectName) {
                0 -> phone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phone", "phone", reader)
            }
        }
        reader.endObject()

        // An absent key throws here, while an explicit JSON null has already thrown inside the
        // loop.
        return LoginDto(
            phone = phone ?: throw Util.missingProperty("phone", "phone", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: LoginDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("phone")
        stringAdapter.toJson(writer, value.phone)
        writer.endObject()
    }
}
