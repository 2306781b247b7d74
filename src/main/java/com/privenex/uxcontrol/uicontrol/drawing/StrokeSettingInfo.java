/*
 * Carries pen type, color, alpha and width as a pen-setting message payload.
 */
package com.privenex.uxcontrol.uicontrol.drawing;

public class StrokeSettingInfo {
    public int penType;
    public int penColor;
    public int penAlpha;
    public int penWidth;
}
