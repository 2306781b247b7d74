/*
 * Three mutable static float strengths, readable and writable from anywhere.
 */
package com.privenex.uxcontrol.hwrecognizer;

public class BeautyParams {
	public static  float connectionStrength = 1.0f;
	public static  float alignmentStrength = 0.5f;
	public static  float congruenceStrength = 1.0f;
}
