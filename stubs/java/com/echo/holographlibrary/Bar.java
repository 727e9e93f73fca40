// Stand-in for the chart library's Bar: one coloured value of a BarGraph.
package com.echo.holographlibrary;

public class Bar {

	private int color;
	private float value;

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public float getValue() {
		return value;
	}

	public void setValue(float value) {
		this.value = value;
	}
}
