/*
 * The productions of the grammar, each with its left-hand side and the number of symbols on its
 * right-hand side. A list X_star_N is X_star_N_empty or X_star_N_through an X_star_N_sub, which is
 * one X (_element) or an X_star_N_sub, a separator and an X (_rec).
 */
package fr.alvitec.talk.grammar.parser;

import static fr.alvitec.talk.grammar.parser.NonTerminalEnum.*;

/**
 * Parser.reduce removes length symbols from its list and adds leftHandSide, so each length must
 * equal the right-hand side's symbol count, or the symbols popped on an error no longer match what
 * was shifted.
 */
public enum ProductionEnum {
	/**
	 * instr_star_0_rec is the list so far plus one instr; instr is an expression and its eoi;
	 * script wraps the whole list.
	 */
	instr_star_0_empty(instr_star_0, 0), instr_star_0_rec(instr_star_0, 2), script(NonTerminalEnum.script, 1),
	eoi_eol(eoi, 1), eoi_semi(eoi, 1), instr(NonTerminalEnum.instr, 2),
	/**
	 * A _rec holds the list so far, the separator and one item; for expr_star_1 the separator is
	 * an eoi, elsewhere a comma.
	 */
	expr_star_1_element(expr_star_1_sub, 1), expr_star_1_rec(expr_star_1_sub, 3), expr_star_1_empty(expr_star_1, 0), expr_star_1_through(expr_star_1, 1),
	block(NonTerminalEnum.block, 1), name_id(name, 1), name_text(name, 1),
	id_star_2_element(id_star_2_sub, 1), id_star_2_rec(id_star_2_sub, 3), id_star_2_empty(id_star_2, 0), id_star_2_through(id_star_2, 1),
	bounds(NonTerminalEnum.bounds, 2),
	expr_integer(expr, 1), expr_parens(expr, 3), expr_var_access(expr, 1), expr_var_assignment(expr, 3), expr_field_access(expr, 2),
	expr_method_assignment(expr, 5),
	expr_star_3_element(expr_star_3_sub, 1), expr_star_3_rec(expr_star_3_sub, 3), expr_star_3_empty(expr_star_3, 0), expr_star_3_through(expr_star_3, 1),
	expr_apply(expr, 4),
	expr_star_4_element(expr_star_4_sub, 1), expr_star_4_rec(expr_star_4_sub, 3), expr_star_4_empty(expr_star_4, 0), expr_star_4_through(expr_star_4, 1),
	/**
	 * Receiver, dot, name, lpar, the argument list and rpar; expr_method_assignment's five are
	 * receiver, dot, name, assign and value.
	 */
	expr_method_call(expr, 6),
	id_star_5_element(id_star_5_sub, 1), id_star_5_rec(id_star_5_sub, 3), id_star_5_empty(id_star_5, 0), id_star_5_through(id_star_5, 1),
	bounds_optional_6_empty(bounds_optional_6, 0), bounds_optional_6_bounds(bounds_optional_6, 1),
	/**
	 * expr_lambda counts pipe, parameters, the optional bounds, pipe, lopt, block and ropt;
	 * expr_block counts lopt, block and ropt.
	 */
	expr_lambda(expr, 7), expr_block(expr, 3),
	id_star_7_element(id_star_7_sub, 1), id_star_7_rec(id_star_7_sub, 3), id_star_7_empty(id_star_7, 0), id_star_7_through(id_star_7, 1),
	expr_struct(expr, 3),
	expr_unary_minus(expr, 2), expr_unary_plus(expr, 2), expr_unary_not(expr, 2),
	expr_binary_add(expr, 3), expr_binary_sub(expr, 3), expr_binary_mul(expr, 3), expr_binary_div(expr, 3), expr_binary_mod(expr, 3),
	expr_binary_eq(expr, 3), expr_binary_ne(expr, 3), expr_binary_lt(expr, 3), expr_binary_le(expr, 3), expr_binary_gt(expr, 3),
	expr_binary_ge(expr, 3);

	final NonTerminalEnum leftHandSide;
	final int length;

	ProductionEnum(NonTerminalEnum leftHandSide, int length) {
		this.leftHandSide = leftHandSide;
		this.length = length;
	}
}
