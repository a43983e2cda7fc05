// Stand-in for gpuimage-plus's CGEDeformFilterWrapper (org.wysaid): the deform filter works on a CPU copy of the picture.
package org.wysaid.nativePort;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A deform filter: the picture it is attached to (through a view's filter config) is pushed,
 * bloated and restored pixel by pixel, with a list of saved steps for undo and redo. Coordinates
 * come in the space of a viewport of size w x h and are mapped onto the picture.
 */
public class CGEDeformFilterWrapper {
    private static final String CONFIG_PREFIX = "#deform ";
    private static final Map<Long, CGEDeformFilterWrapper> FILTERS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_ADDRESS = new AtomicLong(1);

    /** Handle of this filter; 0 until init. */
    public long mNativeAddress;

    private float intensity = 1f;
    private Bitmap source;
    private int width, height;
    private int[] original, work;
    /** The picture a run of restoreWithIntensity calls starts from; dropped by any other change. */
    private int[] restoreBase;
    private final ArrayList<int[]> steps = new ArrayList<>();
    private int stepIndex = -1;
    private Bitmap result;
    private boolean dirty;

    public void init() {
        if (mNativeAddress != 0L) return;
        // A counter value from 1 that FILTERS maps back to this object, where the library keeps a
        // pointer to its native filter here.
        mNativeAddress = NEXT_ADDRESS.getAndIncrement();
        FILTERS.put(mNativeAddress, this);
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    /** The filter config a view takes to show its picture through this filter. */
    public String getConfig() {
        return CONFIG_PREFIX + mNativeAddress;
    }

    /** The filter a config names, or null when the config is not a deform filter's. */
    public static CGEDeformFilterWrapper fromConfig(String config) {
        if (config == null || !config.startsWith(CONFIG_PREFIX)) return null;
        try {
            return FILTERS.get(Long.parseLong(config.substring(CONFIG_PREFIX.length()).trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Makes bitmap the undeformed picture; a new picture starts with no steps. */
    public synchronized void attachImage(Bitmap bitmap) {
        if (bitmap == null || bitmap == source) return;
        source = bitmap;
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        original = new int[width * height];
        bitmap.getPixels(original, 0, width, 0, 0, width, height);
        work = original.clone();
        restoreBase = null;
        steps.clear();
        stepIndex = -1;
        result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        dirty = true;
    }

    /** The deformed picture (kept up to date; copy it before handing it on). */
    public synchronized Bitmap getResultBitmap() {
        if (work == null) return null;
        if (dirty) {
            result.setPixels(work, 0, width, 0, 0, width, height);
            dirty = false;
        }
        return result;
    }

    /** Pushes the pixels under a brush of the given radius from (sx, sy) towards (ex, ey). */
    public synchronized void forwardDeform(float sx, float sy, float ex, float ey, float w, float h, float radius, float intensity) {
        if (work == null || w <= 0 || h <= 0) return;
        float kx = width / w, ky = height / h;
        final float cx = sx * kx, cy = sy * ky;
        final float dx = (ex - sx) * kx, dy = (ey - sy) * ky;
        final float r = radius * (kx + ky) / 2f;
        final float strength = intensity * this.intensity;
        if (r <= 0 || (dx == 0 && dy == 0)) return;
        remap(cx, cy, r, (px, py, fall, out) -> {
            float f = fall * strength;
            out[0] = px - f * dx;
            out[1] = py - f * dy;
        });
    }

    /** Enlarges the picture around (x, y); a negative intensity shrinks it. */
    public synchronized void nativeBloatDeform(long address, float x, float y, float w, float h, float radius, float intensity) {
        if (FILTERS.get(address) != this || work == null || w <= 0 || h <= 0) return;
        float kx = width / w, ky = height / h;
        final float cx = x * kx, cy = y * ky;
        final float r = radius * (kx + ky) / 2f;
        final float strength = intensity * this.intensity;
        if (r <= 0) return;
        remap(cx, cy, r, (px, py, fall, out) -> {
            float s = Math.max(0.05f, Math.min(2f, 1f - strength * fall));
            out[0] = cx + (px - cx) * s;
            out[1] = cy + (py - cy) * s;
        });
    }

    /** Blends the picture back towards the undeformed one: 0 keeps it, 1 restores it fully. */
    public synchronized void nativeRestoreWithIntensity(long address, float intensity) {
        if (FILTERS.get(address) != this || work == null) return;
        if (restoreBase == null) restoreBase = work.clone();
        float t = Math.max(0f, Math.min(1f, intensity));
        for (int i = 0; i < work.length; i++) {
            work[i] = mix(restoreBase[i], original[i], t);
        }
        dirty = true;
    }

    /** Blends the pixels under a brush at (x, y) back towards the undeformed picture. */
    public synchronized void nativeRestoreWithPoint(long address, float x, float y, float w, float h, float radius, float intensity) {
        if (FILTERS.get(address) != this || work == null || w <= 0 || h <= 0) return;
        float kx = width / w, ky = height / h;
        float cx = x * kx, cy = y * ky, r = radius * (kx + ky) / 2f;
        if (r <= 0) return;
        int x0 = Math.max(0, (int) (cx - r)), x1 = Math.min(width - 1, (int) (cx + r));
        int y0 = Math.max(0, (int) (cy - r)), y1 = Math.min(height - 1, (int) (cy + r));
        for (int py = y0; py <= y1; py++) {
            for (int px = x0; px <= x1; px++) {
                float d2 = ((px - cx) * (px - cx) + (py - cy) * (py - cy)) / (r * r);
                if (d2 >= 1f) continue;
                int i = py * width + px;
                work[i] = mix(work[i], original[i], Math.min(1f, (1f - d2) * (1f - d2) * intensity));
            }
        }
        changed();
    }

    public boolean canUndo() {
        return nativeCanUndo(mNativeAddress);
    }

    /** Saves the current picture as a step; steps after the current one are dropped. */
    public synchronized void nativePushDeformStep(long address) {
        if (FILTERS.get(address) != this || work == null) return;
        while (steps.size() > stepIndex + 1) steps.remove(steps.size() - 1);
        steps.add(work.clone());
        stepIndex = steps.size() - 1;
        restoreBase = null;
    }

    public synchronized boolean nativeUndo(long address) {
        if (!nativeCanUndo(address)) return false;
        work = steps.get(--stepIndex).clone();
        changed();
        return true;
    }

    public synchronized boolean nativeRedo(long address) {
        if (!nativeCanRedo(address)) return false;
        work = steps.get(++stepIndex).clone();
        changed();
        return true;
    }

    public synchronized boolean nativeCanUndo(long address) {
        return FILTERS.get(address) == this && stepIndex > 0;
    }

    public synchronized boolean nativeCanRedo(long address) {
        return FILTERS.get(address) == this && stepIndex < steps.size() - 1;
    }

    /**
     * Selects which of the filter's layers a side surface shows (4 undo, 5 redo, 6 compare). The
     * stand-in keeps one layer, so every surface shows the current picture.
     */
    public void nativeSwitchFilter(long address, int which) {
    }

    private void changed() {
        restoreBase = null;
        dirty = true;
    }

    private interface Mapping {
        /** Writes into out the point whose pixel lands on (px, py); fall is 1 at the centre, 0 at the edge. */
        void source(float px, float py, float fall, float[] out);
    }

    /** Redraws the pixels within radius r of (cx, cy), each from the point mapping gives. */
    private void remap(float cx, float cy, float r, Mapping mapping) {
        int x0 = Math.max(0, (int) (cx - r)), x1 = Math.min(width - 1, (int) (cx + r));
        int y0 = Math.max(0, (int) (cy - r)), y1 = Math.min(height - 1, (int) (cy + r));
        if (x0 > x1 || y0 > y1) return;
        int bw = x1 - x0 + 1;
        int[] out = new int[bw * (y1 - y0 + 1)];
        float[] from = new float[2];
        for (int py = y0; py <= y1; py++) {
            for (int px = x0; px <= x1; px++) {
                float d2 = ((px - cx) * (px - cx) + (py - cy) * (py - cy)) / (r * r);
                int o = (py - y0) * bw + (px - x0);
                if (d2 >= 1f) {
                    out[o] = work[py * width + px];
                    continue;
                }
                mapping.source(px, py, (1f - d2) * (1f - d2), from);
                out[o] = sample(from[0], from[1]);
            }
        }
        for (int py = y0; py <= y1; py++) {
            System.arraycopy(out, (py - y0) * bw, work, py * width + x0, bw);
        }
        changed();
    }

    /** Bilinear sample of the current picture, clamped to its edges. */
    private int sample(float x, float y) {
        x = Math.max(0f, Math.min(width - 1f, x));
        y = Math.max(0f, Math.min(height - 1f, y));
        int ix = (int) x, iy = (int) y;
        int jx = Math.min(ix + 1, width - 1), jy = Math.min(iy + 1, height - 1);
        float fx = x - ix, fy = y - iy;
        int top = mix(work[iy * width + ix], work[iy * width + jx], fx);
        int bottom = mix(work[jy * width + ix], work[jy * width + jx], fx);
        return mix(top, bottom, fy);
    }

    /** Per-channel blend of two ARGB colours: t = 0 gives a, t = 1 gives b. */
    private static int mix(int a, int b, float t) {
        int result = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int ca = (a >>> shift) & 0xff, cb = (b >>> shift) & 0xff;
            result |= (Math.round(ca + (cb - ca) * t) & 0xff) << shift;
        }
        return result;
    }
}
