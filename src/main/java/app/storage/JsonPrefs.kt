package app.storage

import android.content.Context
import org.json.JSONArray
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

    @JvmStatic
    fun saveJsonArray(context: Context, prefName: String, key: String, array: JSONArray) {
        context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit()
            .putString(jsonKey(key), array.toString()).apply()
    }

    /**
     * The JSON text that saveJson stored under the key, or "{}" when none is stored.
     */
    @JvmStatic
    fun readJson(context: Context, prefName: String, key: String): String =
        context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getString(jsonKey(key), null) ?: "{}"

}
