/*
 * Converts daily statistics between JSON objects with snake_case keys and DailyStatsDto using
 * Moshi. fromJson reads the keys in any order into nullable locals and builds the DTO only after
 * the object closes and all five fields are present. toJson writes the five keys in a fixed order,
 * using the same shared value adapters.
 */
package com.brilavik.app.data.remote.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Generated JSON adapter for [DailyStatsDto].
 */
class DailyStatsDtoJsonAdapter(moshi: Moshi) : JsonAdapter<DailyStatsDto>() {
    /**
     * The order of these names must match the when branches in fromJson, because selectName
     * returns the matched name's position; for example, "total_hours" yields 2.
     */
    private val options = JsonReader.Options.of(
        "date", "total_shifts", "total_hours", "on_shift_count", "not_working_count"
    )
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "date")
    /**
     * This single Int adapter is shared by total_shifts, on_shift_count and not_working_count.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "totalShifts")
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(), "totalHours")

    /**
     * The capacity of 35 is the label's exact length: 21 characters for the text up to the opening
     * parenthesis, 13 for DailyStatsDto and 1 for the closing parenthesis.
     */
    override fun toString(): String =
        StringBuilder(35).append("GeneratedJsonAdapter(DailyStatsDto)").toString()

    override fun fromJson(reader: JsonReader): DailyStatsDto? {
        reader.beginObject()
        // Each local stays null until its key is read, which lets the code detect missing keys
        // after the loop; a repeated key overwrites the earlier value.
        var totalShifts: Int? = null
        var totalHours: Double? = null
        var date: String? = null
        var onShiftCount: Int? = null
        var notWorkingCount: Int? = null
        while (reader.hasNext()) {
            // A name that is not in options returns -1, and the name and its value are both
            // skipped, so extra fields are ignored.
            when (reader.selectName(options)) {
                // An explicit JSON null throws at once, which is a separate error from the
                // missing-key check after the loop.
                0 -> date = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date", "date", reader)
                1 -> totalShifts = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalShifts", "total_shifts", reader)
                2 -> totalHours = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalHours", "total_hours", reader)
                3 -> onShiftCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("onShiftCount", "on_shift_count", reader)
                4 -> notWorkingCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("notWorkingCount", "not_working_count", reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // The fields are checked in constructor order, so {"date":"x"} fails on total_shifts
        // first.
        return DailyStatsDto(
            date = date ?: throw Util.missingProperty("date", "date", reader),
            totalShifts = totalShifts ?: throw Util.missingProperty("totalShifts", "total_shifts", reader),
            totalHours = totalHours ?: throw Util.missingProperty("totalHours", "total_hours", reader),
            onShiftCount = onShiftCount ?: throw Util.missingProperty("onShiftCount", "on_shift_count", reader),
            notWorkingCount = notWorkingCount ?: throw Util.missingProperty("notWorkingCount", "not_working_count", reader)
        )
    }

    /**
     * A null DTO is rejected here instead of being written as JSON null, so callers that need null
     * output wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: DailyStatsDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("date"); stringAdapter.toJson(writer, value.date)
        writer.name("total_shifts"); intAdapter.toJson(writer, value.totalShifts)
        writer.name("total_hours"); doubleAdapter.toJson(writer, value.totalHours)
        writer.name("on_shift_count"); intAdapter.toJson(writer, value.onShiftCount)
        writer.name("not_working_count"); intAdapter.toJson(writer, value.notWorkingCount)
        writer.endObject()
    }
}
