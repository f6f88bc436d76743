/*
 * Lists four language constants as enum values: RU, UZ, TG, KY.
 */
package com.brilavik.app.domain.model

enum class Language { RU, UZ, TG, KY }
