/*
 * Converts AnnouncementDto to and from JSON. fromJson stores each known key in a nullable local
 * and skips unknown keys. It builds the object only after the whole JSON object is read, and it
 * throws if a required field was null or absent. toJson writes all ten keys in a fixed order. The
 * four adapters come from the Moshi instance, one per value type, and are shared between fields.
 */
package com.brilavik.app.data.remote.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class AnnouncementDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AnnouncementDto>() {
  /**
   * Each name's position in this list is its case number in fromJson, so reordering the list means
   * renumbering those cases.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "text",
      "author_id", "author_name", "is_active", "requires_ack", "created_at", "is_read",
      "read_count")

  /**
   * Shared by id, author_id and read_count, even though it is requested under the name id.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  /**
   * Shared by title, text and created_at.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "authorName")

  /**
   * Shared by is_active, requires_ack and is_read.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isActive")

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("AnnouncementDto").append(')')
  }

  override fun fromJson(reader: JsonReader): AnnouncementDto {
    // Every local starts as null, so the build step can tell a missing key from one that is
    // present.
    var id: Int? = null
    var title: String? = null
    var text: String? = null
    var authorId: Int? = null
    var authorName: String? = null
    var isActive: Boolean? = null
    var requiresAck: Boolean? = null
    var createdAt: String? = null
    var isRead: Boolean? = null
    var readCount: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A key that is present but null fails at once with unexpectedNull, naming both the
        // property and the JSON key; "id": null is one example.
        0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
            "title", reader)
        2 -> text = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text", "text",
            reader)
        3 -> authorId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("authorId",
            "author_id", reader)
        // author_name is the only key that accepts null, and a missing author_name also leaves it
        // null.
        4 -> authorName = nullableStringAdapter.fromJson(reader)
        5 -> isActive = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isActive",
            "is_active", reader)
        6 -> requiresAck = booleanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("requiresAck", "requires_ack", reader)
        7 -> createdAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt",
            "created_at", reader)
        8 -> isRead = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isRead",
            "is_read", reader)
        9 -> readCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("readCount",
            "read_count", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing required keys are reported here via missingProperty, after endObject. If several are
    // missing, the first in this argument order is named, so a body with no id and no title
    // reports id.
    return AnnouncementDto(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader),
        text = text ?: throw Util.missingProperty("text", "text", reader),
        authorId = authorId ?: throw Util.missingProperty("authorId", "author_id", reader),
        authorName = authorName,
        isActive = isActive ?: throw Util.missingProperty("isActive", "is_active", reader),
        requiresAck = requiresAck ?: throw Util.missingProperty("requiresAck", "requires_ack",
            reader),
        createdAt = createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader),
        isRead = isRead ?: throw Util.missingProperty("isRead", "is_read", reader),
        readCount = readCount ?: throw Util.missingProperty("readCount", "read_count", reader),
    )
  }

  override fun toJson(writer: JsonWriter, value: AnnouncementDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in the same order as the options list and the constructor.
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("text")
    stringAdapter.toJson(writer, value.text)
    writer.name("author_id")
    intAdapter.toJson(writer, value.authorId)
    writer.name("author_name")
    nullableStringAdapter.toJson(writer, value.authorName)
    writer.name("is_active")
    booleanAdapter.toJson(writer, value.isActive)
    writer.name("requires_ack")
    booleanAdapter.toJson(writer, value.requiresAck)
    writer.name("created_at")
    stringAdapter.toJson(writer, value.createdAt)
    writer.name("is_read")
    booleanAdapter.toJson(writer, value.isRead)
    writer.name("read_count")
    intAdapter.toJson(writer, value.readCount)
    writer.endObject()
  }
}
