/*
 * Persists the app's settings and flags in a private SharedPreferences file and exposes each one
 * as a property. Every getter reads from storage on each access, and every setter writes
 * asynchronously through apply().
 */
package com.eldavia.gps

import android.content.Context
import android.content.SharedPreferences

/** Хранилище настроек и флагов приложения. */
class Prefs(context: Context) {

    private val sp: SharedPreferences =
        context.getSharedPreferences("eldavia_prefs", Context.MODE_PRIVATE)

    /**
     * The whole MockConfig is stored as one JSON string, and a missing key passes null to
     * MockConfig.fromJson. Only assigning this property writes the config back.
     */
    var config: MockConfig
        get() = MockConfig.fromJson(sp.getString(KEY_CONFIG, null))
        set(value) { sp.edit().putString(KEY_CONFIG, value.toJson()).apply() }

    var guideShownOnce: Boolean
        get() = sp.getBoolean(KEY_GUIDE_SHOWN, false)
        set(value) { sp.edit().putBoolean(KEY_GUIDE_SHOWN, value).apply() }

    /** Последняя «настоящая» точка. */
    var lastRealLocation: String?
        get() = sp.getString(KEY_LAST_REAL, null)
        set(value) { sp.edit().putString(KEY_LAST_REAL, value).apply() }

    /** Включена ли «плавающая кнопка». */
    var floatingPadEnabled: Boolean
        get() = sp.getBoolean(KEY_FLOATING_PAD, false)
        set(value) { sp.edit().putBoolean(KEY_FLOATING_PAD, value).apply() }

    /**
     * These strings are the stored key names, so renaming one makes previously saved values
     * unreachable.
     */
    private companion object {
        const val KEY_CONFIG = "mock_config"
        const val KEY_GUIDE_SHOWN = "guide_shown"
        const val KEY_LAST_REAL = "last_real_location"
        const val KEY_FLOATING_PAD = "floating_pad"
    }
}
