/*
 * Converts RetroDto to and from a JSON object for Moshi. fromJson walks the keys once, matches
 * each one against the options table by position and decodes it through one of three delegate
 * adapters. Values wait in locals until the object closes, and then the DTO is built. A required
 * field fails with unexpectedNull when its JSON value is null and with missingProperty when its
 * key never appears. toJson writes all thirteen keys in a fixed order.
 */
package com.brilavik.app.data.remote.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RetroDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RetroDto>() {
  /**
   * The position of each name here is the index selectName returns in fromJson, so inserting or
   * reordering a name means renumbering the when branches to match; for example, "status" sits at
   * index 10.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "user_id", "user_full_name", "shift_date",
      "start_time_str", "end_time_str", "work_type", "car_number", "route", "comment", "status",
      "admin_comment", "created_at")

  /**
   * One delegate serves both id and userId.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  /**
   * Serves the five optional strings; a JSON null passes through as null instead of throwing.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "userFullName")

  /**
   * Serves the six required strings; fromJson turns a null result into an unexpectedNull error.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "shiftDate")

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("RetroDto").append(')') }

  /**
   * Keys may arrive in any order, and a repeated key overwrites the earlier value, since each
   * branch only reassigns its local.
   */
  override fun fromJson(reader: JsonReader): RetroDto {
    // Every local starts as null, so after the loop null means the key never appeared.
    var id: Int? = null
    var userId: Int? = null
    var userFullName: String? = null
    var shiftDate: String? = null
    var startTimeStr: String? = null
    var endTimeStr: String? = null
    var workType: String? = null
    var carNumber: String? = null
    var route: String? = null
    var comment: String? = null
    var status: String? = null
    var adminComment: String? = null
    var createdAt: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options, or -1 for a name not listed there.
      when (reader.selectName(options)) {
        // A key that is present with a JSON null is rejected at once; {"id": null} fails here,
        // while leaving id out entirely fails later with missingProperty.
        0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> userId = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("userId", "user_id", reader)
        // Optional field: an explicit null is kept and no error is raised.
        2 -> userFullName = nullableStringAdapter.fromJson(reader)
        3 -> shiftDate = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("shiftDate", "shift_date", reader)
        4 -> startTimeStr = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("startTimeStr", "start_time_str", reader)
        5 -> endTimeStr = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("endTimeStr", "end_time_str", reader)
        6 -> workType = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("workType", "work_type", reader)
        7 -> carNumber = nullableStringAdapter.fromJson(reader)
        8 -> route = nullableStringAdapter.fromJson(reader)
        9 -> comment = nullableStringAdapter.fromJson(reader)
        10 -> status = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("status", "status", reader)
        11 -> adminComment = nullableStringAdapter.fromJson(reader)
        12 -> createdAt = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("createdAt", "created_at", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value is skipped whatever its shape, so extra keys, even nested objects, don't
          // stop parsing.
          reader.skipValue()
        }
      }
    }
    // Presence of required fields is checked only after the whole object has been consumed.
    reader.endObject()
    // A required local that is still null means its key was absent; the first such field in
    // constructor order throws missingProperty.
    return RetroDto(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        userId = userId ?: throw Util.missingProperty("userId", "user_id", reader),
        userFullName = userFullName,
        shiftDate = shiftDate ?: throw Util.missingProperty("shiftDate", "shift_date", reader),
        startTimeStr = startTimeStr ?: throw Util.missingProperty("startTimeStr",
            "start_time_str", reader),
        endTimeStr = endTimeStr ?: throw Util.missingProperty("endTimeStr", "end_time_str",
            reader),
        workType = workType ?: throw Util.missingProperty("workType", "work_type", reader),
        carNumber = carNumber,
        route = route,
        comment = comment,
        status = status ?: throw Util.missingProperty("status", "status", reader),
        adminComment = adminComment,
        createdAt = createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader),
    )
  }

  /**
   * Uses the same key names that fromJson reads, so its output can be read back by fromJson.
   */
  override fun toJson(writer: JsonWriter, value_: RetroDto?) {
    // A null DTO is refused rather than written as JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("user_id")
    intAdapter.toJson(writer, value_.userId)
    writer.name("user_full_name")
    // Optional fields go through the nullable adapter, so a null property is written as a null
    // value instead of throwing.
    nullableStringAdapter.toJson(writer, value_.userFullName)
    writer.name("shift_date")
    stringAdapter.toJson(writer, value_.shiftDate)
    writer.name("start_time_str")
    stringAdapter.toJson(writer, value_.startTimeStr)
    writer.name("end_time_str")
    stringAdapter.toJson(writer, value_.endTimeStr)
    writer.name("work_type")
    stringAdapter.toJson(writer, value_.workType)
    writer.name("car_number")
    nullableStringAdapter.toJson(writer, value_.carNumber)
    writer.name("route")
    nullableStringAdapter.toJson(writer, value_.route)
    writer.name("comment")
    nullableStringAdapter.toJson(writer, value_.comment)
    writer.name("status")
    stringAdapter.toJson(writer, value_.status)
    writer.name("admin_comment")
    nullableStringAdapter.toJson(writer, value_.adminComment)
    writer.name("created_at")
    stringAdapter.toJson(writer, value_.createdAt)
    writer.endObject()
  }
}
