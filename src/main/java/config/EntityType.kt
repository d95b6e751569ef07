/*
 * The explicit ids are stored rather than the ordinals, so CATEGORY is 1 even though its ordinal
 * is 0.
 */
package config

/** What a TRANSLATION row translates; [id] is stored in its TYPE column. */
enum class EntityType(@JvmField val id: Int) {
    CATEGORY(1),
    TEXT(2)
}
