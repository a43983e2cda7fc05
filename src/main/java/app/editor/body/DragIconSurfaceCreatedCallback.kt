package app.editor.body

import com.galtabex.photoeditorbeautiful.R

/** Shows the handle that resizes the muscles area circle. */
class DragIconSurfaceCreatedCallback(fragment: BodyMusclesFragment) :
    ImageSurfaceCreatedCallback(fragment, R.drawable.ic_muscles_drag)
