/*
 * Converts between the snake_case JSON stats object and UserStatsDto using Moshi. Reading walks
 * the object once. Each name is matched against a prebuilt options table, and its decoded value
 * goes into a nullable local. Once the object closes, all six fields must have been seen or the
 * read fails. Writing emits the six names in a fixed order through the same delegate adapters, so
 * ints, doubles and the shift list are handled by whatever adapters the Moshi instance supplies.
 */
package com.brilavik.app.data.remote.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class UserStatsDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserStatsDto>() {
    /**
     * The position of each name here is the index selectName returns, and it must match the
     * branches in fromJson: 0 is total_shifts and 5 is recent_shifts.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("total_shifts",
        "total_hours", "current_month_shifts", "current_month_hours",
        "average_hours_per_shift", "recent_shifts")

    /**
     * One Int adapter serves both shift counts, and one Double adapter serves all three hour
     * fields; the trailing string is only a name Moshi may use in error messages.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "totalShifts")

    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.java, emptySet(), "totalHours")

    /**
     * Requested as a parameterized List<ShiftDto> type, so the element adapter for ShiftDto comes
     * from the same moshi instance.
     */
    private val listOfShiftDtoAdapter: JsonAdapter<List<ShiftDto>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ShiftDto::class.java),
        emptySet(), "recentShifts")

    public override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("UserStatsDto").append(')') }

    /**
     * Returns only when all six keys are present with non-null values. An explicit JSON null
     * throws unexpectedNull immediately, while an absent key throws missingProperty after
     * endObject. If a key appears twice, the later value overwrites the earlier one.
     */
    public override fun fromJson(reader: JsonReader): UserStatsDto {
        var totalShifts: Int? = null
        var totalHours: Double? = null
        var currentMonthShifts: Int? = null
        var currentMonthHours: Double? = null
        var averageHoursPerShift: Double? = null
        var recentShifts: List<ShiftDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Example: for the key "current_month_hours", selectName returns 3, so the value is
            // read by doubleAdapter into currentMonthHours. Any name not in options returns -1.
            when (reader.selectName(options)) {
                0 -> totalShifts = intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("totalShifts", "total_shifts", reader)

                1 -> totalHours = doubleAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("totalHours", "total_hours", reader)

                2 -> currentMonthShifts = intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("currentMonthShifts", "current_month_shifts",
                            reader)

                3 -> currentMonthHours = doubleAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("currentMonthHours", "current_month_hours",
                            reader)

                4 -> averageHoursPerShift = doubleAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("averageHoursPerShift", "average_hours_per_shift",
                            reader)

                5 -> recentShifts = listOfShiftDtoAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("recentShifts", "recent_shifts", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value has to be consumed as well, otherwise the next selectName would
                    // land on a value instead of a name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A null local at this point means the key never appeared, because present nulls already
        // threw inside the loop; the first missing field in this argument order is the one
        // reported.
        return UserStatsDto(
            totalShifts = totalShifts ?: throw Util.missingProperty("totalShifts",
                    "total_shifts", reader),
            totalHours = totalHours ?: throw Util.missingProperty("totalHours", "total_hours",
                    reader),
            currentMonthShifts = currentMonthShifts ?:
                    throw Util.missingProperty("currentMonthShifts", "current_month_shifts",
                            reader),
            currentMonthHours = currentMonthHours ?:
                    throw Util.missingProperty("currentMonthHours", "current_month_hours", reader),
            averageHoursPerShift = averageHoursPerShift ?:
                    throw Util.missingProperty("averageHoursPerShift", "average_hours_per_shift",
                            reader),
            recentShifts = recentShifts ?: throw Util.missingProperty("recentShifts",
                    "recent_shifts", reader)
        )
    }

    /**
     * A null value throws instead of writing JSON null; callers that need nullable output wrap
     * this adapter with nullSafe(). The keys written match the options table, so this adapter can
     * read back its own output.
     */
    public override fun toJson(writer: JsonWriter, value_: UserStatsDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("total_shifts")
        intAdapter.toJson(writer, value_.totalShifts)
        writer.name("total_hours")
        doubleAdapter.toJson(writer, value_.totalHours)
        writer.name("current_month_shifts")
        intAdapter.toJson(writer, value_.currentMonthShifts)
        writer.name("current_month_hours")
        doubleAdapter.toJson(writer, value_.currentMonthHours)
        writer.name("average_hours_per_shift")
        doubleAdapter.toJson(writer, value_.averageHoursPerShift)
        writer.name("recent_shifts")
        listOfShiftDtoAdapter.toJson(writer, value_.recentShifts)
        writer.endObject()
    }
}
