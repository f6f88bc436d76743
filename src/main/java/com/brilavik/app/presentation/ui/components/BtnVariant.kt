/*
 * Enumerates four button variants: primary, danger, ghost and warning.
 */
package com.brilavik.app.presentation.ui.components

enum class BtnVariant { PRIMARY, DANGER, GHOST, WARNING }
