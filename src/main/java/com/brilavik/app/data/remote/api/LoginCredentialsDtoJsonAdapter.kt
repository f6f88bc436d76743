/*
 * Converts username/password JSON objects to and from LoginCredentialsDto with Moshi's streaming
 * reader and writer, sharing one String adapter for both fields. Keys may arrive in any order and
 * unknown ones are skipped. A null or missing value for either field throws.
 */
package com.brilavik.app.data.remote.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LoginCredentialsDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LoginCredentialsDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("username", "password")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "username")

    /**
     * Capacity 41 is 21 prefix characters, 19 for LoginCredentialsDto and the closing parenthesis.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("LoginCredentialsDto").append(')') }

    override fun fromJson(reader: JsonReader): LoginCredentialsDto {
        var username: String? = null
        var password: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Index 0 is username and 1 is password, following the option list above; a
                // repeated key keeps its last value.
                0 -> username = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("username",
                "username", reader)
                1 -> password = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("password",
                "password", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Building fails with missingProperty if either key never appeared in the object.
        return LoginCredentialsDto(
            username = username ?: throw Util.missingProperty("username", "username", reader),
            password = password ?: throw Util.missingProperty("password", "password", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: LoginCredentialsDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Username is always written before password, whatever order fromJson saw them in.
        writer.name("username")
        stringAdapter.toJson(writer, value.username)
        writer.name("password")
        stringAdapter.toJson(writer, value.password)
        writer.endObject()
    }
}
