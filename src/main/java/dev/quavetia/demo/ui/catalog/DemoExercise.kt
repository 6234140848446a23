package dev.quavetia.demo.ui.catalog

/**
 * Exercise identifiers. Only [Squat] is enabled; each entry maps to the
 * image path `files/exercises/<id>.png`.
 */
enum class DemoExercise(val id: String) {
    Squat("squat"),
    Pushup("pushup"),
    Bridge("bridge"),
    SplitSquat("split_squat"),
    Plank("plank"),
    BirdDog("bird_dog"),
    CalfRaise("calf_raise");
    /**
     * DemoNavigation.openExercise checks this flag, so only Squat can reach Workout.
     */
    val enabled: Boolean get() = this == Squat
    val imagePath: String get() = "files/exercises/$id.png"
}
