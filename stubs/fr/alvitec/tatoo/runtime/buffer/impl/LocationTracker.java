/*
 * Stand-in written for this project: line and column, both from 1, of the next character that the
 * buffer has not consumed yet.
 */
package fr.alvitec.tatoo.runtime.buffer.impl;

public class LocationTracker {
	private int lineNumber = 1;
	private int columnNumber = 1;

	public int getLineNumber() {
		return lineNumber;
	}

	public int getColumnNumber() {
		return columnNumber;
	}

	void consumed(char c) {
		if (c == '\n') {
			lineNumber++;
			columnNumber = 1;
		} else {
			columnNumber++;
		}
	}
}
