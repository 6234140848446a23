/*
 * Reads the bundled squat exercise definition from the app's assets and turns it into a
 * SquatProfile. The JSON text is read whole as UTF-8, parsed once, and each profile field is
 * copied from the key of the same name using the getter that matches its type.
 */
package dev.quavetia.demo.android.profile

import android.content.Context
import dev.quavetia.demo.core.exercise.SquatProfile
import org.json.JSONObject

/**
 * Every key must be present with a convertible value, because the org.json getters throw
 * JSONException otherwise; a missing asset throws an IOException when it is opened, and nothing
 * falls back to defaults.
 */
fun loadSquatProfile(context: Context): SquatProfile {
    // The use block closes the reader and the asset stream even if reading fails, so the text is
    // fully read and the stream closed before parsing starts.
    val json = JSONObject(
        context.assets.open("exercises/squat.json").bufferedReader(Charsets.UTF_8).use { it.readText() },
    )
    // The getters convert values where they can, so for example a numeric string such as "600" is
    // accepted for holdMillis.
    return SquatProfile(
        schemaVersion = json.getInt("schemaVersion"),
        id = json.getString("id"),
        label = json.getString("label"),
        topAngle = json.getDouble("topAngle"),
        bottomAngle = json.getDouble("bottomAngle"),
        adaptiveTopCalibration = json.getBoolean("adaptiveTopCalibration"),
        minTopAngle = json.getDouble("minTopAngle"),
        topReturnToleranceDegrees = json.getDouble("topReturnToleranceDegrees"),
        requiredAmplitudeRatio = json.getDouble("requiredAmplitudeRatio"),
        amplitudeRangeDegrees = json.getDouble("amplitudeRangeDegrees"),
        minConfidence = json.getDouble("minConfidence"),
        minBodySpanRatio = json.getDouble("minBodySpanRatio"),
        minLegTorsoRatio = json.getDouble("minLegTorsoRatio"),
        maxLateralSpanRatio = json.getDouble("maxLateralSpanRatio"),
        maxTorsoTiltDegrees = json.getDouble("maxTorsoTiltDegrees"),
        maxHipAboveKneeRatio = json.getDouble("maxHipAboveKneeRatio"),
        allowFrontView = json.getBoolean("allowFrontView"),
        useHipDepthGate = json.getBoolean("useHipDepthGate"),
        holdMillis = json.getLong("holdMillis"),
        minRepMillis = json.getLong("minRepMillis"),
        maxRepMillis = json.getLong("maxRepMillis"),
        maxFrameGapMillis = json.getLong("maxFrameGapMillis"),
        allowedTrackingLossMillis = json.getLong("allowedTrackingLossMillis"),
        smoothingTimeConstantMillis = json.getDouble("smoothingTimeConstantMillis"),
    )
}
