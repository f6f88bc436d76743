/*
 * Converts ShiftCorrectionDto to and from JSON for Moshi. Decoding walks the object once, matches
 * each key against a fixed table of ten names and keeps the values in nullable locals. Once the
 * object closes, it checks that every required value arrived and builds the DTO. Encoding writes
 * the same ten keys in table order. The per-type adapters are taken from the Moshi instance once,
 * at construction, and both directions share them.
 */
package com.brilavik.app.data.remote.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("DEPRECATION", "ClassName", "REDUNDANT_PROJECTION", "RedundantExplicitType", "LocalVariableName", "PropertyName", "unused")
class ShiftCorrectionDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ShiftCorrectionDto>() {
  /**
   * The order of these names fixes the indexes that selectName returns in fromJson, so reordering
   * them means renumbering the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "shift_id", "corrected_by",
      "corrected_by_name", "correction_type", "old_value", "new_value", "comment", "created_at",
      "notification_sent")

  /**
   * This one Int adapter serves id, shift_id and corrected_by.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "correctedByName")

  /**
   * This adapter is used only for comment, whose result is stored without a null check, so a JSON
   * null there is accepted.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "comment")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
      emptySet(), "notificationSent")

  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("ShiftCorrectionDto").append(')') }

  public override fun fromJson(reader: JsonReader): ShiftCorrectionDto {
    // Every local starts as null, so after the loop a null means the key never appeared; a
    // repeated key overwrites the earlier value.
    var id: Int? = null
    var shiftId: Int? = null
    var correctedBy: Int? = null
    var correctedByName: String? = null
    var correctionType: String? = null
    var oldValue: String? = null
    var newValue: String? = null
    var comment: String? = null
    var createdAt: String? = null
    var notificationSent: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options, or -1 for a name that is not in the table.
      when (reader.selectName(options)) {
        // A key that is present with a JSON null fails at once with a JsonDataException naming
        // both the property and the JSON key.
        0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> shiftId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shiftId", "shift_id", reader)
        2 -> correctedBy = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("correctedBy",
            "corrected_by", reader)

        3 -> correctedByName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("correctedByName", "corrected_by_name", reader)

        4 -> correctionType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("correctionType", "correction_type", reader)

        5 -> oldValue = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("oldValue",
            "old_value", reader)

        6 -> newValue = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("newValue",
            "new_value", reader)

        // An absent comment and a null comment both end as null, so comment gets no
        // missing-property check.
        7 -> comment = nullableStringAdapter.fromJson(reader)
        8 -> createdAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt",
            "created_at", reader)

        9 -> notificationSent = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("notificationSent", "notification_sent", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are skipped along with their values, so extra server fields do not break
          // decoding.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A required key that never appeared raises a JsonDataException here; for example, a payload
    // without created_at fails even when every other key is valid.
    return ShiftCorrectionDto(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        shiftId = shiftId ?: throw Util.missingProperty("shiftId", "shift_id", reader),
        correctedBy = correctedBy ?: throw Util.missingProperty("correctedBy", "corrected_by",
            reader),
        correctedByName = correctedByName ?: throw Util.missingProperty("correctedByName",
            "corrected_by_name", reader),
        correctionType = correctionType ?: throw Util.missingProperty("correctionType",
            "correction_type", reader),
        oldValue = oldValue ?: throw Util.missingProperty("oldValue", "old_value", reader),
        newValue = newValue ?: throw Util.missingProperty("newValue", "new_value", reader),
        comment = comment,
        createdAt = createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader),
        notificationSent = notificationSent ?: throw Util.missingProperty("notificationSent",
            "notification_sent", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ShiftCorrectionDto?) {
    // Nullable values must be wrapped with nullSafe(), which writes the JSON null itself before
    // this adapter is reached.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("shift_id")
    intAdapter.toJson(writer, value_.shiftId)
    writer.name("corrected_by")
    intAdapter.toJson(writer, value_.correctedBy)
    writer.name("corrected_by_name")
    stringAdapter.toJson(writer, value_.correctedByName)
    writer.name("correction_type")
    stringAdapter.toJson(writer, value_.correctionType)
    writer.name("old_value")
    stringAdapter.toJson(writer, value_.oldValue)
    writer.name("new_value")
    stringAdapter.toJson(writer, value_.newValue)
    writer.name("comment")
    // When comment is null the name is still written, but JsonWriter drops it unless
    // serializeNulls is enabled.
    nullableStringAdapter.toJson(writer, value_.comment)
    writer.name("created_at")
    stringAdapter.toJson(writer, value_.createdAt)
    writer.name("notification_sent")
    booleanAdapter.toJson(writer, value_.notificationSent)
    writer.endObject()
  }
}
