/*
 * Node applying minus, plus or not to one operand. It carries the operand's location, not the
 * operator's.
 */
package fr.alvitec.talk.ast;

public class UnaryOp extends Locatable implements Expr {
	public enum UnaryKind {
		MINUS, PLUS, NOT
	}

	private final UnaryKind kind;
	private final Expr expr;

	public UnaryOp(UnaryKind kind, Expr expr, Location location) {
		super(location);
		this.kind = kind;
		this.expr = expr;
	}

	public UnaryKind getKind() {
		return kind;
	}

	public Expr getExpr() {
		return expr;
	}
}
