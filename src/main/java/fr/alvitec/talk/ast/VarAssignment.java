/*
 * Node assigning an expression to a variable, built by ASTBuilder.expr_var_assignment and located
 * at the variable.
 */
package fr.alvitec.talk.ast;

public class VarAssignment extends Locatable implements Expr {
	private final String name;
	private final Expr expr;

	VarAssignment(String name, Expr expr, Location location) {
		super(location);
		this.name = name;
		this.expr = expr;
	}

	public String getName() {
		return name;
	}

	public Expr getExpr() {
		return expr;
	}
}
