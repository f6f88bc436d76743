/*
 * Turns coordinates into a short address line, stamps shift photos with a caption band and checks
 * photo age. Every member is a stateless function on a singleton object. addWatermark decodes the
 * JPEG or other image bytes and draws onto a mutable copy. It paints a translucent band over the
 * bottom of the image, writes four shadowed text lines into it and adds a right-aligned mark in
 * the corner. It then re-encodes the result as JPEG.
 */
package com.brilavik.app.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.location.Geocoder
import android.location.Location

import java.io.ByteArrayOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

object PhotoUtils {

    /** Умный формат адреса: "улица, дом" или координаты */
    fun getAddress(context: Context, lat: Double, lon: Double): String {
        // Used when geocoding fails or finds nothing. Locale.US keeps the decimal point, so the
        // comma only separates the two numbers: 55.75583 gives "55.7558".
        val fallback = String.format(Locale.US, "%.4f, %.4f", lat, lon)
        return try {
            // The Russian locale makes the returned street names Russian; only the nearest match
            // is requested, and any thrown exception falls back to coordinates.
            val results = Geocoder(context, Locale("ru")).getFromLocation(lat, lon, 1)
            if (!results.isNullOrEmpty()) {
                val a = results[0]
                val street = a.thoroughfare ?: ""
                val house  = a.subThoroughfare ?: ""
                // Branches are tried in order: "street, house" only when both parts are present,
                // then either part alone, then the locality, then the sub-admin area.
                when {
                    street.isNotEmpty() && house.isNotEmpty() -> "$street, $house"
                    street.isNotEmpty() -> street
                    house.isNotEmpty()  -> house
                    a.locality != null -> a.locality
                    a.subAdminArea != null -> a.subAdminArea
                    else -> fallback
                }
            } else fallback
        } catch (_: Exception) { fallback }
    }

    /**
     * Watermark с форматом:
     *   ▶ НАЧАЛО СМЕНЫ      (зелёным)
     *   01.07.2026  09:05:00 МСК
     *   Иванов Иван Иванович
     *   📍 ул. Примерная, 1
     */
    fun addWatermark(
        imageBytes: ByteArray,
        employeeName: String,
        eventType: ShiftEventType,
        location: Location? = null,
        address: String? = null
    ): ByteArray {
        // Bytes that cannot be decoded are returned unchanged, without a watermark.
        val original = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
            ?: return imageBytes

        // The decoded bitmap is copied as mutable ARGB_8888 because Canvas can only draw onto a
        // mutable bitmap.
        val bitmap = original.copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(bitmap)
        val w = bitmap.width.toFloat()
        val h = bitmap.height.toFloat()

        // ── Фон-оверлей (нижние 24% изображения) ─────────────────────
        val overlayPaint = Paint().apply { color = Color.argb(170, 0, 0, 0) }
        // For a 1920-pixel-tall image the band is 460.8 pixels high and starts at y = 1459.2.
        val overlayH     = h * 0.24f
        val overlayTop   = h - overlayH
        canvas.drawRect(0f, overlayTop, w, h, overlayPaint)

        // ── Размер шрифта ─────────────────────────────────────────────
        val fontSize  = (w * 0.038f).coerceIn(24f, 52f)
        // A 1080-pixel-wide image gives a font size of 41.04, a line height of 55.4 and a 27-pixel
        // margin. A 480-pixel-wide image gives 18.24, which is raised to the 24 minimum.
        val lineH     = fontSize * 1.35f
        val pad       = w * 0.025f

        // Тени
        fun shadowPaint(color: Int, size: Float) = Paint().apply {
            this.color = color
            this.textSize = size
            this.typeface = Typeface.create(Typeface.MONOSPACE, Typeface.BOLD)
            isAntiAlias = true
        }
        fun textPaint(color: Int, size: Float) = Paint().apply {
            this.color = color
            this.textSize = size
            this.typeface = Typeface.create(Typeface.MONOSPACE, Typeface.BOLD)
            isAntiAlias = true
        }

        // The stamp shows the current time in Moscow, not the capture time, whatever the device's
        // time zone is; this matches the "МСК" suffix.
        val moscowZone  = TimeZone.getTimeZone("Europe/Moscow")
        val now         = Calendar.getInstance(moscowZone)
        val dateStr     = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).apply { timeZone = moscowZone }.format(now.time)
        val timeStr     = SimpleDateFormat("HH:mm:ss",   Locale.getDefault()).apply { timeZone = moscowZone }.format(now.time)

        // Тип события → заголовок
        val (eventLabel, eventColor) = when (eventType) {
            ShiftEventType.START -> "▶ НАЧАЛО СМЕНЫ" to Color.rgb(34, 197, 94)
            ShiftEventType.END   -> "■ КОНЕЦ СМЕНЫ"  to Color.rgb(239, 68, 68)
            ShiftEventType.PHOTO -> "● ФОТО СМЕНЫ"   to Color.rgb(59, 130, 246)
        }

        // Адрес: умный формат или координаты
        val locStr = when {
            // A blank address falls through to the coordinates, and the coordinates fall through
            // to the "unavailable" text.
            !address.isNullOrBlank()    -> "📍 $address"
            location != null            -> String.format(Locale.US, "📍 %.4f, %.4f", location.latitude, location.longitude)
            else                        -> "📍 геолокация недоступна"
        }

        val lines = listOf(
            eventLabel to textPaint(eventColor, fontSize * 1.1f),            // Строка 0 — тип события
            "$dateStr  $timeStr МСК" to textPaint(Color.WHITE, fontSize),
            employeeName to textPaint(Color.WHITE, fontSize),
            locStr to textPaint(Color.rgb(250, 204, 21), fontSize * 0.95f)   // жёлтый
        )

        // The baselines are firstY + i·lineH. With the numbers above, the first line sits at
        // 1504.3 and the fourth at about 1670.5, inside the band.
        val firstY = overlayTop + fontSize * 1.1f
        lines.forEachIndexed { i, (text, main) ->
            val y = i * lineH + firstY
            val shadow = shadowPaint(Color.BLACK, main.textSize)
            // The black copy is drawn 2 pixels down and to the right first, so the coloured text
            // covers it and stays readable on light backgrounds.
            canvas.drawText(text, pad + 2f, y + 2f, shadow)
            canvas.drawText(text, pad,       y,     main)
        }

        // Водяной знак
        val wm = textPaint(Color.argb(200, 34, 197, 94), fontSize * 0.85f).apply {
            // With right alignment, x is the text's right edge, so the mark ends one margin from
            // the right side.
            textAlign = Paint.Align.RIGHT
        }
        canvas.drawText("ЭКОсмена", w - pad, h - fontSize * 0.4f, wm)

        val out = ByteArrayOutputStream()
        // The output is always JPEG at quality 92, whatever format the input had.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 92, out)
        return out.toByteArray()
    }

    /** Проверить что фото свежее (не старше maxAgeMinutes) */
    fun isPhotoFresh(photoTimestamp: Long, maxAgeMinutes: Int = 5): Boolean {
        val ageMs = System.currentTimeMillis() - photoTimestamp
        // The default limit is 300000 ms. A photo 299999 ms old is fresh, and one 300000 ms old is
        // not. A future timestamp gives a negative age and counts as fresh.
        return ageMs < maxAgeMinutes * 60 * 1000L
    }
}
