/*
 * Kinds of content a Layer holds, set by its content setters.
 */
package com.prirarix.indoor.indoormapsdk.common;

public enum LayerType {
    BITMAP, VECTOR, TEXT
}
