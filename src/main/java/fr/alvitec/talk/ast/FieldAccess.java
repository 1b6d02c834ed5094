/*
 * Node reading a field of the current object (@name), built by ASTBuilder.expr_field_access.
 */
package fr.alvitec.talk.ast;

public class FieldAccess extends Locatable implements Expr {
	private final String name;

	FieldAccess(String name, Location location) {
		super(location);
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
