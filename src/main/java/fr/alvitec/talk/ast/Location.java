/*
 * Line and column, both counted from 1, of the first character of a token.
 */
package fr.alvitec.talk.ast;

public class Location {
	private final int line;
	private final int column;

	public Location(int line, int column) {
		this.line = line;
		this.column = column;
	}

	public int getLine() {
		return line;
	}

	public int getColumn() {
		return column;
	}
}
