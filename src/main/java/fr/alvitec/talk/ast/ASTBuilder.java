/*
 * Builds the syntax tree from a character reader. createScript shares one LocationTracker between
 * a ReaderWrapper buffer and a TerminalBuilder, then lets Analyzers.run drive the parse.
 * TerminalBuilder turns each matched terminal into a Location or Token stamped with the tracker's
 * line and column at that moment. The grammar callbacks on ASTBuilder combine these values
 * bottom-up into Expr nodes. The only mutable state is the script field, set by the script
 * reduction and read back once the run returns.
 */
package fr.alvitec.talk.ast;

import fr.alvitec.talk.Script;
import fr.alvitec.talk.grammar.tools.Analyzers;
import fr.alvitec.talk.grammar.tools.GrammarEvaluator;
import fr.alvitec.talk.grammar.tools.TerminalEvaluator;
import fr.alvitec.tatoo.runtime.buffer.impl.LocationTracker;
import fr.alvitec.tatoo.runtime.buffer.impl.ReaderWrapper;

import java.io.Reader;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class ASTBuilder implements GrammarEvaluator {
	/**
	 * Set only by script(); if that reduction never runs, createScript returns null.
	 */
	private Script script;

	/**
	 * Converts each matched terminal into the value the grammar callbacks receive. Every location
	 * comes from the one shared tracker, read when the method runs.
	 */
	static class TerminalBuilder implements TerminalEvaluator<CharSequence> {
		private final LocationTracker tracker;

		TerminalBuilder(LocationTracker tracker) {
			this.tracker = tracker;
		}

		private Location createLocation() {
			return new Location(tracker.getLineNumber(), tracker.getColumnNumber());
		}

		//@off
		@Override public void comment(CharSequence data) {/*empty*/}
		/**
		 * Punctuation carries only its location: expr_lambda uses the pipe location, expr_block
		 * uses lopt and expr_struct uses lcurl as the node's location.
		 */
		@Override public Location pipe(CharSequence data) { return createLocation(); }
		@Override public Location lopt(CharSequence data) { return createLocation(); }
		@Override public Location lcurl(CharSequence data) { return createLocation(); }
		@Override public Token<String> text(CharSequence data) { 
			var text = data.toString();
			// Strips one delimiter character from each end, so a five-character match keeps its
			// three inner characters; a match shorter than two characters would throw
			// StringIndexOutOfBoundsException.
			text = text.substring(1, text.length() - 1);
			return new Token<>(text, createLocation());
		}
		@Override public Token<String> id(CharSequence data) { return new Token<>(data.toString(), createLocation()); }
		/**
		 * Integer.parseInt throws NumberFormatException for digits beyond int range, e.g.
		 * 2147483648.
		 */
		@Override public Token<Integer> integer(CharSequence data) { return new Token<>(Integer.parseInt(data.toString()), createLocation()); }
		//@on
	}

	/**
	 * Parses the whole reader in a single call and returns the Script stored by the script
	 * reduction.
	 */
	public static Script createScript(Reader reader) {
		var tracker = new LocationTracker();
		// The same tracker instance is handed to TerminalBuilder, which reads its line and column
		// for each token.
		@SuppressWarnings("deprecation")
		var buffer = new ReaderWrapper(reader, tracker);
		var astBuilder = new ASTBuilder();
		Analyzers.run(
		// @off
						buffer,
						new TerminalBuilder(tracker),
						astBuilder,
						null,
						null);
		// @on
		return astBuilder.script;
	}

	@Override
	public void acceptScript() {
		//empty
	}

	@Override
	public void script(List<Expr> expr_star) {
		// Wraps the top-level expressions in a Block and stores the result for createScript to
		// return.
		script = new Script(block(expr_star));
	}

	@Override
	public Block block(List<Expr> expr_star) {
		// The block takes the location of its first expression; an empty list falls back to
		// Location(0, 0).
		return new Block(expr_star, expr_star.stream().map(Expr::getLocation).findFirst().orElse(new Location(0, 0)));
	}

	/**
	 * Adds no node: an instruction is just its expression.
	 */
	@Override
	public Expr instr(Expr expr) {
		return expr;
	}

	/**
	 * Parentheses only group, so the inner node is returned unchanged.
	 */
	@Override
	public Expr expr_parens(Expr expr) {
		return expr;
	}

	/**
	 * name_id and name_text both yield a Token<String>, so a method name may be written either as
	 * an id or as a text literal.
	 */
	@Override
	public Token<String> name_id(Token<String> id) {
		return id;
	}

	@Override
	public Token<String> name_text(Token<String> text) {
		return text;
	}

	/**
	 * Literal keeps the parsed int together with the token's location.
	 */
	@Override
	public Expr expr_integer(Token<Integer> integer) {
		return new Literal(integer.getValue(), integer.getLocation());
	}

	@Override
	public Expr expr_var_access(Token<String> id) {
		return new VarAccess(id.getValue(), id.getLocation());
	}

	@Override
	public Expr expr_var_assignment(Token<String> id, Expr expr) {
		return new VarAssignment(id.getValue(), expr, id.getLocation());
	}

	/**
	 * Located at the applied expression, not at the argument list.
	 */
	@Override
	public Expr expr_apply(Expr expr, List<Expr> expr_star) {
		return new Apply(expr, expr_star, expr.getLocation());
	}

	/**
	 * Only the field names are kept. The node's location is that of the lcurl terminal.
	 */
	@Override
	public Expr expr_struct(Location lcurl, List<Token<String>> id_star) {
		return new Struct(id_star.stream().map(Token::getValue).collect(Collectors.toList()), lcurl);
	}

	@Override
	public Expr expr_field_access(Token<String> id) {
		return new FieldAccess(id.getValue(), id.getLocation());
	}

	/**
	 * Located at the receiver expression, not at the name token.
	 */
	@Override
	public Expr expr_method_assignment(Expr expr, Token<String> name, Expr expr2) {
		return new MethodAssignment(expr, name.getValue(), expr2, expr.getLocation());
	}

	@Override
	public Expr expr_method_call(Expr expr, Token<String> name, List<Expr> expr_star) {
		return new MethodCall(expr, name.getValue(), expr_star, expr.getLocation());
	}

	/**
	 * Reduces the tokens to plain names, dropping their locations.
	 */
	@Override
	public List<String> bounds(List<Token<String>> id_star) {
		return id_star.stream().map(Token::getValue).collect(Collectors.toList());
	}

	/**
	 * bounds_optional is null when the optional bounds part is absent. Replacing it with an empty
	 * list is required because Collections.unmodifiableList inside Lambda throws on null. The node
	 * is located at the first pipe.
	 */
	@Override
	public Expr expr_lambda(Location pipe, List<Token<String>> id_star, List<String> bounds_optional, Location pipe2, Location lopt, Block block) {
		return new Lambda(id_star.stream().map(Token::getValue).collect(Collectors.toList()), bounds_optional == null ? Collections.emptyList() : bounds_optional, block, pipe);
	}

	/**
	 * A bare block becomes a Lambda with no parameters and no bounds, located at lopt.
	 */
	@Override
	public Expr expr_block(Location lopt, Block block) {
		return new Lambda(Collections.emptyList(), Collections.emptyList(), block, lopt);
	}

	/**
	 * Unary nodes take the operand's location, so for -x the node points at x, not at the minus
	 * sign.
	 */
	@Override
	public Expr expr_unary_minus(Expr expr) {
		return new UnaryOp(UnaryOp.UnaryKind.MINUS, expr, expr.getLocation());
	}

	@Override
	public Expr expr_unary_plus(Expr expr) {
		return new UnaryOp(UnaryOp.UnaryKind.PLUS, expr, expr.getLocation());
	}

	@Override
	public Expr expr_unary_not(Expr expr) {
		return new UnaryOp(UnaryOp.UnaryKind.NOT, expr, expr.getLocation());
	}

	/**
	 * Every binary node is located at its left operand; for a + b the location is that of a.
	 */
	@Override
	public Expr expr_binary_add(Expr expr, Expr expr2) {
		return new BinaryOp(BinaryOp.BinaryKind.ADD, expr, expr2, expr.getLocation());
	}

	@Override
	public Expr expr_binary_sub(Expr expr, Expr expr2) {
		return new BinaryOp(BinaryOp.BinaryKind.SUB, expr, expr2, expr.getLocation());
	}

	@Override
	public Expr expr_binary_mul(Expr expr, Expr expr2) {
		return new BinaryOp(BinaryOp.BinaryKind.MUL, expr, expr2, expr.getLocation());
	}

	@Override
	public Expr expr_binary_div(Expr expr, Expr expr2) {
		return new BinaryOp(BinaryOp.BinaryKind.DIV, expr, expr2, expr.getLocation());
	}

	@Override
	public Expr expr_binary_mod(Expr expr, Expr expr2) {
		return new BinaryOp(BinaryOp.BinaryKind.MOD, expr, expr2, expr.getLocation());
	}

	@Override
	public Expr expr_binary_eq(Expr expr, Expr expr2) {
		return new BinaryOp(BinaryOp.BinaryKind.EQ, expr, expr2, expr.getLocation());
	}

	@Override
	public Expr expr_binary_ne(Expr expr, Expr expr2) {
		return new BinaryOp(BinaryOp.BinaryKind.NE, expr, expr2, expr.getLocation());
	}

	@Override
	public Expr expr_binary_lt(Expr expr, Expr expr2) {
		return new BinaryOp(BinaryOp.BinaryKind.LT, expr, expr2, expr.getLocation());
	}

	@Override
	public Expr expr_binary_le(Expr expr, Expr expr2) {
		return new BinaryOp(BinaryOp.BinaryKind.LE, expr, expr2, expr.getLocation());
	}

	@Override
	public Expr expr_binary_gt(Expr expr, Expr expr2) {
		return new BinaryOp(BinaryOp.BinaryKind.GT, expr, expr2, expr.getLocation());
	}

	@Override
	public Expr expr_binary_ge(Expr expr, Expr expr2) {
		return new BinaryOp(BinaryOp.BinaryKind.GE, expr, expr2, expr.getLocation());
	}
}
