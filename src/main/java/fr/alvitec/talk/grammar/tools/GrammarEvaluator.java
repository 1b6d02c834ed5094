/*
 * Builds the value of each production from the values of its right-hand side, as
 * AnalyzerProcessor.reduce hands them in source order.
 */
package fr.alvitec.talk.grammar.tools;

import fr.alvitec.talk.ast.Block;
import fr.alvitec.talk.ast.Expr;
import fr.alvitec.talk.ast.Location;
import fr.alvitec.talk.ast.Token;

import java.util.List;

/**
 * Parameters follow the right-hand side in order, leaving out symbols with no value: only pipe,
 * lopt, lcurl, text, id and integer have a TerminalEvaluator method, and expr_lambda's seven
 * symbols give six parameters, ropt being the one left out.
 */
public interface GrammarEvaluator {
	void acceptScript();

	/**
	 * script and acceptScript return nothing, so an implementation has to keep the parse's result
	 * itself.
	 */
	void script(List<Expr> expr_star);

	Block block(List<Expr> expr_star);

	Expr instr(Expr expr);

	Expr expr_parens(Expr expr);

	Token<String> name_id(Token<String> id);

	Token<String> name_text(Token<String> text);

	Expr expr_integer(Token<Integer> integer);

	Expr expr_var_access(Token<String> id);

	Expr expr_var_assignment(Token<String> id, Expr expr);

	Expr expr_apply(Expr expr, List<Expr> expr_star);

	Expr expr_struct(Location lcurl, List<Token<String>> id_star);

	Expr expr_field_access(Token<String> id);

	/**
	 * expr is the receiver and expr2 the assigned value; name comes from name_id or name_text, so
	 * a quoted text can name the method.
	 */
	Expr expr_method_assignment(Expr expr, Token<String> name, Expr expr2);

	Expr expr_method_call(Expr expr, Token<String> name, List<Expr> expr_star);

	/**
	 * Bounds come back as plain strings, so they keep no location once reduced.
	 */
	List<String> bounds(List<Token<String>> id_star);

	Expr expr_lambda(Location pipe, List<Token<String>> id_star, List<String> bounds_optional, Location pipe2, Location lopt, Block block);

	Expr expr_block(Location lopt, Block block);

	Expr expr_unary_minus(Expr expr);

	Expr expr_unary_plus(Expr expr);

	Expr expr_unary_not(Expr expr);

	Expr expr_binary_add(Expr expr, Expr expr2);

	Expr expr_binary_sub(Expr expr, Expr expr2);

	Expr expr_binary_mul(Expr expr, Expr expr2);

	Expr expr_binary_div(Expr expr, Expr expr2);

	Expr expr_binary_mod(Expr expr, Expr expr2);

	Expr expr_binary_eq(Expr expr, Expr expr2);

	Expr expr_binary_ne(Expr expr, Expr expr2);

	Expr expr_binary_lt(Expr expr, Expr expr2);

	Expr expr_binary_le(Expr expr, Expr expr2);

	Expr expr_binary_gt(Expr expr, Expr expr2);

	Expr expr_binary_ge(Expr expr, Expr expr2);
}
