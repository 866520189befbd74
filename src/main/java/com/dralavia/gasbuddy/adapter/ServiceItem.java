/*
 * Mutable holder of an item's id, name, numeric state and state text, where each getter and setter
 * reads or writes its field directly with no checks.
 */
package com.dralavia.gasbuddy.adapter;

final class ServiceItem {

	private int id;
	private String name;
	/**
	 * state and stateText have separate setters, so nothing keeps the text matched to the number.
	 */
	private int state;
	private String stateText;

	public final int getId() {
		return this.id;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final String getName() {
		return this.name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final int getState() {
		return this.state;
	}

	public final void setState(int state) {
		this.state = state;
	}

	public final String getStateText() {
		return this.stateText;
	}

	public final void setStateText(String stateText) {
		this.stateText = stateText;
	}
}
