/*
 * The terminals of the grammar.
 */
package fr.alvitec.talk.grammar.parser;

/**
 * Names must match RuleEnum's: Lexer and Parser convert between the two with valueOf on the name.
 */
public enum TerminalEnum {
	plus, minus, star, slash, mod, assign, eq, ne, lt, le, gt, ge, dot, bang, pipe, at, colon, comma, semicolon, eol, lpar, rpar,
	lopt, ropt, lcurl, rcurl, id, text, integer, __eof__
}
