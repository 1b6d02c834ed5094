/*
 * Value of a terminal, built by ASTBuilder.TerminalBuilder, with the location of its first
 * character.
 */
package fr.alvitec.talk.ast;

public class Token<T> extends Locatable {
	private final T value;

	public Token(T value, Location location) {
		super(location);
		this.value = value;
	}

	public T getValue() {
		return value;
	}
}
