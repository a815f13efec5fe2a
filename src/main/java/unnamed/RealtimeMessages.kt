/*
 * Holds the shared JSON configuration and the fixed realtime events. The decoder skips unknown
 * keys, so server fields that this code does not model do not break parsing.
 */
@file:JvmName("RealtimeMessages")

package unnamed

import kotlinx.serialization.json.Json

@JvmField
val json: Json = Json { ignoreUnknownKeys = true }

fun responseCreateEvent(): String = """{"type":"response.create"}"""
