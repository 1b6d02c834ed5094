/*
 * Node declaring a structure by its field names only; ASTBuilder locates it at lcurl.
 */
package fr.alvitec.talk.ast;

import java.util.Collections;
import java.util.List;

public class Struct extends Locatable implements Expr {
	private final List<String> fields;

	public Struct(List<String> fields, Location location) {
		super(location);
		this.fields = Collections.unmodifiableList(fields);
	}

	public List<String> getFields() {
		return fields;
	}
}
