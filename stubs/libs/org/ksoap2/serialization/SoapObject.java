/*
 * Stand-in for ksoap2's SoapObject (ksoap2 is served by no registry reachable here): a request
 * method with its arguments, or an answer element with its children in order.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
	private final String namespace;
	private final String name;
	private final List<PropertyInfo> properties = new ArrayList<>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getName() {
		return name;
	}

	public void addProperty(PropertyInfo property) {
		properties.add(property);
	}

	public List<PropertyInfo> getProperties() {
		return properties;
	}

	/** The value of property {@code index}; past the last one it throws. */
	public Object getProperty(int index) {
		return properties.get(index).getValue();
	}

	/** {@code name{a=1; b=2;}}: each property as name=value, ended by ';'. */
	@Override
	public String toString() {
		StringBuilder text = new StringBuilder(name).append('{');
		for (int i = 0; i < properties.size(); i++) {
			text.append(i == 0 ? "" : " ").append(properties.get(i).getName()).append('=')
					.append(properties.get(i).getValue()).append(';');
		}
		return text.append('}').toString();
	}
}
