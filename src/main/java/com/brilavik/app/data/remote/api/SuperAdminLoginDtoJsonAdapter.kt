/*
 * Converts SuperAdminLoginDto to and from a JSON object with one string field, secret_code.
 * Reading checks each name against a one-entry options table, keeps the last secret_code value and
 * skips every other name and value. Writing emits only that key.
 */
package com.brilavik.app.data.remote.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi adapter for [SuperAdminLoginDto] with the JSON shape {"secret_code": "..."}.
 */
class SuperAdminLoginDtoJsonAdapter(moshi: Moshi) : JsonAdapter<SuperAdminLoginDto>() {

    /**
     * selectName returns 0 for secret_code, the only entry here, and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("secret_code")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "secretCode")

    override fun fromJson(reader: JsonReader): SuperAdminLoginDto {
        reader.beginObject()
        var secretCode: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null under secret_code throws at once instead of leaving the field unset.
                0 -> secretCode = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("secretCode", "secret_code", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // An object without secret_code, such as {}, ends here with a missing-property error.
        if (secretCode == null) throw Util.missingProperty("secretCode", "secret_code", reader)
        return SuperAdminLoginDto(secretCode)
    }

    override fun toJson(writer: JsonWriter, value_: SuperAdminLoginDto?) {
        // Null is refused here; to write null, wrap the adapter with nullSafe.
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("secret_code")
        stringAdapter.toJson(writer, value_.secretCode)
        writer.endObject()
    }

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("SuperAdminLoginDto").append(')')
    }
}
