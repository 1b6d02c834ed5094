/*
 * Ordered sequence of expressions, used both as a script's body and as a Lambda body.
 */
package fr.alvitec.talk.ast;

import java.util.Collections;
import java.util.List;

public class Block extends Locatable implements Expr {
	private final List<Expr> exprs;

	Block(List<Expr> exprs, Location location) {
		super(location);
		// Read-only view of the given list.
		this.exprs = Collections.unmodifiableList(exprs);
	}

	public List<Expr> getExprs() {
		return exprs;
	}
}
