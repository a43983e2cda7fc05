/*
 * The back button handler of PickItemFragment; it only asks the editor activity to hide the
 * category picker.
 */
package app.editor.picker

import android.view.View

/** Hides the picker; it stays added so the tool can show it again. */
class BackClickListener(private val fragment: PickItemFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.editorActivity.hideCategoryFragment()
    }
}
