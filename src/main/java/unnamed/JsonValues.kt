/*
 * Reads JSON fields leniently. Each reader returns null when the key is missing or the value has
 * the wrong shape, instead of throwing, while missingField throws an IllegalStateException for
 * callers that need a field.
 */
@file:JvmName("JsonValues")

package unnamed

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.intOrNull

/**
 * {"a":"5"} gives "5". {"a":5} and {"a":null} give null, because only string primitives count.
 */
fun JsonObject.stringOrNull(key: String): String? = (this[key] as? JsonPrimitive)?.takeIf { it.isString }?.content

fun JsonObject.objectOrNull(key: String): JsonObject? = this[key] as? JsonObject

@JvmName("getInt")
fun JsonObject.intOrNull(key: String): Int? = (this[key] as? JsonPrimitive)?.intOrNull

fun getBoolean(obj: JsonObject, key: String): Boolean? = (obj[key] as? JsonPrimitive)?.booleanOrNull

fun missingField(name: String): Nothing = throw IllegalStateException("Missing field: $name")
