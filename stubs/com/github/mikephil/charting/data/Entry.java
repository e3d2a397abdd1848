// Stand-in for the chart library (not served here): it holds what it is given and draws nothing.
package com.github.mikephil.charting.data;

public final class Entry {
    private final float x;
    private final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
