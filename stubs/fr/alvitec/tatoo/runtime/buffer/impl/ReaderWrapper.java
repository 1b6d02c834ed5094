/*
 * Stand-in written for this project: a LexerBuffer reading its characters from a Reader as the
 * lexer looks ahead, and moving the LocationTracker on as tokens are discarded.
 */
package fr.alvitec.tatoo.runtime.buffer.impl;

import fr.alvitec.tatoo.runtime.buffer.LexerBuffer;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;

public class ReaderWrapper implements LexerBuffer {
	private final Reader reader;
	private final LocationTracker tracker;
	private final StringBuilder chars = new StringBuilder();
	private final char[] chunk = new char[4096];
	private int start;
	private int length;
	private boolean ended;

	public ReaderWrapper(Reader reader, LocationTracker tracker) {
		this.reader = reader;
		this.tracker = tracker;
	}

	@Override
	public int lookahead(int offset) {
		while (start + offset >= chars.length() && !ended) {
			read();
		}
		return start + offset < chars.length() ? chars.charAt(start + offset) : -1;
	}

	private void read() {
		chars.delete(0, start);
		start = 0;
		try {
			int count = reader.read(chunk);
			if (count < 0) {
				ended = true;
			} else {
				chars.append(chunk, 0, count);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@Override
	public void select(int length) {
		this.length = length;
	}

	@Override
	public CharSequence view() {
		return chars.substring(start, start + length);
	}

	@Override
	public void discard() {
		for (int i = 0; i < length; i++) {
			tracker.consumed(chars.charAt(start + i));
		}
		start += length;
		length = 0;
	}

	@Override
	public LocationTracker getLocationTracker() {
		return tracker;
	}
}
