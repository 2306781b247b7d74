/*
 * The page-turn view of the Kobo e-book sample: a UnitedPTEView built for a given render type.
 */
package com.samsung.uieffect.pte.kobo;

import android.content.Context;

import com.samsung.uieffect.pte.UnitedPTEView;

public class PTEViewForKobo extends UnitedPTEView {
    public PTEViewForKobo(Context context, UnitedPTEView.PageRenderingType pageRenderingType) {
        super(context, pageRenderingType);
    }
}
