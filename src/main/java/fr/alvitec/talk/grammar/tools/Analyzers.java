/*
 * Entry point of a parse: joins the evaluators to the lexer and parser through an
 * AnalyzerProcessor.
 */
package fr.alvitec.talk.grammar.tools;

import fr.alvitec.talk.grammar.parser.Parser;
import fr.alvitec.tatoo.runtime.buffer.LexerBuffer;
import fr.alvitec.tatoo.runtime.tools.DataViewer;
import fr.alvitec.tatoo.runtime.tools.SemanticStack;

public class Analyzers {
	private Analyzers() {
	}

	/**
	 * Parses the whole buffer. A null dataViewer gives the terminal evaluator the current token's
	 * text, and a null stack means a new one.
	 */
	public static void run(LexerBuffer buffer, TerminalEvaluator<? super CharSequence> terminalEvaluator, GrammarEvaluator grammarEvaluator, DataViewer<? super LexerBuffer, ? extends CharSequence> dataViewer, SemanticStack stack) {
		var processor = AnalyzerProcessor.<LexerBuffer, CharSequence>createAnalyzerProcessor(
		// @off
						terminalEvaluator,
						grammarEvaluator,
						dataViewer == null ? LexerBuffer::view : dataViewer,
						stack == null ? new SemanticStack() : stack);
		// @on
		new Parser(buffer, processor).parse();
	}
}
