package app.editor.body

import com.galtabex.photoeditorbeautiful.R

/** Shows the circle that marks the area the muscles slider deforms. */
class AreaSurfaceCreatedCallback(fragment: BodyMusclesFragment) :
    ImageSurfaceCreatedCallback(fragment, R.drawable.muscles_circle_bg)
