/*
 * The Reader's Hub KR sample of the page-turn demo list: the base e-book sample's sixteen pages
 * on the e-book page-turn view.
 */
package com.android.sec.unitedptemain;

public class EBookTestForReaderHubKR extends EBookTestForBase {
}
