/*
 * Node for a two-operand operator. Its kind is one of eleven arithmetic or comparison operators,
 * and ASTBuilder locates it at the left operand.
 */
package fr.alvitec.talk.ast;

public class BinaryOp extends Locatable implements Expr {
	public enum BinaryKind {
		ADD, SUB, MUL, DIV, MOD, EQ, NE, LT, LE, GT, GE
	}

	private final BinaryKind kind;
	private final Expr left;
	private final Expr right;

	public BinaryOp(BinaryKind kind, Expr left, Expr right, Location location) {
		super(location);
		this.kind = kind;
		this.left = left;
		this.right = right;
	}

	public BinaryKind getKind() {
		return kind;
	}

	public Expr getLeft() {
		return left;
	}

	public Expr getRight() {
		return right;
	}
}
