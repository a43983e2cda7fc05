/*
 * Hosts the editor's panels. Subclasses supply the layout and set-up steps, which onCreate runs in
 * a fixed order before comparing a stored version value with the installed version code. Editor
 * panels are stacked on fragment_container by openFragment. The category picker lives in its own
 * container and is cached with the group name it was built for, so showCategory can show it again
 * instead of rebuilding it. Panels and picker share one back stack, so setPanelVisible's full pop
 * closes them together.
 */
package app.editor.base

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.editor.clickutil.showWithAnimation
import app.editor.config.BodyPartType
import app.editor.config.EncryptedPrefs
import com.galtabex.photoeditorbeautiful.common.custom_view.CommonDialog
import app.editor.dialog.LoadingDialog
import app.editor.picker.PickItemFragment
import app.editor.slim.BodySlimFragment
import app.editor.body.BodyMusclesFragment
import app.editor.body.BodyAbsFragment
import app.editor.heighten.HeightenFragment
import app.editor.proportion.ProportionFragment
import app.editor.adjust.AdjustFragment
import app.editor.tattoo.TattooFragment
import app.editor.haircolor.HairColorFragment
import editor.brush.BrushFragment
import app.ui.body.ChestFragment
import editor.face.accessories.FaceAccessoriesFragment
import editor.skin.SkinFragment
import face.beard.BeardFragment
import face.hair.HairFragment
import f.a.a.a.filter.FilterFragment
import com.galtabex.photoeditorbeautiful.R
import com.galtabex.photoeditorbeautiful.common.util.JNIManager
import com.shreyaspatil.MaterialDialog.MaterialDialog
import com.shreyaspatil.MaterialDialog.model.TextAlignment
import kotlin.reflect.KClass

abstract class BaseEditorActivity : BaseActivity() {

    /**
     * Stays null until the first onResume, so showLoading and hideLoading do nothing before then.
     */
    var loadingDialog: LoadingDialog? = null
    /**
     * The picker last built by showCategory. It is kept while hidden so it can be shown again, and
     * it is set to null whenever its back stack entry is popped.
     */
    var categoryFragment: Fragment? = null
    var isCategoryShown = false
    /**
     * Group name the cached picker was built for; showCategory compares it with the requested
     * group to choose between reuse and replacement.
     */
    var currentCategoryName: String = ""

    abstract fun getLayoutResId(): Int
    abstract fun onPanelVisibilityChanged(isVisible: Boolean)
    abstract fun restoreState(savedInstanceState: Bundle?)
    abstract fun setupViews()
    abstract fun setupListeners()

    fun setPanelVisible(isActive: Boolean) {
        onPanelVisibilityChanged(isActive)
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, removing open panels and the
        // picker alike, which is why the picker reference is dropped next.
        supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        categoryFragment = null
        findViewById<ConstraintLayout>(R.id.ll_categories).showWithAnimation()
    }

    /**
     * Pops back to and including the entry showCategory named, which also removes any panel added
     * after it, then forgets the cached picker.
     */
    fun clearCategoryFragment() {
        // The companion's string is the back stack name used in showCategory
        supportFragmentManager.popBackStackImmediate(PickItemFragment.toString(), FragmentManager.POP_BACK_STACK_INCLUSIVE)
        categoryFragment = null
    }

    /**
     * Does not call super: back only opens a confirmation dialog, with finish passed as its
     * dismiss listener.
     */
    override fun onBackPressed() {
        val title = getString(R.string.common_dialog_title_are_you_sure)
        val message = getString(R.string.common_dialog_message_lost_project)
        val positiveButtonText = getString(R.string.common_dialog_positive_button_want_to_quit)
        CommonDialog(this, title, message, positiveButtonText, onDismissListener = { finish() }).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutResId())

        // Runs after setContentView so the views exist, and before setupViews so restored values
        // are in place when the views are set up.
        restoreState(savedInstanceState)
        setupViews()
        setupListeners()

        val info = this.packageManager.getPackageInfo(this.packageName, 0)
        val currentVerCode = info.versionCode.toLong()
        val sp = EncryptedPrefs.sharedPreferences
        // Falls back to 14 when nothing is stored under the key fetched through JNIManager.
        val verLocal = sp.getLong(JNIManager.key15FromJNI(), 14)

        // Only an installed code below the stored one shows the dialog; for example, installed 12
        // against stored 14 shows it, while 14 or higher skips it. The dialog cannot be cancelled,
        // and its positive button opens a market: URI for this package.
        if (currentVerCode < verLocal) {
            val dialog = MaterialDialog.Builder(this)
                .setTitle(getString(R.string.log_69), TextAlignment.CENTER)
                .setMessage(getString(R.string.log_70), TextAlignment.CENTER)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.log_71)) { _, _ ->
                    Uri.parse("market://details?id=$packageName").let { marketUri ->
                        startActivity(Intent(Intent.ACTION_VIEW, marketUri))
                    }
                }
                .setNegativeButton(getString(R.string.log_72)) { dialogInterface, _ ->
                    dialogInterface.dismiss()
                }
                .build()
            dialog.show()
        }
    }

    override fun onPause() {
        super.onPause()
        // Dismissed here and replaced by a new instance in onResume, so each resume works with a
        // fresh dialog.
        loadingDialog?.dismiss()
    }

    override fun onResume() {
        super.onResume()
        loadingDialog = LoadingDialog(this)
    }

    fun hideLoading() {
        loadingDialog?.hide()
    }

    /**
     * Only hides the picker; it stays added and on the back stack, so showCategory with the same
     * group can show it again. Does nothing when no picker is cached.
     */
    fun hideCategoryFragment() {
        val fragment = categoryFragment
        if (fragment != null) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.hide(fragment)
            transaction.commit()
            isCategoryShown = false
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : BaseEditorFragment> openFragment(fragmentClass: KClass<T>) {
        val newFragment = when (fragmentClass) {
            BodySlimFragment::class -> BodySlimFragment()
            HeightenFragment::class -> HeightenFragment()
            BodyMusclesFragment::class -> BodyMusclesFragment()
            BodyAbsFragment::class -> BodyAbsFragment()
            FaceAccessoriesFragment::class -> FaceAccessoriesFragment()
            HairColorFragment::class -> HairColorFragment()
            HairFragment::class -> HairFragment()
            SkinFragment::class -> SkinFragment()
            BeardFragment::class -> BeardFragment()
            FilterFragment::class -> FilterFragment()
            AdjustFragment::class -> AdjustFragment()
            BrushFragment::class -> BrushFragment()
            ProportionFragment::class -> ProportionFragment()
            ChestFragment::class -> ChestFragment()
            TattooFragment::class -> TattooFragment()
            else -> null
        }
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.fragment_container, newFragment as T)
        transaction.addToBackStack(null)
        transaction.commit()
    }

    fun showCategory(parentCategory: BodyPartType) {

        // Replace with a new category fragment or show the existing one

        val isNeedToAdd: Boolean
        // Example: after showCategory(A) and hideCategoryFragment, showCategory(A) shows the same
        // picker again, while showCategory(B) builds a new picker for B that replaces A's.
        if (categoryFragment == null || currentCategoryName != parentCategory.name) {

            categoryFragment = PickItemFragment().apply {
                arguments = Bundle().apply {
                    putString("resource_group_type_name", parentCategory.name)
                }
            }
            currentCategoryName = parentCategory.name
            isNeedToAdd = true
        } else {
            isNeedToAdd = false
        }

        val transaction = supportFragmentManager.beginTransaction()
        if (isNeedToAdd) {
            // The entry is named with PickItemFragment.toString(), so clearCategoryFragment can
            // pop back to it by name.
            transaction.replace(R.id.fragment_container_for_pick_item_screen, categoryFragment!!)
            transaction.addToBackStack(PickItemFragment.toString())
        } else {
            transaction.show(categoryFragment!!)
        }
        transaction.commit()

        // update state
        isCategoryShown = true
    }

    fun showLoading() {
        loadingDialog?.show()
    }
}
