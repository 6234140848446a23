/*
 * Declares lazily built string resource handles under Res.string, each pointing at one byte range
 * of a single shared values/strings.commonMain.cvr file, and registers all of them by key in a map
 * supplied by the caller. Each property builds its StringResource only on first access. The
 * default Kotlin lazy delegate synchronizes that first build, so concurrent readers get one
 * instance. Every item path is formed from the MD prefix, so the prefix and the per-entry offsets
 * must stay in step with the packed file. _collectCommonMainString0Resources reads every property,
 * so calling it forces all of them to initialize.
 */
package dev.quavetia.demo.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.StringResource

/**
 * Directory prefix joined with values/strings.commonMain.cvr in every ResourceItem below. The
 * trailing slash is required because the concatenation adds none, and changing this value
 * redirects every string in this file at once.
 */
private const val MD: String = "composeResources/dev.quavetia.demo.resources/"
/**
 * The opt-in is needed because the StringResource and ResourceItem constructors belong to the
 * internal resource API. The single item has an empty qualifier set, so no locale or other
 * qualifier can pick a different variant, and every environment resolves to this record. Its two
 * numbers are the byte offset and byte count inside the shared file. This record runs from byte 10
 * through byte 70, and the next one starts at 72, one byte after this one ends.
 */
@kotlin.OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.available_now: org.jetbrains.compose.resources.StringResource by lazy {
      // The id is the key prefixed with string:, and the key equals both the property name and the
      // map key used by the collector below. Keeping these three in step makes lookups by name and
      // by property reach the same entry.
      org.jetbrains.compose.resources.StringResource(
  id = "string:available_now",
  key = "available_now",
  items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 10, 61),
  )
)
    }

/**
 * Covers bytes 72 through 152 (72 + 81 − 1). One separating byte puts the next record at 154, and
 * the same gap follows every entry here, so inserting or resizing a record shifts every later
 * offset.
 */
@kotlin.OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.available_release: org.jetbrains.compose.resources.StringResource by lazy {
      org.jetbrains.compose.resources.StringResource(
  id = "string:available_release",
  key = "available_release",
  items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 72, 81),
  )
)
    }

/**
 * Spans 154 to 181, since 154 + 28 = 182 is the first byte past it, and camera_allow then begins
 * at 183.
 */
@kotlin.OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.back: org.jetbrains.compose.resources.StringResource by lazy {
      org.jetbrains.compose.resources.StringResource(
  id = "string:back",
  key = "back",
  items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 154, 28),
  )
)
    }

/**
 * Covers 183 to 246 (183 + 64 − 1), leaving byte 247 as the separator.
 */
@kotlin.OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.camera_allow: org.jetbrains.compose.resources.StringResource by lazy {
      org.jetbrains.compose.resources.StringResource(
  id = "string:camera_allow",
  key = "camera_allow",
  items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 183, 64),
  )
)
    }

/**
 * At 218 bytes this is one of the largest records here, ending at 465 before the gap at 466.
 */
@kotlin.OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.camera_denied_body: org.jetbrains.compose.resources.StringResource by lazy {
      org.jetbrains.compose.resources.StringResource(
  id = "string:camera_denied_body",
  key = "camera_denied_body",
  items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 248, 218),
  )
)
    }

/**
 * Starts at 467, right after the previous record's separator, and ends at 545 (467 + 79 − 1).
 */
@kotlin.OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.camera_denied_title: org.jetbrains.compose.resources.StringResource by lazy {
      org.jetbrains.compose.resources.StringResource(
  id = "string:camera_denied_title",
  key = "camera_denied_title",
  items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 467, 79),
  )
)
    }

/**
 * Occupies 547 through 754, and its 208 bytes make the next record begin at 756.
 */
@kotlin.OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.camera_error: org.jetbrains.compose.resources.StringResource by lazy {
      org.jetbrains.compose.resources.StringResource(
  id = "string:camera_error",
  key = "camera_error",
  items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 547, 208),
  )
)
    }

/**
 * 756 + 70 = 826 is the separator byte, so camera_preparing starts at 827.
 */
@kotlin.OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.camera_loading: org.jetbrains.compose.resources.StringResource by lazy {
      org.jetbrains.compose.resources.StringResource(
  id = "string:camera_loading",
  key = "camera_loading",
  items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 756, 70),
  )
)
    }

/**
 * Covers bytes 827 to 910 inclusive, for a size of 84.
 */
@kotlin.OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.camera_preparing: org.jetbrains.compose.resources.StringResource by lazy {
      org.jetbrains.compose.resources.StringResource(
  id = "string:camera_preparing",
  key = "camera_preparing",
  items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 827, 84),
  )
)
    }

/**
 * Runs 912 through 985. If its size changed, camera_private's offset of 987 would have to move by
 * the same amount.
 */
@kotlin.OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.camera_preview: org.jetbrains.compose.resources.StringResource by lazy {
      org.jetbrains.compose.resources.StringResource(
  id = "string:camera_preview",
  key = "camera_preview",
  items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 912, 74),
  )
)
    }

/**
 * 987 + 102 − 1 = 1088 is the last byte read for this entry.
 */
@kotlin.OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.camera_private: org.jetbrains.compose.resources.StringResource by lazy {
      org.jetbrains.compose.resources.StringResource(
  id = "string:camera_private",
  key = "camera_private",
  items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 987, 102),
  )
)
    }

/**
 * Covers 1090 to 1156 (67 bytes), with the next record at 1158.
 */
@kotlin.OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.camera_settings: org.jetbrains.compose.resources.StringResource by lazy {
      org.jetbrains.compose.resources.StringResource(
  id = "string:camera_settings",
  key = "camera_settings",
  items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 1090, 67),
  )
)
    }

/**
 * Ends at 1237, since 1158 + 80 − 1 = 1237.
 */
@kotlin.OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.camera_suspended: org.jetbrains.compose.resources.StringResource by lazy {
      org.jetbrains.compose.resources.StringResource(
  id = "string:camera_suspended",
  key = "camera_suspended",
  items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 1158, 80),
  )
)
    }

/**
 * Reads 57 bytes from 1239, stopping at 1295.
 */
@kotlin.OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.camera_switch: org.jetbrains.compose.resources.StringResource by lazy {
      org.jetbrains.compose.resources.StringResource(
  id = "string:camera_switch",
  key = "camera_switch",
  items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 1239, 57),
  )
)
    }

/**
 * Covers bytes 1297 to 1400, and catalog_title follows after the usual one-byte gap.
 */
@kotlin.OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.catalog_subtitle: org.jetbrains.compose.resources.StringResource by lazy {
      org.jetbrains.compose.resources.StringResource(
  id = "string:catalog_subtitle",
  key = "catalog_subtitle",
  items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 1297, 104),
  )
)
    }

/**
 * Begins at 1402 and reads 73 bytes, ending at 1474.
 */
@kotlin.OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.catalog_title: org.jetbrains.compose.resources.StringResource by lazy {
      org.jetbrains.compose.resources.StringResource(
  id = "string:catalog_title",
  key = "catalog_title",
  items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 1402, 73),
  )
)
    }

/**
 * One of the shortest records at 34 bytes, spanning 1476 to 1509.
 */
@kotlin.OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.demo_brand: org.jetbrains.compose.resources.StringResource by lazy {
      org.jetbrains.compose.resources.StringResource(
  id = "string:demo_brand",
  key = "demo_brand",
  items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 1476, 34),
  )
)
    }

/**
 * The largest record here, 219 bytes from 1511 to 1729.
 */
@kotlin.OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.demo_notice: org.jetbrains.compose.resources.StringResource by lazy {
      org.jetbrains.compose.resources.StringResource(
  id = "string:demo_notice",
  key = "demo_notice",
  items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 1511, 219),
  )
)
    }

/**
 * 1731 + 57 = 1788 is the gap byte before exercise_bridge at 1789.
 */
@kotlin.OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.exercise_bird_dog: org.jetbrains.compose.resources.StringResource by lazy {
      org.jetbrains.compose.resources.StringResource(
  id = "string:exercise_bird_dog",
  key = "exercise_bird_dog",
  items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 1731, 57),
  )
)
    }

/**
 * Spans 1789 through 1847, 59 bytes.
 */
@kotlin.OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.exercise_bridge: org.jetbrains.compose.resources.StringResource by lazy {
      org.jetbrains.compose.resources.StringResource(
  id = "string:exercise_bridge",
  key = "exercise_bridge",
  items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 1789, 59),
  )
)
    }

/**
 * Reads bytes 1849 to 1915, 67 bytes.
 */
@kotlin.OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.exercise_calf_raise: org.jetbrains.compose.resources.StringResource by lazy {
      org.jetbrains.compose.resources.StringResource(
  id = "string:exercise_calf_raise",
  key = "exercise_calf_raise",
  items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 1849, 67),
  )
)
    }

/**
 * 1917 + 78 − 1 = 1994 closes this record.
 */
@kotlin.OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.exercise_plank: org.jetbrains.compose.resources.StringResource by lazy {
      org.jetbrains.compose.resources.StringResource(
  id = "string:exercise_plank",
  key = "exercise_plank",
  items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 1917, 78),
  )
)
    }

/**
 * 47 bytes starting at 1996 and ending at 2042.
 */
@kotlin.OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.exercise_pushup: org.jetbrains.compose.resources.StringResource by lazy {
      org.jetbrains.compose.resources.StringResource(
  id = "string:exercise_pushup",
  key = "exercise_pushup",
  items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 1996, 47),
  )
)
    }

/**
 * Covers 2044 to 2127, so exercise_squat starts at 2129.
 */
@kotlin.OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.exercise_split_squat: org.jetbrains.compose.resources.StringResource by lazy {
      org.jetbrains.compose.resources.StringResource(
  id = "string:exercise_split_squat",
  key = "exercise_split_squat",
  items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 2044, 84),
  )
)
    }

/**
 * Runs 2129 through 2178, and the next record, pose_error, starts at 2180.
 */
@kotlin.OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.exercise_squat: org.jetbrains.compose.resources.StringResource by lazy {
      org.jetbrains.compose.resources.StringResource(
  id = "string:exercise_squat",
  key = "exercise_squat",
  items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 2129, 50),
  )
)
    }

/**
 * 154 bytes from 2180 through 2333.
 */
@kotlin.OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.pose_error: org.jetbrains.compose.resources.StringResource by lazy {
      org.jetbrains.compose.resources.StringResource(
  id = "string:pose_error",
  key = "pose_error",
  items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 2180, 154),
  )
)
    }

/**
 * Starts at 2335 and ends at 2445 (2335 + 111 − 1).
 */
@kotlin.OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.pose_low_confidence: org.jetbrains.compose.resources.StringResource by lazy {
      org.jetbrains.compose.resources.StringResource(
  id = "string:pose_low_confidence",
  key = "pose_low_confidence",
  items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 2335, 111),
  )
)
    }

/**
 * Covers 2447 to 2530 for its 84 bytes.
 */
@kotlin.OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.pose_move_closer: org.jetbrains.compose.resources.StringResource by lazy {
      org.jetbrains.compose.resources.StringResource(
  id = "string:pose_move_closer",
  key = "pose_move_closer",
  items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 2447, 84),
  )
)
    }

/**
 * Reads 2532 through 2611.
 */
@kotlin.OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.pose_no_body: org.jetbrains.compose.resources.StringResource by lazy {
      org.jetbrains.compose.resources.StringResource(
  id = "string:pose_no_body",
  key = "pose_no_body",
  items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 2532, 80),
  )
)
    }

/**
 * Runs 2613 to 2705, and pose_ready begins at 2707.
 */
@kotlin.OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.pose_out_of_frame: org.jetbrains.compose.resources.StringResource by lazy {
      org.jetbrains.compose.resources.StringResource(
  id = "string:pose_out_of_frame",
  key = "pose_out_of_frame",
  items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 2613, 93),
  )
)
    }

/**
 * 58 bytes, from 2707 through 2764.
 */
@kotlin.OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.pose_ready: org.jetbrains.compose.resources.StringResource by lazy {
      org.jetbrains.compose.resources.StringResource(
  id = "string:pose_ready",
  key = "pose_ready",
  items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 2707, 58),
  )
)
    }

/**
 * 2766 + 90 − 1 = 2855 is its last byte.
 */
@kotlin.OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.pose_stand: org.jetbrains.compose.resources.StringResource by lazy {
      org.jetbrains.compose.resources.StringResource(
  id = "string:pose_stand",
  key = "pose_stand",
  items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 2766, 90),
  )
)
    }

/**
 * Spans 2857 to 2960.
 */
@kotlin.OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.pose_upright: org.jetbrains.compose.resources.StringResource by lazy {
      org.jetbrains.compose.resources.StringResource(
  id = "string:pose_upright",
  key = "pose_upright",
  items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 2857, 104),
  )
)
    }

/**
 * Starts at 2962 and covers 47 bytes, through 3008.
 */
@kotlin.OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.repetitions: org.jetbrains.compose.resources.StringResource by lazy {
      org.jetbrains.compose.resources.StringResource(
  id = "string:repetitions",
  key = "repetitions",
  items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 2962, 47),
  )
)
    }

/**
 * Covers 3010 through 3046, 37 bytes.
 */
@kotlin.OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.retry: org.jetbrains.compose.resources.StringResource by lazy {
      org.jetbrains.compose.resources.StringResource(
  id = "string:retry",
  key = "retry",
  items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 3010, 37),
  )
)
    }

/**
 * The same size as back, 28 bytes, here from 3048 to 3075.
 */
@kotlin.OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.time: org.jetbrains.compose.resources.StringResource by lazy {
      org.jetbrains.compose.resources.StringResource(
  id = "string:time",
  key = "time",
  items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 3048, 28),
  )
)
    }

/**
 * 29 bytes from 3077 to 3105.
 */
@kotlin.OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.welcome_brand: org.jetbrains.compose.resources.StringResource by lazy {
      org.jetbrains.compose.resources.StringResource(
  id = "string:welcome_brand",
  key = "welcome_brand",
  items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 3077, 29),
  )
)
    }

/**
 * Runs 3107 through 3197, with welcome_try at 3199.
 */
@kotlin.OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.welcome_caption: org.jetbrains.compose.resources.StringResource by lazy {
      org.jetbrains.compose.resources.StringResource(
  id = "string:welcome_caption",
  key = "welcome_caption",
  items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 3107, 91),
  )
)
    }

/**
 * The last entry ends at 3199 + 59 − 1 = 3257, so the file has to reach at least byte 3257 for
 * this range to be complete.
 */
@kotlin.OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.welcome_try: org.jetbrains.compose.resources.StringResource by lazy {
      org.jetbrains.compose.resources.StringResource(
  id = "string:welcome_try",
  key = "welcome_try",
  items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), MD + "values/strings.commonMain.cvr", 3199, 59),
  )
)
    }

/**
 * Fills the given map with all 39 strings declared above, one entry per property, each keyed by
 * the same name as that resource's key. Reading each Res.string property here triggers its lazy
 * construction, so after this call none of them is still unbuilt. MutableMap.put replaces any
 * value already stored under a key, so an existing entry with one of these names is overwritten.
 * The map is only added to and is never read or cleared here.
 */
@InternalResourceApi
internal fun _collectCommonMainString0Resources(map: MutableMap<String, StringResource>) {
  // Entries are added in alphabetical order, matching the property order above. The order only
  // matters for a map type that preserves insertion order.
  map.put("available_now", Res.string.available_now)
  map.put("available_release", Res.string.available_release)
  map.put("back", Res.string.back)
  map.put("camera_allow", Res.string.camera_allow)
  map.put("camera_denied_body", Res.string.camera_denied_body)
  map.put("camera_denied_title", Res.string.camera_denied_title)
  map.put("camera_error", Res.string.camera_error)
  map.put("camera_loading", Res.string.camera_loading)
  map.put("camera_preparing", Res.string.camera_preparing)
  map.put("camera_preview", Res.string.camera_preview)
  map.put("camera_private", Res.string.camera_private)
  map.put("camera_settings", Res.string.camera_settings)
  map.put("camera_suspended", Res.string.camera_suspended)
  map.put("camera_switch", Res.string.camera_switch)
  map.put("catalog_subtitle", Res.string.catalog_subtitle)
  map.put("catalog_title", Res.string.catalog_title)
  map.put("demo_brand", Res.string.demo_brand)
  map.put("demo_notice", Res.string.demo_notice)
  map.put("exercise_bird_dog", Res.string.exercise_bird_dog)
  map.put("exercise_bridge", Res.string.exercise_bridge)
  map.put("exercise_calf_raise", Res.string.exercise_calf_raise)
  map.put("exercise_plank", Res.string.exercise_plank)
  map.put("exercise_pushup", Res.string.exercise_pushup)
  map.put("exercise_split_squat", Res.string.exercise_split_squat)
  map.put("exercise_squat", Res.string.exercise_squat)
  map.put("pose_error", Res.string.pose_error)
  map.put("pose_low_confidence", Res.string.pose_low_confidence)
  map.put("pose_move_closer", Res.string.pose_move_closer)
  map.put("pose_no_body", Res.string.pose_no_body)
  map.put("pose_out_of_frame", Res.string.pose_out_of_frame)
  map.put("pose_ready", Res.string.pose_ready)
  map.put("pose_stand", Res.string.pose_stand)
  map.put("pose_upright", Res.string.pose_upright)
  map.put("repetitions", Res.string.repetitions)
  map.put("retry", Res.string.retry)
  map.put("time", Res.string.time)
  map.put("welcome_brand", Res.string.welcome_brand)
  map.put("welcome_caption", Res.string.welcome_caption)
  // welcome_try is the last put. A new string needs both a property above and a matching put here,
  // or it cannot be reached through the map.
  map.put("welcome_try", Res.string.welcome_try)
}
