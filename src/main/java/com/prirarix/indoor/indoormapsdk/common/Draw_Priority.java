/*
 * Priority levels a Layer carries, set at construction or via setPriority.
 */
package com.prirarix.indoor.indoormapsdk.common;

//通用优先级
public enum Draw_Priority {
    HIGH, MIDDLE,
    USERICON,
    LOW
}
