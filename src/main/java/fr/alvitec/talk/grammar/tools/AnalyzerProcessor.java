/*
 * Bridges the generated parser's callbacks to the evaluators that build the AST, using one shared
 * semantic stack to carry values between them. On a shift, a token that carries a value is read
 * from the buffer through the data viewer, converted by the terminal evaluator, and pushed. On a
 * reduce, the production's right-hand-side values are popped top first, which is the reverse of
 * source order, and passed to the grammar evaluator; its result is pushed back. Error recovery
 * pops exactly the symbols that shift and reduce left on the stack, so any change to what one
 * symbol pushes must be mirrored in all four callbacks.
 */
package fr.alvitec.talk.grammar.tools;

import fr.alvitec.talk.ast.Block;
import fr.alvitec.talk.ast.Expr;
import fr.alvitec.talk.ast.Location;
import fr.alvitec.talk.ast.Token;
import fr.alvitec.talk.grammar.lexer.RuleEnum;
import fr.alvitec.talk.grammar.parser.NonTerminalEnum;
import fr.alvitec.talk.grammar.parser.ProductionEnum;
import fr.alvitec.talk.grammar.parser.TerminalEnum;
import fr.alvitec.tatoo.runtime.buffer.LexerBuffer;
import fr.alvitec.tatoo.runtime.tools.AnalyzerListener;
import fr.alvitec.tatoo.runtime.tools.DataViewer;
import fr.alvitec.tatoo.runtime.tools.SemanticStack;

import java.util.ArrayList;
import java.util.List;

/**
 * AnalyzerListener that will be passed to the driver so 
 * it can be able to call the evaluator that will build the AST of the program
 *
 * @param <B> the type (and its erasure) of the buffer used to parse characters
 * @param <D> the type (and its erasure) of the buffer used to store data needed to compute tokens, rules and nonterminal values.
 */
public class AnalyzerProcessor<B extends LexerBuffer,D> implements AnalyzerListener<RuleEnum,B,TerminalEnum,NonTerminalEnum,ProductionEnum> 	{
	/**
	 * Builds AST nodes from already-evaluated right-hand-side values and receives the final
	 * instruction list and the accept notification.
	 */
	private final GrammarEvaluator grammarEvaluator;
	/**
	 * Turns the viewed token data into Location or Token values for the value-carrying terminals,
	 * and receives comment tokens.
	 */
	private final TerminalEvaluator<? super D> terminalEvaluator;
	/**
	 * Extracts the token data of type D from the lexer buffer before it reaches the terminal
	 * evaluator.
	 */
	private final DataViewer<? super B,? extends D> dataViewer;
	/**
	 * Holds exactly one value per value-carrying symbol currently on the parser stack; reduce and
	 * the popOnError methods depend on that one-to-one count.
	 */
	private final SemanticStack stack; 
	
	protected AnalyzerProcessor (TerminalEvaluator<? super D> terminalEvaluator, GrammarEvaluator grammarEvaluator,  DataViewer<? super B, ? extends D> dataViewer, SemanticStack stack) {
		this.terminalEvaluator = terminalEvaluator;
		this.grammarEvaluator = grammarEvaluator;
		this.dataViewer = dataViewer;
		this.stack = stack;
	}
	
	/**
	 * Static factory, so callers get B and D inferred from the arguments instead of spelling them
	 * out on the protected constructor.
	 */
	public static <B extends LexerBuffer, D> AnalyzerProcessor<B,D> createAnalyzerProcessor (TerminalEvaluator<? super D> terminalEvaluator, GrammarEvaluator grammarEvaluator, DataViewer<? super B,? extends D> dataViewer, SemanticStack stack) {
		return new AnalyzerProcessor<>(terminalEvaluator, grammarEvaluator, dataViewer, stack);
	}
	
	/**
	 * Comment tokens are evaluated but nothing is pushed, so they never disturb the stack layout
	 * that reduce expects.
	 */
	@Override
	public void comment (RuleEnum rule, B buffer) {
		switch (rule) {
			case comment: {
				D data = dataViewer.view(buffer); terminalEvaluator.comment(data);
				break;
			}
			default: throw new AssertionError("unknown rule "+rule);
		}
	}
	
	/**
	 * Only pipe, lopt, lcurl, id, text and integer push a value; every other terminal pushes
	 * nothing, which is why no reduction pops anything for operators or punctuation.
	 */
	@Override
	public void shift (TerminalEnum terminal, RuleEnum rule, B buffer) {
		switch (terminal) {
			case plus: break;
			case minus: break;
			case star: break;
			case slash: break;
			case mod: break;
			case assign: break;
			case eq: break;
			case ne: break;
			case lt: break;
			case le: break;
			case gt: break;
			case ge: break;
			case dot: break;
			case bang: break;
			// The pipe position is kept as a Location because a lambda needs both of its pipe
			// locations, which are popped in expr_lambda.
			case pipe: {
				D data = dataViewer.view(buffer); Location pipe = terminalEvaluator.pipe(data); stack.push_Object(pipe);
				break;
			}
			case at: break;
			case colon: break;
			case comma: break;
			case semicolon: break;
			case eol: break;
			case lpar: break;
			case rpar: break;
			case lopt: {
				D data = dataViewer.view(buffer); Location lopt = terminalEvaluator.lopt(data); stack.push_Object(lopt);
				break;
			}
			case ropt: break;
			case lcurl: {
				D data = dataViewer.view(buffer); Location lcurl = terminalEvaluator.lcurl(data); stack.push_Object(lcurl);
				break;
			}
			case rcurl: break;
			// Identifiers become Token<String> values, later consumed by name_id, the id lists,
			// and the variable, field and method productions.
			case id: {
				D data = dataViewer.view(buffer); Token<String> id = terminalEvaluator.id(data); stack.push_Object(id);
				break;
			}
			case text: {
				D data = dataViewer.view(buffer); Token<String> text = terminalEvaluator.text(data); stack.push_Object(text);
				break;
			}
			case integer: {
				D data = dataViewer.view(buffer); Token<Integer> integer = terminalEvaluator.integer(data); stack.push_Object(integer);
				break;
			}
			case __eof__: break;
			default: throw new AssertionError("unknown terminal "+terminal);
		}
	}
	
	/**
	 * Each case pops its values top first, so the last right-hand-side symbol comes off first and
	 * the evaluator call then reorders them back to source order.
	 */
	@Override
	public void reduce (ProductionEnum production) {
		switch (production) {
			
			// Pushes a fresh empty list as the seed for the instruction repetition; the rec case
			// then appends to this same list.
			case instr_star_0_empty: stack.push_Object(new ArrayList<>()); break;
			
			// The new instruction is on top and the accumulated list sits under it, so the
			// instruction is popped first. For input "a; b" the list goes [] then [a] then [a, b],
			// which keeps source order.
			case instr_star_0_rec: {
				Expr instr = (Expr) stack.pop_Object();
				List<Expr> instr_star_0 = (List<Expr>) stack.pop_Object();
				instr_star_0.add(instr);
				stack.push_Object(instr_star_0);
				break;
			}
			
			// Consumes the whole instruction list and pushes nothing back, which matches
			// popNonTerminalOnError leaving the script case alone.
			case script: {
				List<Expr> instr_star_0 = (List<Expr>) stack.pop_Object();
				grammarEvaluator.script(instr_star_0);
				break;
			}
			
			// End-of-instruction markers carry no value, so both eoi productions neither pop nor
			// push.
			case eoi_eol: break;
			
			case eoi_semi: break;
			
			case instr: {
				Expr expr = (Expr) stack.pop_Object();
				stack.push_Object(grammarEvaluator.instr(expr));
				break;
			}
			
			// Starts a non-empty repetition with a one-element list; later rec reductions append
			// to this same list.
			case expr_star_1_element: {
				ArrayList<Expr> list = new ArrayList<>();
				list.add((Expr) stack.pop_Object());
				stack.push_Object(list);
				break;
			}
			
			case expr_star_1_rec: {
				Expr expr = (Expr) stack.pop_Object();
				List<Expr> expr_star_1_sub = (List<Expr>) stack.pop_Object();
				expr_star_1_sub.add(expr);
				stack.push_Object(expr_star_1_sub);
				break;
			}
			
			// An empty repetition still pushes a list, so block always finds a list value on the
			// stack.
			case expr_star_1_empty: stack.push_Object(new ArrayList<>()); break;
			
			// The sub list already on the stack becomes the repetition value unchanged, so no pop
			// or push is needed.
			case expr_star_1_through: break;
			
			case block: {
				List<Expr> expr_star_1 = (List<Expr>) stack.pop_Object();
				stack.push_Object(grammarEvaluator.block(expr_star_1));
				break;
			}
			
			// name is built from either an id or a text token; both variants leave exactly one
			// value on the stack.
			case name_id: {
				Token<String> id = (Token<String>) stack.pop_Object();
				stack.push_Object(grammarEvaluator.name_id(id));
				break;
			}
			
			case name_text: {
				Token<String> text = (Token<String>) stack.pop_Object();
				stack.push_Object(grammarEvaluator.name_text(text));
				break;
			}
			
			case id_star_2_element: {
				ArrayList<Token<String>> list = new ArrayList<>();
				list.add((Token<String>) stack.pop_Object());
				stack.push_Object(list);
				break;
			}
			
			case id_star_2_rec: {
				Token<String> id = (Token<String>) stack.pop_Object();
				List<Token<String>> id_star_2_sub = (List<Token<String>>) stack.pop_Object();
				id_star_2_sub.add(id);
				stack.push_Object(id_star_2_sub);
				break;
			}
			
			case id_star_2_empty: stack.push_Object(new ArrayList<>()); break;
			
			case id_star_2_through: break;
			
			// Consumes the identifier list that was built by the id_star_2 cases just above.
			case bounds: {
				List<Token<String>> id_star_2 = (List<Token<String>>) stack.pop_Object();
				stack.push_Object(grammarEvaluator.bounds(id_star_2));
				break;
			}
			
			case expr_integer: {
				Token<Integer> integer = (Token<Integer>) stack.pop_Object();
				stack.push_Object(grammarEvaluator.expr_integer(integer));
				break;
			}
			
			case expr_parens: {
				Expr expr = (Expr) stack.pop_Object();
				stack.push_Object(grammarEvaluator.expr_parens(expr));
				break;
			}
			
			case expr_var_access: {
				Token<String> id = (Token<String>) stack.pop_Object();
				stack.push_Object(grammarEvaluator.expr_var_access(id));
				break;
			}
			
			// The assigned expression is on top and the identifier is below it, so they are popped
			// in that order and passed back as (id, expr).
			case expr_var_assignment: {
				Expr expr = (Expr) stack.pop_Object();
				Token<String> id = (Token<String>) stack.pop_Object();
				stack.push_Object(grammarEvaluator.expr_var_assignment(id,expr));
				break;
			}
			
			case expr_field_access: {
				Token<String> id = (Token<String>) stack.pop_Object();
				stack.push_Object(grammarEvaluator.expr_field_access(id));
				break;
			}
			
			// Three values are on the stack: receiver, method name, and assigned expression on
			// top. They are popped right to left and passed in source order.
			case expr_method_assignment: {
				Expr expr2 = (Expr) stack.pop_Object();
				Token<String> name = (Token<String>) stack.pop_Object();
				Expr expr = (Expr) stack.pop_Object();
				stack.push_Object(grammarEvaluator.expr_method_assignment(expr,name,expr2));
				break;
			}
			
			case expr_star_3_element: {
				ArrayList<Expr> list = new ArrayList<>();
				list.add((Expr) stack.pop_Object());
				stack.push_Object(list);
				break;
			}
			
			case expr_star_3_rec: {
				Expr expr = (Expr) stack.pop_Object();
				List<Expr> expr_star_3_sub = (List<Expr>) stack.pop_Object();
				expr_star_3_sub.add(expr);
				stack.push_Object(expr_star_3_sub);
				break;
			}
			
			case expr_star_3_empty: stack.push_Object(new ArrayList<>()); break;
			
			case expr_star_3_through: break;
			
			// The argument list is on top and the callee is below it; for f(x, y), the list [x, y]
			// is popped before f.
			case expr_apply: {
				List<Expr> expr_star_3 = (List<Expr>) stack.pop_Object();
				Expr expr = (Expr) stack.pop_Object();
				stack.push_Object(grammarEvaluator.expr_apply(expr,expr_star_3));
				break;
			}
			
			case expr_star_4_element: {
				ArrayList<Expr> list = new ArrayList<>();
				list.add((Expr) stack.pop_Object());
				stack.push_Object(list);
				break;
			}
			
			case expr_star_4_rec: {
				Expr expr = (Expr) stack.pop_Object();
				List<Expr> expr_star_4_sub = (List<Expr>) stack.pop_Object();
				expr_star_4_sub.add(expr);
				stack.push_Object(expr_star_4_sub);
				break;
			}
			
			case expr_star_4_empty: stack.push_Object(new ArrayList<>()); break;
			
			case expr_star_4_through: break;
			
			// The stack holds receiver, name, then argument list on top, so the pops run in
			// reverse of the call's parameter order.
			case expr_method_call: {
				List<Expr> expr_star_4 = (List<Expr>) stack.pop_Object();
				Token<String> name = (Token<String>) stack.pop_Object();
				Expr expr = (Expr) stack.pop_Object();
				stack.push_Object(grammarEvaluator.expr_method_call(expr,name,expr_star_4));
				break;
			}
			
			case id_star_5_element: {
				ArrayList<Token<String>> list = new ArrayList<>();
				list.add((Token<String>) stack.pop_Object());
				stack.push_Object(list);
				break;
			}
			
			case id_star_5_rec: {
				Token<String> id = (Token<String>) stack.pop_Object();
				List<Token<String>> id_star_5_sub = (List<Token<String>>) stack.pop_Object();
				id_star_5_sub.add(id);
				stack.push_Object(id_star_5_sub);
				break;
			}
			
			case id_star_5_empty: stack.push_Object(new ArrayList<>()); break;
			
			case id_star_5_through: break;
			
			// Pushes null for an absent bounds clause so that expr_lambda always finds a slot to
			// pop at that position.
			case bounds_optional_6_empty: stack.push_Object(null); break;
			
			// When bounds are present, the value produced by the bounds reduction stays in the
			// slot, so nothing is pushed here.
			case bounds_optional_6_bounds: break;
			
			// Six values are stacked from bottom to top: first pipe, parameter ids, optional
			// bounds (possibly null), second pipe, lopt, and block. Both pipes are on the stack
			// because each shift of pipe pushes its own Location.
			case expr_lambda: {
				Block block = (Block) stack.pop_Object();
				Location lopt = (Location) stack.pop_Object();
				Location pipe2 = (Location) stack.pop_Object();
				List<String> bounds_optional_6 = (List<String>) stack.pop_Object();
				List<Token<String>> id_star_5 = (List<Token<String>>) stack.pop_Object();
				Location pipe = (Location) stack.pop_Object();
				stack.push_Object(grammarEvaluator.expr_lambda(pipe,id_star_5,bounds_optional_6,pipe2,lopt,block));
				break;
			}
			
			// Only lopt's Location and the block are on the stack; any other tokens of this
			// production push nothing.
			case expr_block: {
				Block block = (Block) stack.pop_Object();
				Location lopt = (Location) stack.pop_Object();
				stack.push_Object(grammarEvaluator.expr_block(lopt,block));
				break;
			}
			
			case id_star_7_element: {
				ArrayList<Token<String>> list = new ArrayList<>();
				list.add((Token<String>) stack.pop_Object());
				stack.push_Object(list);
				break;
			}
			
			case id_star_7_rec: {
				Token<String> id = (Token<String>) stack.pop_Object();
				List<Token<String>> id_star_7_sub = (List<Token<String>>) stack.pop_Object();
				id_star_7_sub.add(id);
				stack.push_Object(id_star_7_sub);
				break;
			}
			
			case id_star_7_empty: stack.push_Object(new ArrayList<>()); break;
			
			case id_star_7_through: break;
			
			// The identifier list is on top and the lcurl Location is under it.
			case expr_struct: {
				List<Token<String>> id_star_7 = (List<Token<String>>) stack.pop_Object();
				Location lcurl = (Location) stack.pop_Object();
				stack.push_Object(grammarEvaluator.expr_struct(lcurl,id_star_7));
				break;
			}
			
			// Each unary operator token pushes nothing on shift, so only the operand is popped.
			case expr_unary_minus: {
				Expr expr = (Expr) stack.pop_Object();
				stack.push_Object(grammarEvaluator.expr_unary_minus(expr));
				break;
			}
			
			case expr_unary_plus: {
				Expr expr = (Expr) stack.pop_Object();
				stack.push_Object(grammarEvaluator.expr_unary_plus(expr));
				break;
			}
			
			case expr_unary_not: {
				Expr expr = (Expr) stack.pop_Object();
				stack.push_Object(grammarEvaluator.expr_unary_not(expr));
				break;
			}
			
			// The right operand is on top and popped first. For 1 - 2, expr is 1 and expr2 is 2,
			// and passing (expr, expr2) preserves that order for the non-commutative operators as
			// well.
			case expr_binary_add: {
				Expr expr2 = (Expr) stack.pop_Object();
				Expr expr = (Expr) stack.pop_Object();
				stack.push_Object(grammarEvaluator.expr_binary_add(expr,expr2));
				break;
			}
			
			case expr_binary_sub: {
				Expr expr2 = (Expr) stack.pop_Object();
				Expr expr = (Expr) stack.pop_Object();
				stack.push_Object(grammarEvaluator.expr_binary_sub(expr,expr2));
				break;
			}
			
			case expr_binary_mul: {
				Expr expr2 = (Expr) stack.pop_Object();
				Expr expr = (Expr) stack.pop_Object();
				stack.push_Object(grammarEvaluator.expr_binary_mul(expr,expr2));
				break;
			}
			
			case expr_binary_div: {
				Expr expr2 = (Expr) stack.pop_Object();
				Expr expr = (Expr) stack.pop_Object();
				stack.push_Object(grammarEvaluator.expr_binary_div(expr,expr2));
				break;
			}
			
			case expr_binary_mod: {
				Expr expr2 = (Expr) stack.pop_Object();
				Expr expr = (Expr) stack.pop_Object();
				stack.push_Object(grammarEvaluator.expr_binary_mod(expr,expr2));
				break;
			}
			
			case expr_binary_eq: {
				Expr expr2 = (Expr) stack.pop_Object();
				Expr expr = (Expr) stack.pop_Object();
				stack.push_Object(grammarEvaluator.expr_binary_eq(expr,expr2));
				break;
			}
			
			case expr_binary_ne: {
				Expr expr2 = (Expr) stack.pop_Object();
				Expr expr = (Expr) stack.pop_Object();
				stack.push_Object(grammarEvaluator.expr_binary_ne(expr,expr2));
				break;
			}
			
			case expr_binary_lt: {
				Expr expr2 = (Expr) stack.pop_Object();
				Expr expr = (Expr) stack.pop_Object();
				stack.push_Object(grammarEvaluator.expr_binary_lt(expr,expr2));
				break;
			}
			
			case expr_binary_le: {
				Expr expr2 = (Expr) stack.pop_Object();
				Expr expr = (Expr) stack.pop_Object();
				stack.push_Object(grammarEvaluator.expr_binary_le(expr,expr2));
				break;
			}
			
			case expr_binary_gt: {
				Expr expr2 = (Expr) stack.pop_Object();
				Expr expr = (Expr) stack.pop_Object();
				stack.push_Object(grammarEvaluator.expr_binary_gt(expr,expr2));
				break;
			}
			
			case expr_binary_ge: {
				Expr expr2 = (Expr) stack.pop_Object();
				Expr expr = (Expr) stack.pop_Object();
				stack.push_Object(grammarEvaluator.expr_binary_ge(expr,expr2));
				break;
			}
			
			// A production with no case here means the enum and this switch are out of step.
			default: throw new AssertionError("unknown production "+production);
		}
	}
	
	/**
	 * script is the only start symbol, and accepting it just notifies the grammar evaluator; the
	 * script reduction has already consumed the stack value.
	 */
	@Override
	public void accept (NonTerminalEnum nonterminal) {
		switch (nonterminal) {
			case script: grammarEvaluator.acceptScript(); break;
			default: throw new AssertionError("unknown start nonterminal "+ nonterminal);
		}
	}
	
	/**
	 * Pops only for the six terminals that shift pushed a value for, keeping the stack aligned
	 * with the parser's own stack during recovery.
	 */
	@Override
	public void popTerminalOnError (TerminalEnum terminal) {
		switch (terminal) {
			case plus: break;
			case minus: break;
			case star: break;
			case slash: break;
			case mod: break;
			case assign: break;
			case eq: break;
			case ne: break;
			case lt: break;
			case le: break;
			case gt: break;
			case ge: break;
			case dot: break;
			case bang: break;
			case pipe: {
				stack.pop_Object();
				break;
			}
			case at: break;
			case colon: break;
			case comma: break;
			case semicolon: break;
			case eol: break;
			case lpar: break;
			case rpar: break;
			case lopt: {
				stack.pop_Object();
				break;
			}
			case ropt: break;
			case lcurl: {
				stack.pop_Object();
				break;
			}
			case rcurl: break;
			case id: {
				stack.pop_Object();
				break;
			}
			case text: {
				stack.pop_Object();
				break;
			}
			case integer: {
				stack.pop_Object();
				break;
			}
			case __eof__: break;
			default: throw new AssertionError("unknown terminal "+ terminal);
		}
	}
	
	/**
	 * script and eoi pop nothing because their reductions push nothing; every other nonterminal
	 * owns exactly one stack value.
	 */
	@Override
	public void popNonTerminalOnError (NonTerminalEnum nonTerminal) {
		switch (nonTerminal) {
			
			case script: break;
			
			case eoi: break;
			
			case instr: {
				stack.pop_Object();
				break;
			}
			
			case block: {
				stack.pop_Object();
				break;
			}
			
			case name: {
				stack.pop_Object();
				break;
			}
			
			case bounds: {
				stack.pop_Object();
				break;
			}
			
			case expr: {
				stack.pop_Object();
				break;
			}
			
			case instr_star_0: {
				stack.pop_Object();
				break;
			}
			
			case expr_star_1: {
				stack.pop_Object();
				break;
			}
			
			case expr_star_1_sub: {
				stack.pop_Object();
				break;
			}
			
			case id_star_2: {
				stack.pop_Object();
				break;
			}
			
			case id_star_2_sub: {
				stack.pop_Object();
				break;
			}
			
			case expr_star_3: {
				stack.pop_Object();
				break;
			}
			
			case expr_star_3_sub: {
				stack.pop_Object();
				break;
			}
			
			case expr_star_4: {
				stack.pop_Object();
				break;
			}
			
			case expr_star_4_sub: {
				stack.pop_Object();
				break;
			}
			
			case id_star_5: {
				stack.pop_Object();
				break;
			}
			
			case id_star_5_sub: {
				stack.pop_Object();
				break;
			}
			
			// The pop also removes the null placeholder pushed for an absent bounds clause,
			// because that null still occupies a slot.
			case bounds_optional_6: {
				stack.pop_Object();
				break;
			}
			
			case id_star_7: {
				stack.pop_Object();
				break;
			}
			
			case id_star_7_sub: {
				stack.pop_Object();
				break;
			}
			
			default: throw new AssertionError("unknown nonterminal "+nonTerminal);
		}
	}
}
