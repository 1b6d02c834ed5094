/*
 * Node for calling a named method on the expression in expr with an argument list. ASTBuilder
 * locates it at that expression.
 */
package fr.alvitec.talk.ast;

import java.util.Collections;
import java.util.List;

public class MethodCall extends Locatable implements Expr {
	private final Expr expr;
	private final String name;
	private final List<Expr> exprs;

	MethodCall(Expr expr, String name, List<Expr> exprs, Location location) {
		super(location);
		this.expr = expr;
		this.name = name;
		// Read-only view of the given list.
		this.exprs = Collections.unmodifiableList(exprs);
	}

	public Expr getExpr() {
		return expr;
	}

	public String getName() {
		return name;
	}

	public List<Expr> getExprs() {
		return exprs;
	}
}
