/* Stand-in for MPAndroidChart 2.x (not served by the registries here): turns a value into its label. */
package com.github.mikephil.charting.utils;

public interface ValueFormatter {
    String getFormattedValue(float value);
}
