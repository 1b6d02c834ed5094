/*
 * Node for an integer literal, built by ASTBuilder.expr_integer.
 */
package fr.alvitec.talk.ast;

public class Literal extends Locatable implements Expr {
	private final int value;

	Literal(int value, Location location) {
		super(location);
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
