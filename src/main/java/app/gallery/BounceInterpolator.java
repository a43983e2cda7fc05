/*
 * Eases an animation with overshoot, so the value swings around its end with shrinking swings.
 */
package app.gallery;

import android.view.animation.Interpolator;

public final class BounceInterpolator implements Interpolator {
    public double amplitude;
    public double frequency;

    // Damped cosine oscillation that settles at 1
    @Override
    public float getInterpolation(float input) {
        // Example: input 0 gives -1*1*1+1 = 0; input 1 with amplitude 0.2 and frequency 20 gives
        // about 0.997.
        return (float) (Math.pow(Math.E, -input / this.amplitude) * -1 * Math.cos(this.frequency * input) + 1);
    }

    public BounceInterpolator(double amplitude, double frequency) {
        this.amplitude = 1.0;
        this.frequency = 10.0;
        this.amplitude = amplitude;
        this.frequency = frequency;
    }
}
