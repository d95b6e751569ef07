package app.storage

import android.content.Context
import org.json.JSONObject

/**
 * Хранилище для любых JSON-объектов через SharedPreferences.
 * Ключи всегда с префиксом "json_".
 */
object JsonPrefs {
    @JvmStatic
    fun jsonKey(key: String): String = "json_$key"

    @JvmStatic
    fun saveJson(context: Context, prefName: String, key: String, `object`: JSONObject) {
        // The write uses apply(), so it is asynchronous and reports no failure.
        val prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE) ?: return
        prefs.edit()?.apply {
            putString(jsonKey(key), `object`.toString())
        }?.apply()
    }

}
