/*
 * Stand-in for ksoap2's PropertyInfo (ksoap2 is served by no registry reachable here): one named
 * argument of a request, or one child of a parsed answer.
 */
package org.ksoap2.serialization;

public class PropertyInfo {
	private String name;
	private Object value;
	private Object type;

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public Object getValue() {
		return value;
	}

	/**
	 * The type is never written into the request, while ksoap2 can add an xsi:type from it.
	 */
	public void setType(Object type) {
		this.type = type;
	}
}
