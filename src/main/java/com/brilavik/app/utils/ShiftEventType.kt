package com.brilavik.app.utils

/** Тип события смены для watermark */
enum class ShiftEventType {
    /**
     * Each value picks its own header line in addWatermark.
     */
    START,  // начало смены
    END,    // конец смены
    PHOTO   // обычное фото во время смены
}
