// Stand-in for the chart library (not served here): it holds what it is given and draws nothing.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public final class LineDataSet implements ILineDataSet {
    private final List<Entry> entries;
    private final String label;
    private int color;
    private float lineWidth;
    private int valueTextColor;

    public LineDataSet(List<Entry> entries, String label) {
        // This copies the entries and throws on null; MPAndroidChart keeps the caller's list
        // itself and treats null as empty.
        this.entries = new ArrayList<>(entries);
        this.label = label;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public int getEntryCount() {
        return entries.size();
    }

    @Override
    public Entry getEntryForIndex(int index) {
        return entries.get(index);
    }
}
