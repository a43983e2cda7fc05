package app.editor.body

/** Draws the muscles filter's compare layer (6) on its surface once the main surface has the filter. */
class CompareSurfaceCreatedCallback(fragment: BodyMusclesFragment) : LayerSurfaceCreatedCallback(fragment, 6)
