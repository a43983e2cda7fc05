package app.editor.body

/** Draws the muscles filter's redo layer (5) on its surface once the main surface has the filter. */
class RedoSurfaceCreatedCallback(fragment: BodyMusclesFragment) : LayerSurfaceCreatedCallback(fragment, 5)
