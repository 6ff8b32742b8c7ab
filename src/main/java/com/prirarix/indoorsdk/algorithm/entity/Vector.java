package com.prirarix.indoorsdk.algorithm.entity;

import com.prirarix.indoormap.stuff.Grid;

/**
 * this class defines related operation of vector.
 */
public class Vector {

    /* vector components */
    private float x;
    private float y;
    private float z;

    /**
     * Cached by getDirection; it is only valid right after that call.
     */
    private float direction; // angle in x-y plane, 0 means x-axis direction, range
                             // (-180,180], unit degree

    /**
     * constructor of Vector.
     * 
     * @param x
     *            coordinates x
     * @param y
     *            coordinates y
     * @param z
     *            coordinates z
     */
    public Vector(float x, float y, float z) {
        super();
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * obtain the vector in three-dimensional space
     * 
     * @param v1
     *            start point of vector
     * @param v2
     *            end point of vector
     * @return the vector from v1 to v2
     */
    public static Vector getVector(final Grid v1, final Grid v2) {
        return new Vector(v2.x - v1.x, v2.y - v1.y, v2.z - v1.z);
    }

    /**
     * obtain the middle point
     */
    public static Grid getMiddlePoint(final Grid v1, final Grid v2) {
        if (v1 != null && v2 != null) {
            // Midpoint computed as v1 plus half the difference, e.g. x 2 and 6 give 4. A null
            // input gives null.
            return new Grid((v2.getX() - v1.getX()) / 2 + v1.getX(),
                    (v2.getY() - v1.getY()) / 2 + v1.getY(), (v2.getZ() - v1.getZ()) / 2
                            + v1.getZ());
        }
        return null;
    }

    /**
     * 
     * @return the angle in degrees between the vector's x-y projection and the x-axis
     */
    public float getDirection() {
        // Quadrant-corrected atan. For example, (-1,-1) gives atan(1) - PI, which is -135 degrees.
        // With x = 0, y/x is infinite, so the result is ±90, or NaN at the origin. Negative y with
        // x = -0.0 and y = 0 can land outside (-180,180].
        if (x >= 0) {
            direction = (float) Math.atan(y / x);
        } else if (y < 0) {
            direction = (float) (Math.atan(y / x) - Math.PI);
        } else {
            direction = (float) (Math.atan(y / x) + Math.PI);
        }
        direction = (float) (direction / Math.PI * 180);
        return direction;
    }

    /**
     * trans a vector to a unit vector
     */
    public void normalize() {
        // Normalises in place. A zero vector divides by zero and yields NaN
        // components.
        double a = Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2) + Math.pow(z, 2));
        x = (float) (x / a);
        y = (float) (y / a);
        z = (float) (z / a);
    }

    /**
     * resize vector size
     * 
     * @param t
     *            scale factor
     */
    public void setModuleSize(float t) {
        x *= t;
        y *= t;
        z *= t;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getZ() {
        return z;
    }

    public void setZ(float z) {
        this.z = z;
    }

}
