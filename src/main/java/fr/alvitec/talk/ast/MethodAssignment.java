/*
 * Node pairing a receiver expression and a method name with an initializer expression. ASTBuilder
 * locates it at the receiver.
 */
package fr.alvitec.talk.ast;

public class MethodAssignment extends Locatable implements Expr {
	private final Expr receiver;
	private final String name;
	private final Expr initExpr;

	MethodAssignment(Expr receiver, String name, Expr initExpr, Location location) {
		super(location);
		this.receiver = receiver;
		this.name = name;
		this.initExpr = initExpr;
	}

	public Expr getReceiver() {
		return receiver;
	}

	public String getName() {
		return name;
	}

	public Expr getInitExpr() {
		return initExpr;
	}
}
