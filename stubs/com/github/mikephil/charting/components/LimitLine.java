// Stand-in for the chart library (not served here): it holds what it is given and draws nothing.
package com.github.mikephil.charting.components;

public final class LimitLine extends ComponentBase {
    private final String label;
    private int lineColor;
    private boolean dashed = true;

    public LimitLine(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setLineColor(int color) {
        lineColor = color;
    }

    public void disableDashedLine() {
        dashed = false;
    }
}
