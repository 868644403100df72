/*
 * Immutable value; the price and unit are kept as strings and not parsed into numbers.
 */
package com.jalvatra.sip;

/**
 * A call rate: the destination's name, the price and its unit.
 */
public final class VpsRate {
	public final String name;
	public final String value;
	public final String unit;

	public VpsRate(String name, String value, String unit) {
		this.name = name;
		this.value = value;
		this.unit = unit;
	}
}
