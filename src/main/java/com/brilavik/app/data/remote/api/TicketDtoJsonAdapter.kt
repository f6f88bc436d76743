/*
 * Converts between a ticket JSON object and TicketDto. fromJson holds each key in a nullable local
 * while it reads, then builds the DTO once the object is closed. It checks required fields twice:
 * an explicit JSON null fails during the read, and an absent key fails at construction. toJson
 * writes the same eight snake_case keys back out.
 */
package com.brilavik.app.data.remote.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TicketDtoJsonAdapter(moshi: Moshi) : JsonAdapter<TicketDto>() {

    companion object {
        /**
         * The position of each key here is the index that selectName returns, so the branches 0 to
         * 7 in fromJson depend on this order.
         */
        private val names = arrayOf(
            "id",
            "user_id",
            "user_full_name",
            "text",
            "status",
            "admin_reply",
            "created_at",
            "answered_at",
        )
        /**
         * The Options are built once from the key list and reused for every read, so no key
         * strings are compared per call.
         */
        private val opts = JsonReader.Options.of(*names)
    }

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")
    /**
     * The three optional fields (user_full_name, admin_reply, answered_at) share this adapter, and
     * null is kept as a valid value for each.
     */
    private val stringOptAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "userFullName")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "text")

    override fun fromJson(reader: JsonReader): TicketDto {
        // A local that is still null after the loop means its key never appeared in the object.
        var id: Int? = null
        var userId: Int? = null
        var userFullName: String? = null
        var text: String? = null
        var status: String? = null
        var adminReply: String? = null
        var createdAt: String? = null
        var answeredAt: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for an unknown key, and that key and its value are skipped. If
            // a key repeats, the later value overwrites the earlier one.
            when (reader.selectName(opts)) {
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> userId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "user_id", reader)
                2 -> userFullName = stringOptAdapter.fromJson(reader)
                3 -> text = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text", "text", reader)
                4 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
                5 -> adminReply = stringOptAdapter.fromJson(reader)
                6 -> createdAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt", "created_at", reader)
                7 -> answeredAt = stringOptAdapter.fromJson(reader)
                else -> reader.skipName().also { reader.skipValue() }
            }
        }
        reader.endObject()
        // This runs only after endObject. For example, an object that lacks "status" is read in
        // full and then fails here with missingProperty for status/status.
        return TicketDto(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            userId = userId ?: throw Util.missingProperty("userId", "user_id", reader),
            userFullName = userFullName,
            text = text ?: throw Util.missingProperty("text", "text", reader),
            status = status ?: throw Util.missingProperty("status", "status", reader),
            adminReply = adminReply,
            createdAt = createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader),
            answeredAt = answeredAt,
        )
    }

    override fun toJson(writer: JsonWriter, value_: TicketDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // All eight keys are always written in this fixed order. The optional properties are
        // handed to their adapter even when they are null.
        writer.name("id"); intAdapter.toJson(writer, value_.id)
        writer.name("user_id"); intAdapter.toJson(writer, value_.userId)
        writer.name("user_full_name"); stringOptAdapter.toJson(writer, value_.userFullName)
        writer.name("text"); stringAdapter.toJson(writer, value_.text)
        writer.name("status"); stringAdapter.toJson(writer, value_.status)
        writer.name("admin_reply"); stringOptAdapter.toJson(writer, value_.adminReply)
        writer.name("created_at"); stringAdapter.toJson(writer, value_.createdAt)
        writer.name("answered_at"); stringOptAdapter.toJson(writer, value_.answeredAt)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(TicketDto)"
}
