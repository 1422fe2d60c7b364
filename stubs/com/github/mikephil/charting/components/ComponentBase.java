/* Stand-in for MPAndroidChart 2.x (not served by the registries here): a part of a chart that can be hidden. */
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    /**
     * Ignored here; MPAndroidChart hides a disabled component.
     */
    public void setEnabled(boolean enabled) {
    }
}
