package com.leo.kang.task;

/**
 * Order in which waiting tasks run: lower ordinal first.
 */
public enum Priority {
    /**
     * Declaration order is the ranking. Inserting a constant moves every constant after it.
     */
    UI_TOP, UI_NORMAL, UI_LOW, DEFAULT, BG_TOP, BG_NORMAL, BG_LOW
}
