/*
 * Source of page bitmaps for a page-turn view: the view calls toNextPage or toPrevPage when a turn
 * ends, and updatePage when it is laid out; each answers whether the pages moved or were reloaded.
 */
package com.samsung.uieffect.pte;

public interface PageBitmapLoader {
    Boolean toNextPage();

    Boolean toPrevPage();

    Boolean updatePage();
}
