/*
 * Converts the trust-info JSON object to and from TrustInfoDto using Moshi's streaming reader and
 * writer. The options table maps each snake_case key to an index. fromJson fills one local per key
 * in a single pass and builds the DTO only after the object closes, while toJson writes the same
 * keys back in a fixed order. The value adapters are resolved once from the Moshi instance in the
 * constructor and shared across fields, and breakdown is handed to whatever adapter Moshi supplies
 * for TrustBreakdownDto. Every key except next_level must be present and non-null on read.
 */
package com.brilavik.app.data.remote.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("UnusedReceiverParameter", "unused")
class TrustInfoDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TrustInfoDto>() {

    /**
     * The position of each key here is the index selectName returns, so this order must stay in
     * step with cases 0 to 12 in fromJson; inserting a key in the middle would shift every later
     * field onto the wrong variable.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "score",
        "level",
        "level_icon",
        "level_color",
        "photo_every",
        "photo_required_now",
        "closed_shifts",
        "total_hours",
        "photo_count",
        "points_to_next_level",
        "next_level",
        "progress_percent",
        "breakdown",
    )

    /**
     * One Int adapter serves score, photo_every, closed_shifts, photo_count, points_to_next_level
     * and progress_percent; the last argument only labels the lookup and is not a JSON key that is
     * read.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "score")

    /**
     * Shared by level, level_icon and level_color, each of which rejects null through its own
     * check in fromJson.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "level")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "photoRequiredNow")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(), "totalHours")

    /**
     * Kept apart from stringAdapter because next_level is the one field allowed to be null or
     * absent.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "nextLevel")

    private val trustBreakdownDtoAdapter: JsonAdapter<TrustBreakdownDto> = moshi.adapter(TrustBreakdownDto::class.java, emptySet(), "breakdown")

    override fun toString(): String = "GeneratedJsonAdapter(TrustInfoDto)"

    override fun fromJson(reader: JsonReader): TrustInfoDto {
        // Each local starts as null so that, after the loop, null means the key never appeared; a
        // key repeated in the input overwrites the earlier value.
        var score: Int? = null
        var level: String? = null
        var levelIcon: String? = null
        var levelColor: String? = null
        var photoEvery: Int? = null
        var photoRequiredNow: Boolean? = null
        var closedShifts: Int? = null
        var totalHours: Double? = null
        var photoCount: Int? = null
        var pointsToNextLevel: Int? = null
        var nextLevel: String? = null
        var progressPercent: Int? = null
        var breakdown: TrustBreakdownDto? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName matches the next key against options and returns its index, or -1 for a
            // key not in the table.
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for a required key fails here with an error naming
                    // both the Kotlin property and the JSON key.
                    score = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("score", "score", reader)
                }

                1 -> {
                    level = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("level", "level", reader)
                }

                2 -> {
                    levelIcon = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("levelIcon", "level_icon", reader)
                }

                3 -> {
                    levelColor = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("levelColor", "level_color", reader)
                }

                4 -> {
                    photoEvery = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("photoEvery", "photo_every", reader)
                }

                5 -> {
                    photoRequiredNow = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("photoRequiredNow", "photo_required_now", reader)
                }

                6 -> {
                    closedShifts = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("closedShifts", "closed_shifts", reader)
                }

                7 -> {
                    totalHours = doubleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("totalHours", "total_hours", reader)
                }

                8 -> {
                    photoCount = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("photoCount", "photo_count", reader)
                }

                9 -> {
                    pointsToNextLevel = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("pointsToNextLevel", "points_to_next_level", reader)
                }

                // No null check: a JSON null and a missing key both leave nextLevel null, and the
                // constructor accepts that.
                10 -> nextLevel = nullableStringAdapter.fromJson(reader)
                11 -> {
                    progressPercent = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("progressPercent", "progress_percent", reader)
                }

                12 -> {
                    breakdown = trustBreakdownDtoAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("breakdown", "breakdown", reader)
                }

                -1 -> {
                    // Unknown keys are dropped: skipName consumes the key and skipValue its whole
                    // value, nested objects included, so an extra field such as {"extra": {"a":
                    // 1}} does not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required keys that never appeared are reported here, after endObject; for example, an
        // object lacking total_hours passes the loop and then fails at totalHours with a
        // missing-property error naming total_hours.
        return TrustInfoDto(
            score = score ?: throw Util.missingProperty("score", "score", reader),
            level = level ?: throw Util.missingProperty("level", "level", reader),
            levelIcon = levelIcon ?: throw Util.missingProperty("levelIcon", "level_icon", reader),
            levelColor = levelColor ?: throw Util.missingProperty("levelColor", "level_color", reader),
            photoEvery = photoEvery ?: throw Util.missingProperty("photoEvery", "photo_every", reader),
            photoRequiredNow = photoRequiredNow ?: throw Util.missingProperty("photoRequiredNow", "photo_required_now", reader),
            closedShifts = closedShifts ?: throw Util.missingProperty("closedShifts", "closed_shifts", reader),
            totalHours = totalHours ?: throw Util.missingProperty("totalHours", "total_hours", reader),
            photoCount = photoCount ?: throw Util.missingProperty("photoCount", "photo_count", reader),
            pointsToNextLevel = pointsToNextLevel ?: throw Util.missingProperty("pointsToNextLevel", "points_to_next_level", reader),
            nextLevel = nextLevel,
            progressPercent = progressPercent ?: throw Util.missingProperty("progressPercent", "progress_percent", reader),
            breakdown = breakdown ?: throw Util.missingProperty("breakdown", "breakdown", reader),
        )
    }

    /**
     * This adapter cannot write a null DTO; wrapping it with nullSafe() lets the wrapper write
     * JSON null instead.
     */
    override fun toJson(writer: JsonWriter, value_: TrustInfoDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("score")
        intAdapter.toJson(writer, value_.score)

        writer.name("level")
        stringAdapter.toJson(writer, value_.level)

        writer.name("level_icon")
        stringAdapter.toJson(writer, value_.levelIcon)

        writer.name("level_color")
        stringAdapter.toJson(writer, value_.levelColor)

        writer.name("photo_every")
        intAdapter.toJson(writer, value_.photoEvery)

        writer.name("photo_required_now")
        booleanAdapter.toJson(writer, value_.photoRequiredNow)

        writer.name("closed_shifts")
        intAdapter.toJson(writer, value_.closedShifts)

        writer.name("total_hours")
        doubleAdapter.toJson(writer, value_.totalHours)

        writer.name("photo_count")
        intAdapter.toJson(writer, value_.photoCount)

        writer.name("points_to_next_level")
        intAdapter.toJson(writer, value_.pointsToNextLevel)

        writer.name("next_level")
        // With the writer's default of not serializing nulls, a null nextLevel drops the
        // next_level key from the output instead of writing null.
        nullableStringAdapter.toJson(writer, value_.nextLevel)

        writer.name("progress_percent")
        intAdapter.toJson(writer, value_.progressPercent)

        writer.name("breakdown")
        trustBreakdownDtoAdapter.toJson(writer, value_.breakdown)

        writer.endObject()
    }
}
