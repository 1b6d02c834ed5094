/*
 * Stand-in written for this project: the stack of values that carries semantic values between
 * shifts and reductions; it holds null like any other value.
 */
package fr.alvitec.tatoo.runtime.tools;

import java.util.ArrayList;

public class SemanticStack {
	private final ArrayList<Object> values = new ArrayList<>();

	public void push_Object(Object value) {
		values.add(value);
	}

	public Object pop_Object() {
		return values.remove(values.size() - 1);
	}
}
