/*
 * Converts ParkReportDto to and from JSON with Moshi. fromJson accepts the object's keys in any
 * order and matches each one to an index in a fixed name table. It hands each value to a string,
 * int or list adapter and skips unknown keys. It builds the DTO only after the whole object is
 * read, throwing if any of the six fields was null or absent. toJson writes the same six keys in a
 * fixed order.
 */
package com.brilavik.app.data.remote.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ParkReportDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ParkReportDto>() {
  /**
   * Each name's position here is the index that selectName returns and the when branches depend
   * on. For example, "day_off" maps to 4, so reordering this list breaks fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("park", "total_staff", "on_shift",
      "not_working", "day_off", "employees")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "park")

  /**
   * The four count fields share this single int adapter.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "totalStaff")

  private val listOfEmpInfoDtoAdapter: JsonAdapter<List<EmpInfoDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, EmpInfoDto::class.java),
      emptySet(), "employees")

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("ParkReportDto").append(')') }

  override fun fromJson(reader: JsonReader): ParkReportDto {
    // Each local stays null until its key is read, so a null after the loop means the key never
    // appeared.
    var park: String? = null
    var totalStaff: Int? = null
    var onShift: Int? = null
    var notWorking: Int? = null
    var dayOff: Int? = null
    var employees: List<EmpInfoDto>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Returns -1 for any key not in options.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // An explicit JSON null fails here through unexpectedNull, which is a separate error from
        // a missing key.
        0 -> park = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("park", "park",
            reader)
        1 -> totalStaff = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalStaff",
            "total_staff", reader)
        2 -> onShift = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("onShift",
            "on_shift", reader)
        3 -> notWorking = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("notWorking",
            "not_working", reader)
        4 -> dayOff = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dayOff", "day_off",
            reader)
        5 -> employees = listOfEmpInfoDtoAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("employees", "employees", reader)
      }
    }
    reader.endObject()
    // All six fields are required. For example, an object with no "employees" key throws
    // missingProperty naming both employees spellings.
    return ParkReportDto(
        park = park ?: throw Util.missingProperty("park", "park", reader),
        totalStaff = totalStaff ?: throw Util.missingProperty("totalStaff", "total_staff", reader),
        onShift = onShift ?: throw Util.missingProperty("onShift", "on_shift", reader),
        notWorking = notWorking ?: throw Util.missingProperty("notWorking", "not_working", reader),
        dayOff = dayOff ?: throw Util.missingProperty("dayOff", "day_off", reader),
        employees = employees ?: throw Util.missingProperty("employees", "employees", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ParkReportDto?) {
    // Non-null values only; nullable use goes through nullSafe, as the message says.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("park")
    stringAdapter.toJson(writer, value_.park)
    writer.name("total_staff")
    intAdapter.toJson(writer, value_.totalStaff)
    writer.name("on_shift")
    intAdapter.toJson(writer, value_.onShift)
    writer.name("not_working")
    intAdapter.toJson(writer, value_.notWorking)
    writer.name("day_off")
    intAdapter.toJson(writer, value_.dayOff)
    writer.name("employees")
    listOfEmpInfoDtoAdapter.toJson(writer, value_.employees)
    writer.endObject()
  }
}
