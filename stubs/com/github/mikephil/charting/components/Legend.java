/* Stand-in for MPAndroidChart 2.x (not served by the registries here): the legend. */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
