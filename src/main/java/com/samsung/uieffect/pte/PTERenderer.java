/*
 * The page-turn effect's public choices, which UnitedPTEView takes and maps onto UnitedPTERenderer's
 * own enums: the direction of a turn, the axis pages turn along, and one or two pages on screen.
 */
package com.samsung.uieffect.pte;

public class PTERenderer {
    public enum PageTurnDirection {
        FORWARD,
        BACKWARD
    }

    public enum PagingDirection {
        HORIZONTAL,
        VERTICAL
    }

    public enum PageType {
        NONE,
        ONE_PAGE,
        TWO_PAGE
    }
}
