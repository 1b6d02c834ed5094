/*
 * Node reading a variable by its name, built by ASTBuilder.expr_var_access.
 */
package fr.alvitec.talk.ast;

public class VarAccess extends Locatable implements Expr {
	private final String name;

	VarAccess(String name, Location location) {
		super(location);
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
