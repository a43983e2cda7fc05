package app.editor.body

/** Draws the muscles filter's undo layer (4) on its surface once the main surface has the filter. */
class UndoSurfaceCreatedCallback(fragment: BodyMusclesFragment) : LayerSurfaceCreatedCallback(fragment, 4)
