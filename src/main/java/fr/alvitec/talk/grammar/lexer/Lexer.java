/*
 * Splits the buffer into tokens, the longest match winning. Spaces are skipped, comments go to the
 * listener, and a newline is the terminal eol only when the parser asks for one where an eoi may
 * come next and the next thing is not a block's closing ']'; everywhere else it is skipped too.
 */
package fr.alvitec.talk.grammar.lexer;

import fr.alvitec.talk.grammar.parser.TerminalEnum;
import fr.alvitec.tatoo.runtime.buffer.LexerBuffer;
import fr.alvitec.tatoo.runtime.tools.AnalyzerListener;

import java.util.function.IntPredicate;

public class Lexer {
	private final LexerBuffer buffer;
	private final AnalyzerListener<RuleEnum, LexerBuffer, ?, ?, ?> listener;

	public Lexer(LexerBuffer buffer, AnalyzerListener<RuleEnum, LexerBuffer, ?, ?, ?> listener) {
		this.buffer = buffer;
		this.listener = listener;
	}

	/**
	 * Drops the previous token and selects the next one in the buffer. Returns its terminal, eol at
	 * the end of input when eol is allowed, __eof__ after that, or null when no rule matches.
	 */
	public TerminalEnum next(boolean eolAllowed) {
		buffer.discard();
		for (;;) {
			if (buffer.lookahead(0) == -1) {
				return eolAllowed ? TerminalEnum.eol : TerminalEnum.__eof__;
			}
			var rule = match();
			if (rule == null) {
				buffer.select(1);
				return null;
			}
			if (rule == RuleEnum.comment) {
				listener.comment(rule, buffer);
			} else if (rule != RuleEnum.space && (rule != RuleEnum.eol || eolAllowed && !beforeClosingBracket())) {
				return TerminalEnum.valueOf(rule.name());
			}
			buffer.discard();
		}
	}

	private RuleEnum match() {
		RuleEnum rule = null;
		int length = 0;
		for (var candidate : RuleEnum.values()) {
			var text = candidate.fixedText;
			if (text != null && text.length() > length && startsWith(text)) {
				rule = candidate;
				length = text.length();
			}
		}
		int c = buffer.lookahead(0);
		if (rule != null) {
			buffer.select(length);
			return rule;
		}
		if (c == '#') {
			rule = RuleEnum.comment;
			length = scan(0, ch -> ch != '\n');
		} else if (isSpace(c)) {
			rule = RuleEnum.space;
			length = scan(0, Lexer::isSpace);
		} else if (Character.isLetter(c) || c == '_') {
			rule = RuleEnum.id;
			length = scan(0, ch -> Character.isLetterOrDigit(ch) || ch == '_');
		} else if (Character.isDigit(c)) {
			rule = RuleEnum.integer;
			length = scan(0, Character::isDigit);
		} else if (c == '"') {
			length = scan(1, ch -> ch != '"' && ch != '\n');
			if (buffer.lookahead(length) != '"') {
				return null;
			}
			rule = RuleEnum.text;
			length++;
		}
		buffer.select(length);
		return rule;
	}

	private boolean startsWith(String text) {
		for (int i = 0; i < text.length(); i++) {
			if (buffer.lookahead(i) != text.charAt(i)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The offset of the first character from offset on that the predicate refuses, or of the end
	 * of input.
	 */
	private int scan(int offset, IntPredicate predicate) {
		int c;
		while ((c = buffer.lookahead(offset)) != -1 && predicate.test(c)) {
			offset++;
		}
		return offset;
	}

	/**
	 * Whether the newline at offset 0 is followed, past spaces, newlines and comments, by ']'.
	 */
	private boolean beforeClosingBracket() {
		int offset = 1;
		int c;
		while ((c = buffer.lookahead(offset)) != -1) {
			if (c == '#') {
				offset = scan(offset, ch -> ch != '\n');
			} else if (isSpace(c) || c == '\n') {
				offset++;
			} else {
				return c == ']';
			}
		}
		return false;
	}

	private static boolean isSpace(int c) {
		return c == ' ' || c == '\t' || c == '\r';
	}
}
