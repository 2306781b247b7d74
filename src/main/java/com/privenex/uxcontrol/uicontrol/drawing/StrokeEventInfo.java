/*
 * Plain mutable record of one stroke sample: its position, pressure, two timestamps and meta
 * state.
 */
package com.privenex.uxcontrol.uicontrol.drawing;

public class StrokeEventInfo {
	public float x;
	public float y;
	public float pressure;
	public long event_time_first;
	public long event_time;
	public int meta_state;
}
