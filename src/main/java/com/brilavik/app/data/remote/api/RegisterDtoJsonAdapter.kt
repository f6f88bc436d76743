/*
 * Converts RegisterDto to and from a JSON object with six keys, all required. fromJson reads the
 * keys in any order, matches them by index into options, keeps the values in nullable locals and
 * builds the DTO after the closing brace. A JSON null for any key throws at once, and an absent
 * key throws after the loop. toJson writes the six keys in the order of options through the Long,
 * String and Int adapters taken from Moshi.
 */
package com.brilavik.app.data.remote.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("FunctionName")
public class RegisterDtoJsonAdapter(moshi: Moshi) : JsonAdapter<RegisterDto>() {
    /**
     * The indices 0 to 5 returned by selectName follow this order and are hard-coded in the when
     * below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("telegram_id", "full_name",
            "phone", "park", "chief_id", "language")

    /**
     * Reads telegram_id as a 64-bit number; chief_id alone uses the Int adapter.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
            "telegramId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "fullName")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "chiefId")

    /**
     * 33 = 21 for the prefix and opening parenthesis + 11 for RegisterDto + 1 for the closing
     * parenthesis.
     */
    public override fun toString(): String = buildString(33) {
            append("GeneratedJsonAdapter(").append("RegisterDto").append(')') }

    public override fun fromJson(reader: JsonReader): RegisterDto {
        var telegramId: Long? = null
        var fullName: String? = null
        var phone: String? = null
        var park: String? = null
        var chiefId: Int? = null
        var language: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
          when (reader.selectName(this.options)) {
            // Every field here is non-null, so each branch rejects a JSON null instead of storing
            // it.
            0 -> telegramId = this.longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("telegramId",
                "telegram_id", reader)
            1 -> fullName = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fullName",
                "full_name", reader)
            2 -> phone = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phone",
                "phone", reader)
            3 -> park = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("park",
                "park", reader)
            4 -> chiefId = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("chiefId",
                "chief_id", reader)
            5 -> language = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("language",
                "language", reader)
            -1 -> {
              // Unknown name, skip it.
              reader.skipName()
              // Unknown keys are dropped together with their whole values, nested or not.
              reader.skipValue()
            }
          }
        }
        reader.endObject()
        // For example, with {"telegram_id": 5, "full_name": "A"} the first null local checked is
        // phone, so missingProperty names phone.
        return RegisterDto(
            telegramId = telegramId ?: throw Util.missingProperty("telegramId", "telegram_id",
                reader),
            fullName = fullName ?: throw Util.missingProperty("fullName", "full_name", reader),
            phone = phone ?: throw Util.missingProperty("phone", "phone", reader),
            park = park ?: throw Util.missingProperty("park", "park", reader),
            chiefId = chiefId ?: throw Util.missingProperty("chiefId", "chief_id", reader),
            language = language ?: throw Util.missingProperty("language", "language", reader)
        )
      }

    /**
     * A null DTO is refused here; a caller that needs to write null must use nullSafe().
     */
    public override fun toJson(writer: JsonWriter, value: RegisterDto?): Unit {
        if (value == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("telegram_id")
        this.longAdapter.toJson(writer, value.telegramId)
        writer.name("full_name")
        this.stringAdapter.toJson(writer, value.fullName)
        writer.name("phone")
        this.stringAdapter.toJson(writer, value.phone)
        writer.name("park")
        this.stringAdapter.toJson(writer, value.park)
        writer.name("chief_id")
        this.intAdapter.toJson(writer, value.chiefId)
        writer.name("language")
        this.stringAdapter.toJson(writer, value.language)
        writer.endObject()
      }
}
