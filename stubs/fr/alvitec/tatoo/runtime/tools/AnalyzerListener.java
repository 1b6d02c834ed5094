/*
 * Stand-in written for this project: the events a lexer and a parser send while they run.
 *
 * @param <R> the lexer's rules, <B> the buffer, <T> the terminals, <N> the nonterminals,
 *            <P> the productions
 */
package fr.alvitec.tatoo.runtime.tools;

public interface AnalyzerListener<R, B, T, N, P> {
	void comment(R rule, B buffer);

	void shift(T terminal, R rule, B buffer);

	void reduce(P production);

	void accept(N nonterminal);

	void popTerminalOnError(T terminal);

	void popNonTerminalOnError(N nonTerminal);
}
