/* Stand-in for MPAndroidChart 2.x (not served by the registries here): the x axis. */
package com.github.mikephil.charting.components;

public class XAxis extends ComponentBase {
}
