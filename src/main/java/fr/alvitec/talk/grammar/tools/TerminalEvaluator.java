/*
 * Turns the data of each value-carrying terminal into the value AnalyzerProcessor pushes, and
 * receives the comments.
 *
 * @param <D> the type of the token data given by the DataViewer
 */
package fr.alvitec.talk.grammar.tools;

import fr.alvitec.talk.ast.Location;
import fr.alvitec.talk.ast.Token;

public interface TerminalEvaluator<D> {
	void comment(D data);

	Location pipe(D data);

	Location lopt(D data);

	Location lcurl(D data);

	Token<String> text(D data);

	Token<String> id(D data);

	Token<Integer> integer(D data);
}
