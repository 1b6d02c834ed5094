/*
 * The nonterminals of the grammar; X_star_N and X_star_N_sub are the lists the grammar writes X/sep*.
 */
package fr.alvitec.talk.grammar.parser;

public enum NonTerminalEnum {
	script, eoi, instr, block, name, bounds, expr, instr_star_0, expr_star_1, expr_star_1_sub, id_star_2, id_star_2_sub,
	expr_star_3, expr_star_3_sub, expr_star_4, expr_star_4_sub, id_star_5, id_star_5_sub, bounds_optional_6, id_star_7,
	id_star_7_sub
}
