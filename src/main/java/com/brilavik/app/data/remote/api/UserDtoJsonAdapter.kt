/*
 * Reads and writes UserDto as a JSON object with Moshi, mapping snake_case keys to the constructor
 * parameters. fromJson walks the object once, matching each key against options and decoding its
 * value with one of five delegate adapters. It then builds the DTO through the primary constructor
 * when language and is_day_off were both present, or otherwise through a defaults constructor
 * found by reflection, whose bit mask tells Kotlin which parameters take their declared defaults.
 * That constructor is looked up once and cached in constructorRef. toJson writes each of the
 * thirteen properties under its JSON key in a fixed order.
 */
package com.brilavik.app.data.remote.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

/**
 * Moshi adapter for [UserDto].
 */
class UserDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UserDto>() {

    /**
     * The position of each key here is the index selectName returns, so this order and the when
     * branches in fromJson must change together; for example, "status" is index 9.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "full_name",
        "username",
        "phone",
        "language",
        "park",
        "chief_id",
        "chief_name",
        "role",
        "status",
        "is_day_off",
        "fired_at",
        "created_at"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType, emptySet(), "id"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "fullName"
    )

    /**
     * Uses the same String class as stringAdapter but is typed nullable; required string fields go
     * through stringAdapter and turn a decoded null into an error.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "username"
    )

    /**
     * Uses the boxed Integer type, unlike the primitive used for id, so a JSON null for chief_id
     * decodes to null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType, emptySet(), "chiefId"
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType, emptySet(), "isDayOff"
    )

    @Volatile
    private var constructorRef: Constructor<UserDto>? = null

    override fun toString(): String = "GeneratedJsonAdapter(UserDto)"

    /**
     * Expects the reader to be at the start of an object and consumes it through its closing
     * brace, throwing when a required key is absent or holds null.
     */
    override fun fromJson(reader: JsonReader): UserDto {
        reader.beginObject()

        var idValue: Int? = null
        var fullNameValue: String? = null
        var usernameValue: String? = null
        var phoneValue: String? = null
        var languageValue: String? = null
        var parkValue: String? = null
        var chiefIdValue: Int? = null
        var chiefNameValue: String? = null
        var roleValue: String? = null
        var statusValue: String? = null
        // Starts at false rather than null so it can be passed to the primitive boolean parameter
        // of the defaults constructor; when the key is absent, its 0x400 bit stays set and the
        // declared default applies.
        var isDayOffValue: Boolean? = false
        var firedAtValue: String? = null
        var createdAtValue: String? = null
        // Bits 0x10 (language) and 0x400 (isDayOff) stay set while the defaults are used
        var mask = -1

        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for any other key.
            when (reader.selectName(options)) {
                -1 -> {
                    // Drops keys outside options together with their values, so extra fields in
                    // the JSON do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A present but null id fails here with unexpectedNull; an absent id is caught
                    // only after the loop, with missingProperty.
                    val v = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "id", "id", reader
                    )
                    idValue = v
                }
                1 -> {
                    val v = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "fullName", "full_name", reader
                    )
                    fullNameValue = v
                }
                2 -> {
                    // Nullable fields accept JSON null as is; a repeated key overwrites the
                    // earlier value.
                    usernameValue = nullableStringAdapter.fromJson(reader)
                }
                3 -> {
                    phoneValue = nullableStringAdapter.fromJson(reader)
                }
                4 -> {
                    val v = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "language", "language", reader
                    )
                    languageValue = v
                    // Clearing 0x10, bit 4, marks language, parameter index 4, as supplied.
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    parkValue = nullableStringAdapter.fromJson(reader)
                }
                6 -> {
                    chiefIdValue = nullableIntAdapter.fromJson(reader)
                }
                7 -> {
                    chiefNameValue = nullableStringAdapter.fromJson(reader)
                }
                8 -> {
                    val v = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "role", "role", reader
                    )
                    roleValue = v
                }
                9 -> {
                    val v = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "status", "status", reader
                    )
                    statusValue = v
                }
                10 -> {
                    val v = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "isDayOff", "is_day_off", reader
                    )
                    isDayOffValue = v
                    // 0x400 is bit 10, matching isDayOff's parameter index 10.
                    mask = mask and 0x400.inv()
                }
                11 -> {
                    firedAtValue = nullableStringAdapter.fromJson(reader)
                }
                12 -> {
                    createdAtValue = nullableStringAdapter.fromJson(reader)
                }
                else -> {
                }
            }
        }
        reader.endObject()

        // -1041 is -1 with 0x10 and 0x400 cleared (-1 - 16 - 1024), which happens only when both
        // defaulted fields were read, so the primary constructor can be called without reflection.
        if (mask == -1041) {
            if (idValue == null) throw Util.missingProperty("id", "id", reader)
            if (fullNameValue == null) throw Util.missingProperty("fullName", "full_name", reader)
            // The cast succeeds because this branch is reached only after branch 4 stored a
            // non-null language.
            val languageNonNull = languageValue as String
            if (roleValue == null) throw Util.missingProperty("role", "role", reader)
            if (statusValue == null) throw Util.missingProperty("status", "status", reader)
            // isDayOffValue is non-null here because branch 10 assigned a decoded non-null
            // Boolean.
            return UserDto(
                id = idValue,
                fullName = fullNameValue,
                username = usernameValue,
                phone = phoneValue,
                language = languageNonNull,
                park = parkValue,
                chiefId = chiefIdValue,
                chiefName = chiefNameValue,
                role = roleValue,
                status = statusValue,
                isDayOff = isDayOffValue!!,
                firedAt = firedAtValue,
                createdAt = createdAtValue
            )
        }

        // The parameter types are the thirteen properties in declaration order, followed by the
        // Int mask and the marker that select Kotlin's defaults constructor; any change to
        // UserDto's parameters must be mirrored here.
        val ctor = constructorRef ?: UserDto::class.java.getDeclaredConstructor(
            Int::class.javaPrimitiveType,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaObjectType,
            String::class.java,
            String::class.java,
            String::class.java,
            Boolean::class.javaPrimitiveType,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }

        // Required fields still throw missingProperty when absent. For example, JSON with language
        // but no is_day_off leaves mask at -17, with only 0x10 cleared, so Kotlin ignores the
        // passed false and uses the declared default; the final null fills the marker parameter.
        return ctor.newInstance(
            idValue
                ?: throw Util.missingProperty("id", "id", reader),
            fullNameValue
                ?: throw Util.missingProperty("fullName", "full_name", reader),
            usernameValue,
            phoneValue,
            languageValue,
            parkValue,
            chiefIdValue,
            chiefNameValue,
            roleValue
                ?: throw Util.missingProperty("role", "role", reader),
            statusValue
                ?: throw Util.missingProperty("status", "status", reader),
            isDayOffValue,
            firedAtValue,
            createdAtValue,
            mask,
            null
        )
    }

    /**
     * Rejects a null value because the type is non-null; each property is written with the same
     * delegate that reads it.
     */
    override fun toJson(writer: JsonWriter, value_: UserDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("full_name")
        stringAdapter.toJson(writer, value_.fullName)
        writer.name("username")
        nullableStringAdapter.toJson(writer, value_.username)
        writer.name("phone")
        nullableStringAdapter.toJson(writer, value_.phone)
        writer.name("language")
        stringAdapter.toJson(writer, value_.language)
        writer.name("park")
        nullableStringAdapter.toJson(writer, value_.park)
        writer.name("chief_id")
        nullableIntAdapter.toJson(writer, value_.chiefId)
        writer.name("chief_name")
        nullableStringAdapter.toJson(writer, value_.chiefName)
        writer.name("role")
        stringAdapter.toJson(writer, value_.role)
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.name("is_day_off")
        booleanAdapter.toJson(writer, value_.isDayOff)
        writer.name("fired_at")
        nullableStringAdapter.toJson(writer, value_.firedAt)
        writer.name("created_at")
        nullableStringAdapter.toJson(writer, value_.createdAt)
        writer.endObject()
    }
}
