/*
 * Reads and writes ShiftDto as a JSON object with Moshi, mapping snake_case keys such as user_id
 * and start_time to the Kotlin properties. fromJson matches each key against a fixed name table
 * and decodes its value with one of a few shared per-type adapters. It rejects a JSON null for any
 * non-nullable property. The three list properties may be absent; a bit mask records which ones
 * were read and decides between the plain constructor and a cached reflective call to the Kotlin
 * defaults constructor. toJson writes all twelve keys in a fixed order.
 */
package com.brilavik.app.data.remote.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * All delegate adapters are resolved from moshi at construction, so a Moshi that cannot supply
 * adapters for SegmentDto, PhotoDto or ShiftCorrectionDto fails here rather than on the first
 * parse.
 */
class ShiftDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ShiftDto>() {
    /**
     * selectName returns a key's position in this list, so the order here must match the numbered
     * branches in fromJson: 0 is id, 9 is segments, 11 is corrections. A key not listed yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "user_id",
        "user_full_name", "user_park", "start_time", "end_time", "hours",
        "original_hours", "status", "segments", "photos", "corrections")

    /**
     * Non-nullable Int adapter shared by id and user_id; the third argument labels the property
     * for Moshi's messages and is not a JSON key.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        emptySet(), "id")

    /**
     * Shared by user_full_name, user_park and end_time, all of which accept JSON null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "userFullName")

    /**
     * Shared by start_time and status; fromJson treats a null result from it as an error.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "startTime")

    /**
     * The boxed Double type lets hours and original_hours hold null.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.javaObjectType, emptySet(), "hours")

    /**
     * Types.newParameterizedType builds the List<SegmentDto> type at runtime so Moshi can choose
     * an element adapter; photos and corrections do the same below.
     */
    private val listOfSegmentDtoAdapter: JsonAdapter<List<SegmentDto>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, SegmentDto::class.java),
            emptySet(), "segments")

    private val listOfPhotoDtoAdapter: JsonAdapter<List<PhotoDto>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, PhotoDto::class.java),
            emptySet(), "photos")

    private val listOfShiftCorrectionDtoAdapter: JsonAdapter<List<ShiftCorrectionDto>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            ShiftCorrectionDto::class.java), emptySet(), "corrections")

    @Volatile
    private var constructorRef: Constructor<ShiftDto>? = null

    /**
     * The initial capacity of 30 equals the length of the text built.
     */
    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("ShiftDto").append(')')
    }

    /**
     * Every local starts as null, so after the loop null means the key never appeared, while a
     * JSON null for a required property is rejected as soon as it is read. Duplicate keys are not
     * rejected: a later value overwrites an earlier one.
     */
    override fun fromJson(reader: JsonReader): ShiftDto {
        var id: Int? = null
        var userId: Int? = null
        var userFullName: String? = null
        var userPark: String? = null
        var startTime: String? = null
        var endTime: String? = null
        var hours: Double? = null
        var originalHours: Double? = null
        var status: String? = null
        var segments: List<SegmentDto>? = null
        var photos: List<PhotoDto>? = null
        var corrections: List<ShiftCorrectionDto>? = null
        // Starts with every bit set; bits 9, 10 and 11, the parameter positions of segments,
        // photos and corrections, are cleared as those keys are read.
        var mask0 = 0xffffffff.toInt()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Both calls are needed: skipName consumes the unknown key and skipValue its
                    // whole value, nested content included, so parsing resumes at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = intAdapter.fromJson(reader)
                    if (id == null) {
                        // unexpectedNull covers a key present with a JSON null value; a key that
                        // is missing entirely is reported after the loop by missingProperty.
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    userId = intAdapter.fromJson(reader)
                    if (userId == null) {
                        throw Util.unexpectedNull("userId", "user_id", reader)
                    }
                }
                // No null check here, because these properties are nullable and stay null whether
                // the value is JSON null or the key is absent.
                2 -> userFullName = nullableStringAdapter.fromJson(reader)
                3 -> userPark = nullableStringAdapter.fromJson(reader)
                4 -> {
                    startTime = stringAdapter.fromJson(reader)
                    if (startTime == null) {
                        throw Util.unexpectedNull("startTime", "start_time", reader)
                    }
                }
                5 -> endTime = nullableStringAdapter.fromJson(reader)
                6 -> hours = nullableDoubleAdapter.fromJson(reader)
                7 -> originalHours = nullableDoubleAdapter.fromJson(reader)
                8 -> {
                    status = stringAdapter.fromJson(reader)
                    if (status == null) {
                        throw Util.unexpectedNull("status", "status", reader)
                    }
                }
                9 -> {
                    segments = listOfSegmentDtoAdapter.fromJson(reader)
                    if (segments == null) {
                        throw Util.unexpectedNull("segments", "segments", reader)
                    }
                    // Clears bit 9 (0x200) so the defaults constructor keeps the parsed segments
                    // instead of its default.
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    photos = listOfPhotoDtoAdapter.fromJson(reader)
                    if (photos == null) {
                        throw Util.unexpectedNull("photos", "photos", reader)
                    }
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    corrections = listOfShiftCorrectionDtoAdapter.fromJson(reader)
                    if (corrections == null) {
                        throw Util.unexpectedNull("corrections", "corrections", reader)
                    }
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffff1ff is the starting mask with bits 9, 10 and 11 all cleared, meaning all three
        // lists were read. For example, with only segments and photos present the mask is
        // 0xfffff9ff, so the reflective path runs and corrections takes its default.
        if (mask0 == 0xfffff1ff.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return ShiftDto(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                userId = userId ?: throw Util.missingProperty("userId", "user_id",
                        reader),
                userFullName = userFullName,
                userPark = userPark,
                startTime = startTime ?: throw Util.missingProperty("startTime",
                        "start_time", reader),
                endTime = endTime,
                hours = hours,
                originalHours = originalHours,
                status = status ?: throw Util.missingProperty("status", "status", reader),
                segments = segments!!,
                photos = photos!!,
                corrections = corrections!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?:
                    ShiftDto::class.java.getDeclaredConstructor(Int::class.java, Int::class.java,
                            java.lang.String::class.java, java.lang.String::class.java,
                            java.lang.String::class.java, java.lang.String::class.java,
                            java.lang.Double::class.java, java.lang.Double::class.java,
                            java.lang.String::class.java, List::class.java, List::class.java,
                            List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        // The looked-up signature is the twelve properties in declaration order
                        // plus the Int mask and the marker type that Kotlin appends to a defaults
                        // constructor; if ShiftDto's parameters change, this list must change with
                        // them.
                        this.constructorRef = it
                    }
            // The constructor substitutes defaults for parameters whose mask bits are still set,
            // and the marker argument is passed as null. Missing required keys throw
            // missingProperty while the arguments are evaluated, before any instance is made.
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                userId ?: throw Util.missingProperty("userId", "user_id", reader),
                userFullName,
                userPark,
                startTime ?: throw Util.missingProperty("startTime", "start_time", reader),
                endTime,
                hours,
                originalHours,
                status ?: throw Util.missingProperty("status", "status", reader),
                segments,
                photos,
                corrections,
                mask0,
                null
            )
        }
    }

    /**
     * Throws on a null value instead of writing JSON null; wrapping with nullSafe() is how a
     * caller writes nulls. Keys go out in the same order as the options table, using the same
     * shared adapters as fromJson.
     */
    override fun toJson(writer: JsonWriter, value_: ShiftDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("user_id")
        intAdapter.toJson(writer, value_.userId)
        writer.name("user_full_name")
        nullableStringAdapter.toJson(writer, value_.userFullName)
        writer.name("user_park")
        nullableStringAdapter.toJson(writer, value_.userPark)
        writer.name("start_time")
        stringAdapter.toJson(writer, value_.startTime)
        writer.name("end_time")
        nullableStringAdapter.toJson(writer, value_.endTime)
        writer.name("hours")
        nullableDoubleAdapter.toJson(writer, value_.hours)
        writer.name("original_hours")
        nullableDoubleAdapter.toJson(writer, value_.originalHours)
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.name("segments")
        listOfSegmentDtoAdapter.toJson(writer, value_.segments)
        writer.name("photos")
        listOfPhotoDtoAdapter.toJson(writer, value_.photos)
        writer.name("corrections")
        listOfShiftCorrectionDtoAdapter.toJson(writer, value_.corrections)
        writer.endObject()
    }
}
