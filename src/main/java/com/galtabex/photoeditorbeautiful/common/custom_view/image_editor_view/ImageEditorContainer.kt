/*
 * Draws the base bitmap fit-centred with the overlays of its ItemManager on it, all in
 * base-picture pixels under one view matrix that is recomputed on each draw and touch. Touches are
 * mapped back into base pixels, and the EditAction decides what they do. They may select and drag
 * the topmost item hit, scale or stretch it with a second finger, or draw clearing or
 * source-restoring lines into the selected item's own bitmap through the inverse of its matrix.
 * placeItem sizes items from face rectangles or itemWidthRatio, and resultBitmap replays the same
 * drawing at full size on a copy of the base. Until setImage runs, drawing and touches do nothing
 * and resultBitmap throws.
 */
package com.galtabex.photoeditorbeautiful.common.custom_view.image_editor_view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.editor.config.AccessoryType
import app.editor.edit.EditAction
import app.editor.edit.EditorCallback
import app.photo.studio.editor.model.blend.BlendMode
import kotlin.math.abs
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.min

/**
 * Shows the base picture with the items laid on it. A touch moves the edited item (one finger),
 * resizes (SIZE) or stretches it (RESHAPE, two fingers), or erases and restores its pixels.
 * [resultBitmap] is the base with the items merged in.
 */
class ImageEditorContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var viewToReceiveCallback: EditorCallback? = null
    /**
     * ItemManager reads itemAlpha, placeItem, viewToReceiveCallback and invalidate back from this
     * view.
     */
    val itemManager = ItemManager(this)

    /** Width of a new item, as a part of the base picture's width, when no face is known. */
    var itemWidthRatio = 0.5f

    /** While true only the base picture shows (compare). */
    var showOriginal = false
        set(value) {
            field = value
            invalidate()
        }

    /**
     * The alpha given to items added later; setAlphaValue changes it together with the selected
     * item's alpha.
     */
    internal var itemAlpha = 255
    private var baseBitmap: Bitmap? = null
    private var blendMode = BlendMode.NONE
    private var action = EditAction.SIZE
    private var faceRects: List<RectF>? = null

    private val viewMatrix = Matrix()
    /**
     * View pixels per base pixel, used to keep the frame line and the eraser brush at a fixed
     * width on screen.
     */
    private var viewScale = 1f
    private val density = resources.displayMetrics.density
    private val itemPaint = Paint(Paint.FILTER_BITMAP_FLAG or Paint.ANTI_ALIAS_FLAG)
    private val framePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
    }
    private val erasePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }

    private var lastX = 0f
    private var lastY = 0f
    /**
     * Set when one of two fingers lifts. Pointer 0 may then be the other finger, so the next move
     * only re-anchors lastX and lastY instead of jumping the item.
     */
    private var resetLast = false
    private var pinching = false
    /**
     * The spans and the item size when the second finger landed; pinch moves scale against these,
     * not against the previous move.
     */
    private var startSpan = 0f
    private var startSpanX = 0f
    private var startSpanY = 0f
    private var startWidth = 0f
    private var startHeight = 0f

    fun setImage(bitmap: Bitmap, blendMode: BlendMode) {
        baseBitmap = bitmap
        this.blendMode = blendMode
        invalidate()
    }

    /** Shows bitmap as the edited item: it replaces the edited item's picture, or is added. */
    @JvmOverloads
    fun setBitmap(bitmap: Bitmap, type: AccessoryType? = null) {
        // With nothing selected the bitmap becomes a new item, which addItem places and selects.
        val item = itemManager.selectedItem
        if (item == null) {
            itemManager.addItem(bitmap, type)
        } else {
            // replace keeps the width and the centre, so the swapped picture stays where the user
            // left it.
            item.replace(bitmap)
            invalidate()
        }
    }

    fun setAlphaValue(alpha: Int) {
        itemAlpha = alpha
        itemManager.selectedItem?.alpha = alpha
        invalidate()
    }

    /** Face rectangles in base-picture pixels; the items are placed on the largest face. */
    fun setFaces(faces: List<RectF>?) {
        faceRects = faces
        // Re-places every item, so moves and resizes done by hand are overwritten.
        itemManager.items.forEach { placeItem(it) }
        invalidate()
    }

    fun setEditAction(editAction: EditAction) {
        action = editAction
    }

    fun flip() {
        val item = itemManager.selectedItem ?: return
        item.flipped = !item.flipped
        invalidate()
    }

    fun delete() {
        itemManager.removeSelected()
    }

    val resultBitmap: Bitmap
        get() {
            // Throws before setImage; the copy has the base's full resolution, not the view's.
            val base = baseBitmap ?: throw IllegalStateException("No image set")
            val result = base.copy(Bitmap.Config.ARGB_8888, true)
            val canvas = Canvas(result)
            // Items are drawn in list order, last on top as on screen, but without the selection
            // frame.
            itemManager.items.forEach { drawItem(canvas, it) }
            return result
        }

    /** Sets the item's size and place from its type and the largest face, or centres it. */
    internal fun placeItem(item: EditorItem) {
        // Before setImage this falls back to the view's size.
        val bw = (baseBitmap?.width ?: width).toFloat()
        val bh = (baseBitmap?.height ?: height).toFloat()
        val aspect = item.bitmap.height.toFloat() / item.bitmap.width
        // The face with the largest area wins; a null or empty list leaves no face, and the item
        // is centred.
        val face = faceRects?.maxByOrNull { it.width() * it.height() }
        if (face == null) {
            // For example, a 1000-pixel-wide base at ratio 0.5 gives a 500-pixel-wide item at the
            // base's centre.
            item.width = bw * itemWidthRatio
            item.height = item.width * aspect
            item.centerX = bw / 2
            item.centerY = bh / 2
            return
        }
        // Width as a part of the face width, and the centre's height down the face.
        val (widthPart, centerPart) = when (item.type) {
            // For example, a GLASSES item on a face 200 wide and 240 high at left 100, top 300
            // gets width 190 and centre 200,396; HAT's negative part puts its centre above the
            // face top.
            AccessoryType.HAIR -> 1.8f to 0.2f
            AccessoryType.BEARD -> 1.0f to 0.85f
            AccessoryType.GLASSES -> 0.95f to 0.4f
            AccessoryType.HAT -> 1.5f to -0.1f
            AccessoryType.NOSE_RING -> 0.15f to 0.68f
            else -> 0.8f to 0.5f
        }
        item.width = face.width() * widthPart
        item.height = item.width * aspect
        item.centerX = face.centerX()
        item.centerY = face.top + face.height() * centerPart
    }

    private fun drawItem(canvas: Canvas, item: EditorItem) {
        itemPaint.alpha = item.alpha
        // The shared paint is reset on every draw so one item's settings never reach the next; a
        // null xfermode draws normally.
        itemPaint.xfermode = if (blendMode == BlendMode.BLEND) PorterDuffXfermode(PorterDuff.Mode.OVERLAY) else null
        canvas.drawBitmap(item.bitmap, item.matrix(), itemPaint)
    }

    private fun updateViewMatrix(base: Bitmap) {
        // A zero size before layout falls back to scale 1. For example, a 2000x1000 base in a
        // 1080x1080 view gets scale 0.54 and a downward shift of 270.
        viewScale = if (width == 0 || height == 0) 1f else min(width.toFloat() / base.width, height.toFloat() / base.height)
        viewMatrix.setScale(viewScale, viewScale)
        viewMatrix.postTranslate((width - base.width * viewScale) / 2, (height - base.height * viewScale) / 2)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val base = baseBitmap ?: return
        updateViewMatrix(base)
        canvas.save()
        canvas.concat(viewMatrix)
        canvas.drawBitmap(base, 0f, 0f, null)
        if (!showOriginal) {
            itemManager.items.forEach { drawItem(canvas, it) }
            itemManager.selectedItem?.let {
                // The canvas is scaled, so density divided by scale keeps the frame one dp wide on
                // screen.
                framePaint.strokeWidth = density / viewScale
                canvas.drawRect(it.centerX - it.width / 2, it.centerY - it.height / 2,
                    it.centerX + it.width / 2, it.centerY + it.height / 2, framePaint)
            }
        }
        canvas.restore()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val base = baseBitmap ?: return false
        updateViewMatrix(base)
        // Touch points in base-picture pixels.
        val x = (event.getX(0) - (width - base.width * viewScale) / 2) / viewScale
        val y = (event.getY(0) - (height - base.height * viewScale) / 2) / viewScale
        // Erasing never changes the selection, so strokes always go into the item already chosen.
        val erasing = action == EditAction.ERASER_ERASE || action == EditAction.ERASER_RESTORE
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // A touch on empty space keeps the current selection.
                if (!erasing) itemManager.itemAt(x, y)?.let { itemManager.select(it) }
                lastX = x
                lastY = y
                resetLast = false
                // lastX equals x here, so this draws a zero-length line, which shows as a round
                // dot.
                if (erasing) paintItem(x, y)
            }
            // Only the second finger starts a pinch, and only with an item selected. Spans stay in
            // view pixels, since only their ratios are used.
            MotionEvent.ACTION_POINTER_DOWN -> if (event.pointerCount == 2) {
                itemManager.selectedItem?.let {
                    pinching = true
                    startSpanX = abs(event.getX(0) - event.getX(1))
                    startSpanY = abs(event.getY(0) - event.getY(1))
                    startSpan = hypot(startSpanX, startSpanY)
                    startWidth = it.width
                    startHeight = it.height
                }
            }
            MotionEvent.ACTION_MOVE -> {
                val item = itemManager.selectedItem
                if (item != null && resetLast) {
                    resetLast = false
                } else if (item != null && erasing) {
                    paintItem(x, y)
                } else if (item != null && pinching && event.pointerCount >= 2) {
                    val spanX = abs(event.getX(0) - event.getX(1))
                    val spanY = abs(event.getY(0) - event.getY(1))
                    // The check on startSpan avoids a division by zero when both fingers start on
                    // the same point.
                    if (action == EditAction.SIZE && startSpan > 0f) {
                        // For example, a span growing from 200 to 300 gives scale 1.5, so width
                        // 400 becomes 600.
                        val scale = hypot(spanX, spanY) / startSpan
                        // MIN_SIZE keeps an item at least 8 base pixels on each side.
                        item.width = max(MIN_SIZE, startWidth * scale)
                        item.height = max(MIN_SIZE, startHeight * scale)
                    } else if (action == EditAction.RESHAPE) {
                        // Stretches each axis on its own. An axis whose starting span is 10 dp or
                        // less keeps its size, so a tiny divisor cannot blow the ratio up.
                        if (startSpanX > density * 10) item.width = max(MIN_SIZE, startWidth * spanX / startSpanX)
                        if (startSpanY > density * 10) item.height = max(MIN_SIZE, startHeight * spanY / startSpanY)
                    }
                } else if (item != null && !pinching) {
                    // One-finger drag moves the item by the finger's travel in base pixels. A
                    // pinch left with one finger falls through all branches and does nothing.
                    item.centerX += x - lastX
                    item.centerY += y - lastY
                }
                // Always updated, so the next drag delta or eraser line starts from this point.
                lastX = x
                lastY = y
            }
            MotionEvent.ACTION_POINTER_UP -> {
                pinching = false
                // Any lifted finger ends the pinch, even when more than one finger is still down.
                resetLast = true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> pinching = false
        }
        invalidate()
        return true
    }

    /** Erases (or restores) the edited item's pixels along the stroke from the last point to x, y. */
    private fun paintItem(x: Float, y: Float) {
        val item = itemManager.selectedItem ?: return
        val inverse = Matrix()
        // A zero width or height makes the matrix singular, and then nothing is erased.
        if (!item.matrix().invert(inverse)) return
        // The segment from the previous event to this one, mapped into the item's own pixels.
        val points = floatArrayOf(lastX, lastY, x, y)
        inverse.mapPoints(points)
        // Average of the item's pixel-to-base scale on both axes; abs keeps a flipped item's scale
        // positive.
        val itemScale = (abs(item.width / item.bitmap.width) + abs(item.height / item.bitmap.height)) / 2
        // For example, radius 12 dp at density 2, viewScale 0.5 and itemScale 2 gives 48 item
        // pixels. That is 96 base pixels, or 48 screen pixels, which is 24 dp across on screen.
        erasePaint.strokeWidth = 2 * BRUSH_RADIUS_DP * density / viewScale / itemScale
        if (action == EditAction.ERASER_RESTORE) {
            // SRC with a shader over source copies the untouched pixels back under the stroke;
            // source and bitmap share dimensions, so the shader lines up without a matrix.
            erasePaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC)
            erasePaint.shader = BitmapShader(item.source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        } else {
            erasePaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
            erasePaint.shader = null
        }
        // Writes into the item's bitmap, so erasing lasts until it is restored from source or the
        // picture is replaced.
        Canvas(item.bitmap).drawLine(points[0], points[1], points[2], points[3], erasePaint)
    }

    private companion object {
        const val BRUSH_RADIUS_DP = 12f
        const val MIN_SIZE = 8f
    }
}
