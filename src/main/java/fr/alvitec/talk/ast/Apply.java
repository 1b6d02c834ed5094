/*
 * Node for applying an expression to an argument list, built by ASTBuilder.expr_apply.
 */
package fr.alvitec.talk.ast;

import java.util.Collections;
import java.util.List;

public class Apply extends Locatable implements Expr {
	private final Expr expr;
	private final List<Expr> exprs;

	Apply(Expr expr, List<Expr> exprs, Location location) {
		super(location);
		this.expr = expr;
		// Read-only view of the given list.
		this.exprs = Collections.unmodifiableList(exprs);
	}

	public Expr getExpr() {
		return expr;
	}

	public List<Expr> getExprs() {
		return exprs;
	}
}
