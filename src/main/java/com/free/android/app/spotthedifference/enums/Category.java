/*
 * Five image categories; GameManager lists their holders in this declaration order.
 */
package com.free.android.app.spotthedifference.enums;

public enum Category {
    NATURE,
    SPORT,
    TECHNOLOGY,
    TRAVEL,
    ARCHITECTURE
}
