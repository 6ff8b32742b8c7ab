/*
 * Callback MapRelativeLayout invokes with the new and old sizes on each resize.
 */
package com.prirarix.indoor.indoormapsdk.custom;

public interface SizeChangeListener {
    public void sizeChanged(int w, int h, int oldw, int oldh);
}
