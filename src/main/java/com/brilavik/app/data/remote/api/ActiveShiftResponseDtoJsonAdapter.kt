/*
 * Reads and writes ActiveShiftResponseDto as JSON, passing the shift object to the ShiftDto
 * adapter taken from the Moshi instance.
 */
package com.brilavik.app.data.remote.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class ActiveShiftResponseDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ActiveShiftResponseDto>() {
  /**
   * selectName returns index 0 for "active_shift" and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("active_shift")

  private val nullableShiftDtoAdapter: JsonAdapter<ShiftDto?> =
      moshi.adapter(ShiftDto::class.java, emptySet(), "activeShift")

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("ActiveShiftResponseDto").append(')')
  }

  override fun fromJson(reader: JsonReader): ActiveShiftResponseDto {
    var activeShift: ShiftDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated key overwrites the earlier value, and a JSON null gives null instead of an
        // error.
        0 -> activeShift = nullableShiftDtoAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and its value leaves the reader at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ActiveShiftResponseDto(
        activeShift = activeShift,
    )
  }

  override fun toJson(writer: JsonWriter, value: ActiveShiftResponseDto?) {
    if (value == null) {
      // Null input is rejected, and nullSafe() wraps the adapter so that it writes JSON null
      // instead.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("active_shift")
    nullableShiftDtoAdapter.toJson(writer, value.activeShift)
    writer.endObject()
  }
}
