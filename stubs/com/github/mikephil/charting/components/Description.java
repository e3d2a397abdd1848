// Stand-in for the chart library (not served here): it holds what it is given and draws nothing.
package com.github.mikephil.charting.components;

public final class Description extends ComponentBase {
}
