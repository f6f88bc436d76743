/*
 * Defines eight admin tabs in declaration order, each carrying the label text it shows.
 */
package com.brilavik.app.presentation.ui.screens.admin

enum class AdminTab(val label: String) {
    PENDING("Заявки"), USERS("Сотрудники"), CREATE("Создать"),
    SHIFTS("Смены"), ON_SHIFT("На смене"), NOT_WORKING("Не вышли"),
    TICKETS("Обращения"), RETRO("Ретро")
}
