// Stand-in for gpuimage-plus's TextureRenderer (org.wysaid): only its Viewport, the area a view draws its image into.
package org.wysaid.texUtils;

public class TextureRenderer {

    public static class Viewport {
        public int x, y, width, height;

        public Viewport(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }
    }
}
