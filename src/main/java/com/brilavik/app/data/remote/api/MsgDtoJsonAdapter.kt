/*
 * Converts MsgDto to and from JSON with the keys "message" and "success". When "success" is
 * absent, the default declared in MsgDto is used. fromJson records in a bit mask which defaulted
 * parameters were actually read. If all were present it calls the plain constructor; otherwise it
 * uses a reflective constructor that applies defaults, looked up once and cached in
 * constructorRef.
 */
package com.brilavik.app.data.remote.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Сгенерированный Moshi адаптер для MsgDto.
 */
class MsgDtoJsonAdapter(moshi: Moshi) : JsonAdapter<MsgDto>() {

    private val options: JsonReader.Options = JsonReader.Options.of("message", "success")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "message")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "success")

    /**
     * Volatile so that a constructor cached by one thread is seen by others; concurrent first
     * calls may each perform the lookup before one stores it.
     */
    @Volatile
    private var constructorRef: Constructor<MsgDto>? = null

    override fun toString(): String = "GeneratedJsonAdapter(MsgDto)"

    override fun fromJson(reader: JsonReader): MsgDto {
        var message: String? = null
        var success: Boolean? = false // заглушка: значение по умолчанию задаёт конструктор MsgDto
        // A set bit means the parameter's declared default should be used; bit 1 (value 2) belongs
        // to success, the second parameter.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            val selectName = reader.selectName(options)
            if (selectName == -1) {
                reader.skipName()
                reader.skipValue()
                continue
            }
            when (selectName) {
                0 -> {
                    message = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("message", "message", reader)
                }
                1 -> {
                    success = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("success", "success", reader)
                    // Clears bit 1: -1 and -3 gives -3, recording that success came from the JSON.
                    mask0 = mask0 and -3
                }
            }
        }
        reader.endObject()

        // For {"message":"ok","success":false} the mask is -3, so the constructor is called
        // directly; for {"message":"ok"} it stays -1, and the branch below lets MsgDto supply its
        // default true.
        return if (mask0 == -3) {
            MsgDto(
                message = message ?: throw Util.missingProperty("message", "message", reader),
                success = success!!
            )
        } else {
            // The trailing Int and marker parameters of this defaults-aware constructor receive
            // the bit mask and a null marker.
            val localConstructor = constructorRef ?: MsgDto::class.java.getDeclaredConstructor(
                String::class.java,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }

            localConstructor.newInstance(
                message ?: throw Util.missingProperty("message", "message", reader),
                success,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: MsgDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("message")
        stringAdapter.toJson(writer, value.message)
        writer.name("success")
        booleanAdapter.toJson(writer, value.success)
        writer.endObject()
    }
}
