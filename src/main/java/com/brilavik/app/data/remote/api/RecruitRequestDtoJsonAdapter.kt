/*
 * Converts RecruitRequestDto to and from a JSON object whose keys are listed in options. fromJson
 * walks the object once, matches each key by its index in options and stores the value in a
 * nullable local. It builds the DTO only after the whole object is read, so required fields are
 * checked at two points: a JSON null fails at once, and an absent key fails at the end. toJson
 * writes all twelve keys back in the same order through the same three delegate adapters, which
 * the constructor takes from the Moshi instance.
 */
package com.brilavik.app.data.remote.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("FunctionName")
public class RecruitRequestDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<RecruitRequestDto>() {
    /**
     * selectName returns the position of a key in this list, so the when branches 0 to 11 in
     * fromJson depend on this exact order; inserting or moving a name here means renumbering those
     * branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "chief_id",
            "chief_name", "park", "count", "schedule", "shift_start", "deadline", "comment",
            "status", "admin_comment", "created_at")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

    /**
     * Used for chief_name, park, comment and admin_comment; a JSON null simply yields null here,
     * with no check.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "chiefName")

    /**
     * Used for the required strings; a null result is rejected at each use by the ?: throw that
     * follows it.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "schedule")

    /**
     * The capacity of 39 matches the text exactly: 21 characters for the prefix and its opening
     * parenthesis, 17 for the type name and 1 for the closing parenthesis.
     */
    public override fun toString(): String = buildString(39) {
            append("GeneratedJsonAdapter(").append("RecruitRequestDto").append(')') }

    public override fun fromJson(reader: JsonReader): RecruitRequestDto {
        var id: Int? = null
        var chiefId: Int? = null
        var chiefName: String? = null
        var park: String? = null
        var count: Int? = null
        var schedule: String? = null
        var shiftStart: String? = null
        var deadline: String? = null
        var comment: String? = null
        var status: String? = null
        var adminComment: String? = null
        var createdAt: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
          // A result of -1 means the key is not in options.
          when (reader.selectName(this.options)) {
            0 -> id = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                reader)
            1 -> chiefId = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("chiefId",
                "chief_id", reader)
            // For nullable fields, a JSON null and an absent key end the same way, as null in the
            // DTO.
            2 -> chiefName = this.nullableStringAdapter.fromJson(reader)
            3 -> park = this.nullableStringAdapter.fromJson(reader)
            4 -> count = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("count",
                "count", reader)
            5 -> schedule = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("schedule",
                "schedule", reader)
            6 -> shiftStart = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shiftStart",
                "shift_start", reader)
            7 -> deadline = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deadline",
                "deadline", reader)
            8 -> comment = this.nullableStringAdapter.fromJson(reader)
            9 -> status = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
                "status", reader)
            10 -> adminComment = this.nullableStringAdapter.fromJson(reader)
            11 -> createdAt = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt",
                "created_at", reader)
            -1 -> {
              // Unknown name, skip it.
              reader.skipName()
              // skipValue discards the entire value, including nested objects or arrays, so an
              // unknown key does not stop parsing.
              reader.skipValue()
            }
          }
        }
        reader.endObject()
        // A repeated key leaves the last value read. Any required local still null here was never
        // present, and the first one in argument order is reported; for example, {"id": 1} fails
        // on chiefId / chief_id.
        return RecruitRequestDto(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            chiefId = chiefId ?: throw Util.missingProperty("chiefId", "chief_id", reader),
            chiefName = chiefName,
            park = park,
            count = count ?: throw Util.missingProperty("count", "count", reader),
            schedule = schedule ?: throw Util.missingProperty("schedule", "schedule", reader),
            shiftStart = shiftStart ?: throw Util.missingProperty("shiftStart", "shift_start",
                reader),
            deadline = deadline ?: throw Util.missingProperty("deadline", "deadline", reader),
            comment = comment,
            status = status ?: throw Util.missingProperty("status", "status", reader),
            adminComment = adminComment,
            createdAt = createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader)
        )
      }

    /**
     * A null value throws NullPointerException unless the adapter is wrapped with nullSafe().
     * Whether null nullable fields appear in the output is up to the writer.
     */
    public override fun toJson(writer: JsonWriter, value: RecruitRequestDto?): Unit {
        if (value == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        this.intAdapter.toJson(writer, value.id)
        writer.name("chief_id")
        this.intAdapter.toJson(writer, value.chiefId)
        writer.name("chief_name")
        this.nullableStringAdapter.toJson(writer, value.chiefName)
        writer.name("park")
        this.nullableStringAdapter.toJson(writer, value.park)
        writer.name("count")
        this.intAdapter.toJson(writer, value.count)
        writer.name("schedule")
        this.stringAdapter.toJson(writer, value.schedule)
        writer.name("shift_start")
        this.stringAdapter.toJson(writer, value.shiftStart)
        writer.name("deadline")
        this.stringAdapter.toJson(writer, value.deadline)
        writer.name("comment")
        this.nullableStringAdapter.toJson(writer, value.comment)
        writer.name("status")
        this.stringAdapter.toJson(writer, value.status)
        writer.name("admin_comment")
        this.nullableStringAdapter.toJson(writer, value.adminComment)
        writer.name("created_at")
        this.stringAdapter.toJson(writer, value.createdAt)
        writer.endObject()
      }
}
