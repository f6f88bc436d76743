/*
 * Moshi adapter that converts AuthResponseDto to and from JSON. fromJson walks the object, matches
 * each name against options by index, and hands values to the String or UserDto adapter. It fails
 * on null or absent fields. toJson writes the two fields in a fixed order.
 */
package com.brilavik.app.data.remote.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("UNCHECKED_CAST", "DEPRECATION")
class AuthResponseDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AuthResponseDto>() {
    /**
     * The index order must match the when branches: 0 is access_token and 1 is user.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("access_token", "user")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "token")

    private val userDtoAdapter: JsonAdapter<UserDto> = moshi.adapter(UserDto::class.java, emptySet(), "user")

    override fun fromJson(reader: JsonReader): AuthResponseDto {
        var token: String? = null
        var user: UserDto? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null throws at once instead of being stored.
                0 -> token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token",
                        "access_token", reader)
                1 -> user = userDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("user",
                        "user", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A field absent from the object is still null here and throws missingProperty, which
        // names both the Kotlin property and the JSON name.
        return AuthResponseDto(
            token = token ?: throw Util.missingProperty("token", "access_token", reader),
            user = user ?: throw Util.missingProperty("user", "user", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: AuthResponseDto?) {
        // A null value is rejected; nullable writes go through a nullSafe wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("access_token")
        stringAdapter.toJson(writer, value_.token)
        writer.name("user")
        userDtoAdapter.toJson(writer, value_.user)
        writer.endObject()
    }

    /**
     * The capacity of 37 equals the result's length: 21 for the prefix, 15 for the type name and 1
     * for the closing parenthesis.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("AuthResponseDto").append(')')
    }
}
