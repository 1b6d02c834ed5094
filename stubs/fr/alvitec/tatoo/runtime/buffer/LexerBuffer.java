/*
 * Stand-in written for this project: a small replacement of the parser runtime's lexer buffer,
 * with only what this project's lexer, parser and data viewer use.
 */
package fr.alvitec.tatoo.runtime.buffer;

import fr.alvitec.tatoo.runtime.buffer.impl.LocationTracker;

public interface LexerBuffer {
	/**
	 * The character at offset from the start of the current token, or -1 past the end of input.
	 */
	int lookahead(int offset);

	/**
	 * Makes the first length characters from the current position the current token.
	 */
	void select(int length);

	/**
	 * The text of the current token.
	 */
	CharSequence view();

	/**
	 * Drops the current token, moving the location tracker past it.
	 */
	void discard();

	LocationTracker getLocationTracker();
}
