/*
 * Recursive-descent parser of the grammar that calls its listener as a bottom-up parser would: a
 * shift for each token in source order while the buffer still holds it, a reduce for each
 * production once its last symbol is in, then the script's reduce, the shift of __eof__ and the
 * accept. It keeps the symbols a bottom-up parser would hold, so that on an error it can pop them,
 * top first, through the listener before it throws.
 */
package fr.alvitec.talk.grammar.parser;

import static fr.alvitec.talk.grammar.parser.TerminalEnum.*;

import fr.alvitec.talk.grammar.lexer.Lexer;
import fr.alvitec.talk.grammar.lexer.RuleEnum;
import fr.alvitec.tatoo.runtime.buffer.LexerBuffer;
import fr.alvitec.tatoo.runtime.tools.AnalyzerListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

public class Parser {
	/**
	 * The binary operators by precedence, loosest first, beside the productions they reduce.
	 */
	private static final TerminalEnum[][] OPERATORS = { { eq, ne }, { lt, le, gt, ge }, { plus, minus }, { star, slash, mod } };
	private static final ProductionEnum[][] BINARIES = {
	// @off
					{ ProductionEnum.expr_binary_eq, ProductionEnum.expr_binary_ne },
					{ ProductionEnum.expr_binary_lt, ProductionEnum.expr_binary_le, ProductionEnum.expr_binary_gt, ProductionEnum.expr_binary_ge },
					{ ProductionEnum.expr_binary_add, ProductionEnum.expr_binary_sub },
					{ ProductionEnum.expr_binary_mul, ProductionEnum.expr_binary_div, ProductionEnum.expr_binary_mod } };
	// @on

	private final LexerBuffer buffer;
	private final AnalyzerListener<RuleEnum, LexerBuffer, TerminalEnum, NonTerminalEnum, ProductionEnum> listener;
	private final Lexer lexer;
	/**
	 * TerminalEnum and NonTerminalEnum values, as a bottom-up parser's stack would hold them.
	 */
	private final List<Enum<?>> symbols = new ArrayList<>();
	/**
	 * The lookahead token, or null before the lexer is asked for it.
	 */
	private TerminalEnum current;
	/**
	 * Whether newlines end lines here: true in the script and in a block, false inside
	 * parentheses, argument, parameter and field lists.
	 */
	private boolean linesEnd = true;
	/**
	 * Whether the last token shifted may end an expression, so that an eoi may come next.
	 */
	private boolean exprEnded;

	public Parser(LexerBuffer buffer, AnalyzerListener<RuleEnum, LexerBuffer, TerminalEnum, NonTerminalEnum, ProductionEnum> listener) {
		this.buffer = buffer;
		this.listener = listener;
		this.lexer = new Lexer(buffer, listener);
	}

	/**
	 * Parses the whole input; throws IllegalArgumentException, once the symbols are popped, at the
	 * first token that the grammar does not allow or that no rule matches.
	 */
	public void parse() {
		peek();
		reduce(ProductionEnum.instr_star_0_empty);
		while (peek() != __eof__) {
			expression(0);
			if (!eoi()) {
				throw error();
			}
			reduce(ProductionEnum.instr);
			reduce(ProductionEnum.instr_star_0_rec);
		}
		reduce(ProductionEnum.script);
		shift(__eof__, false);
		listener.accept(NonTerminalEnum.script);
	}

	private TerminalEnum peek() {
		if (current == null) {
			current = lexer.next(linesEnd && exprEnded);
			if (current == null) {
				throw error();
			}
		}
		return current;
	}

	private void shift(TerminalEnum terminal, boolean endsExpr) {
		if (peek() != terminal) {
			throw error();
		}
		listener.shift(terminal, terminal == __eof__ ? null : RuleEnum.valueOf(terminal.name()), buffer);
		symbols.add(terminal);
		exprEnded = endsExpr;
		current = null;
	}

	/**
	 * Shifts terminal if it comes next.
	 */
	private boolean accept(TerminalEnum terminal) {
		if (peek() != terminal) {
			return false;
		}
		shift(terminal, false);
		return true;
	}

	private void reduce(ProductionEnum production) {
		listener.reduce(production);
		symbols.subList(symbols.size() - production.length, symbols.size()).clear();
		symbols.add(production.leftHandSide);
	}

	private IllegalArgumentException error() {
		for (int i = symbols.size() - 1; i >= 0; i--) {
			var symbol = symbols.get(i);
			if (symbol instanceof TerminalEnum terminal) {
				listener.popTerminalOnError(terminal);
			} else {
				listener.popNonTerminalOnError((NonTerminalEnum) symbol);
			}
		}
		symbols.clear();
		var tracker = buffer.getLocationTracker();
		var found = current == __eof__ ? "end of input" : "'" + buffer.view() + "'";
		return new IllegalArgumentException("line " + tracker.getLineNumber() + ", column " + tracker.getColumnNumber() + ": unexpected " + found);
	}

	private boolean eoi() {
		if (accept(eol)) {
			reduce(ProductionEnum.eoi_eol);
		} else if (accept(semicolon)) {
			reduce(ProductionEnum.eoi_semi);
		} else {
			return false;
		}
		return true;
	}

	/**
	 * An expression whose binary operators are of the given precedence level or tighter.
	 */
	private void expression(int level) {
		unary();
		for (;;) {
			int operatorLevel = level;
			while (operatorLevel < OPERATORS.length && !Arrays.asList(OPERATORS[operatorLevel]).contains(peek())) {
				operatorLevel++;
			}
			if (operatorLevel == OPERATORS.length) {
				return;
			}
			var production = BINARIES[operatorLevel][Arrays.asList(OPERATORS[operatorLevel]).indexOf(current)];
			shift(current, false);
			expression(operatorLevel + 1);
			reduce(production);
		}
	}

	private void unary() {
		var production = peek() == minus ? ProductionEnum.expr_unary_minus : current == plus ? ProductionEnum.expr_unary_plus : current == bang ? ProductionEnum.expr_unary_not : null;
		if (production == null) {
			postfix();
			return;
		}
		shift(current, false);
		unary();
		reduce(production);
	}

	private void postfix() {
		primary();
		for (;;) {
			if (accept(lpar)) {
				arguments("expr_star_3");
				reduce(ProductionEnum.expr_apply);
			} else if (accept(dot)) {
				name();
				if (accept(assign)) {
					expression(0);
					reduce(ProductionEnum.expr_method_assignment);
				} else {
					shift(lpar, false);
					arguments("expr_star_4");
					reduce(ProductionEnum.expr_method_call);
				}
			} else {
				return;
			}
		}
	}

	private void primary() {
		switch (peek()) {
			case integer:
				shift(integer, true);
				reduce(ProductionEnum.expr_integer);
				break;
			case lpar: {
				shift(lpar, false);
				var outer = enter(false);
				expression(0);
				linesEnd = outer;
				shift(rpar, true);
				reduce(ProductionEnum.expr_parens);
				break;
			}
			case id:
				shift(id, true);
				if (accept(assign)) {
					expression(0);
					reduce(ProductionEnum.expr_var_assignment);
				} else {
					reduce(ProductionEnum.expr_var_access);
				}
				break;
			case at:
				shift(at, false);
				shift(id, true);
				reduce(ProductionEnum.expr_field_access);
				break;
			case pipe: {
				shift(pipe, false);
				var outer = enter(false);
				identifiers("id_star_5");
				if (accept(colon)) {
					identifiers("id_star_2");
					reduce(ProductionEnum.bounds);
					reduce(ProductionEnum.bounds_optional_6_bounds);
				} else {
					reduce(ProductionEnum.bounds_optional_6_empty);
				}
				shift(pipe, false);
				linesEnd = outer;
				shift(lopt, false);
				block();
				reduce(ProductionEnum.expr_lambda);
				break;
			}
			case lopt:
				shift(lopt, false);
				block();
				reduce(ProductionEnum.expr_block);
				break;
			case lcurl: {
				shift(lcurl, false);
				var outer = enter(false);
				identifiers("id_star_7");
				linesEnd = outer;
				shift(rcurl, true);
				reduce(ProductionEnum.expr_struct);
				break;
			}
			default:
				throw error();
		}
	}

	/**
	 * Sets whether newlines end lines and returns what was set before.
	 */
	private boolean enter(boolean inner) {
		var outer = linesEnd;
		linesEnd = inner;
		return outer;
	}

	/**
	 * The block after '[', then its ']'.
	 */
	private void block() {
		var outer = enter(true);
		list("expr_star_1", peek() == ropt, () -> expression(0), this::eoi);
		reduce(ProductionEnum.block);
		linesEnd = outer;
		shift(ropt, true);
	}

	private void name() {
		if (accept(text)) {
			reduce(ProductionEnum.name_text);
		} else {
			shift(id, false);
			reduce(ProductionEnum.name_id);
		}
	}

	/**
	 * The arguments after '(', then its ')'.
	 */
	private void arguments(String list) {
		var outer = enter(false);
		list(list, peek() == rpar, () -> expression(0), () -> accept(comma));
		linesEnd = outer;
		shift(rpar, true);
	}

	private void identifiers(String list) {
		list(list, peek() != id, () -> shift(id, false), () -> accept(comma));
	}

	/**
	 * A list X/sep*, whose productions are named after list.
	 */
	private void list(String list, boolean empty, Runnable item, BooleanSupplier separator) {
		if (empty) {
			reduce(ProductionEnum.valueOf(list + "_empty"));
			return;
		}
		item.run();
		reduce(ProductionEnum.valueOf(list + "_element"));
		while (separator.getAsBoolean()) {
			item.run();
			reduce(ProductionEnum.valueOf(list + "_rec"));
		}
		reduce(ProductionEnum.valueOf(list + "_through"));
	}
}
