/*
 * Draws a pie sector of a texture region as a fan of triangles from the centre of the bounds out
 * to points on the square's edge. draw() collects the start angle, every square corner past it and
 * 360, then writes one triangle per pair of neighbouring points into a reused vertex array.
 * putEdgeVertex projects an angle onto the square's border. putVertex maps that normalised point
 * to both screen position and texture coordinates, so the texture stays fixed while the sector
 * shrinks.
 */
package com.jalnetor.game;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;

/**
 * Draws a pie-shaped part of a TextureRegion, as used for circular progress. Angles are in
 * degrees, counter-clockwise from the top (12 o'clock). draw() shows the part from the given angle
 * on to 360, so 360 - angle degrees are drawn, ending at the top.
 */
public class RadialSprite {

    /**
     * These are the corner angles measured from the top; the fan must break at each one so that
     * triangle edges follow the square's sides.
     */
    private static final float[] CORNER_ANGLES = {45f, 135f, 225f, 315f};

    private TextureRegion region;
    // At most five triangles, each drawn as a quad whose last corner repeats the third.
    private float[] vertices = new float[5 * 20];
    /**
     * The start angle, up to four corners and 360 make at most six points, and so at most five
     * triangles.
     */
    private float[] pointAngles = new float[6];

    public RadialSprite(TextureRegion region) {
        this.region = region;
    }

    public void draw(SpriteBatch batch, float x, float y, float width, float height, float angle) {
        // Because of the clamp, negative angles draw the full square and 360 or more draws
        // nothing.
        float startAngle = MathUtils.clamp(angle, 0f, 360f);
        if (startAngle >= 360f) {
            return;
        }

        // Example: angle 100 gives the points 100, 135, 225, 315 and 360, which make four
        // triangles, or 80 floats.
        int pointCount = 0;
        pointAngles[pointCount++] = startAngle;
        for (float cornerAngle : CORNER_ANGLES) {
            if (cornerAngle > startAngle) {
                pointAngles[pointCount++] = cornerAngle;
            }
        }
        pointAngles[pointCount++] = 360f;

        float color = batch.getPackedColor();
        float centerX = x + width / 2;
        float centerY = y + height / 2;
        int index = 0;
        for (int i = 0; i < pointCount - 1; i++) {
            // Each triangle is the centre, the edge point here, the next edge point and that point
            // again. This fills the four-vertex, 20-float quad that the batch expects.
            index = putVertex(index, 0f, 0f, centerX, centerY, width, height, color);
            index = putEdgeVertex(index, pointAngles[i], centerX, centerY, width, height, color);
            index = putEdgeVertex(index, pointAngles[i + 1], centerX, centerY, width, height, color);
            index = putEdgeVertex(index, pointAngles[i + 1], centerX, centerY, width, height, color);
        }
        batch.draw(region.getTexture(), vertices, 0, index);
    }

    /**
     * Puts the point where the ray at this angle leaves the region's square.
     */
    private int putEdgeVertex(int index, float angle, float centerX, float centerY, float width, float height, float color) {
        float directionX = (float) -Math.sin(Math.toRadians(angle));
        float directionY = (float) Math.cos(Math.toRadians(angle));
        // Dividing by the larger component pushes the direction onto the border of the -1..1
        // square; at 45 degrees, (-0.707, 0.707) becomes (-1, 1), the top-left corner.
        float scale = 1f / Math.max(Math.abs(directionX), Math.abs(directionY));
        return putVertex(index, directionX * scale, directionY * scale, centerX, centerY, width, height, color);
    }

    /**
     * Puts a vertex at (normalX, normalY) in the square from -1 to 1, y up.
     */
    private int putVertex(int index, float normalX, float normalY, float centerX, float centerY, float width, float height, float color) {
        vertices[index++] = centerX + normalX * width / 2;
        vertices[index++] = centerY + normalY * height / 2;
        vertices[index++] = color;
        // u runs from getU at the left edge to getU2 at the right. v runs from getV2 at the bottom
        // to getV at the top, because v grows downward in the texture.
        vertices[index++] = region.getU() + (normalX + 1) / 2 * (region.getU2() - region.getU());
        vertices[index++] = region.getV2() + (normalY + 1) / 2 * (region.getV() - region.getV2());
        return index;
    }
}
