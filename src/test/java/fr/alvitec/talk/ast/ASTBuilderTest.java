/*
 * Checks ASTBuilder.createScript end to end from source text. Most tests parse a string, render
 * the resulting Block with show as a one-line S-expression and compare it with the expected text.
 * Others compare node locations as line:column, or the type and message of the exception a bad
 * script throws. One test runs Analyzers.run with its own SemanticStack to check that a failed
 * parse leaves that stack empty.
 */
package fr.alvitec.talk.ast;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import fr.alvitec.talk.grammar.tools.Analyzers;
import fr.alvitec.tatoo.runtime.buffer.impl.LocationTracker;
import fr.alvitec.tatoo.runtime.buffer.impl.ReaderWrapper;
import fr.alvitec.tatoo.runtime.tools.SemanticStack;

import java.io.StringReader;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class ASTBuilderTest {
	private static Block parse(String script) {
		return ASTBuilder.createScript(new StringReader(script)).getBlock();
	}

	/**
	 * The tree as a one-line S-expression; a Block shows as [e1 e2 ...].
	 */
	private static String show(String script) {
		return show(parse(script));
	}

	/**
	 * Anything not matched above is cast to Block, so a node type missing here fails with
	 * ClassCastException instead of printing.
	 */
	private static String show(Expr e) {
		if (e instanceof Literal l) return "" + l.getValue();
		if (e instanceof VarAccess v) return v.getName();
		if (e instanceof FieldAccess f) return "@" + f.getName();
		if (e instanceof VarAssignment a) return "(= " + a.getName() + " " + show(a.getExpr()) + ")";
		if (e instanceof UnaryOp u) return "(" + u.getKind() + " " + show(u.getExpr()) + ")";
		if (e instanceof BinaryOp b) return "(" + b.getKind() + " " + show(b.getLeft()) + " " + show(b.getRight()) + ")";
		if (e instanceof Apply a) return "(apply " + show(a.getExpr()) + " " + show(a.getExprs()) + ")";
		if (e instanceof MethodCall c) return "(call " + show(c.getExpr()) + " " + c.getName() + " " + show(c.getExprs()) + ")";
		if (e instanceof MethodAssignment m) return "(set " + show(m.getReceiver()) + " " + m.getName() + " " + show(m.getInitExpr()) + ")";
		if (e instanceof Lambda l) return "(lambda " + l.getParameters() + l.getBounds() + " " + show(l.getBlock()) + ")";
		if (e instanceof Struct s) return "{" + String.join(" ", s.getFields()) + "}";
		return show(((Block) e).getExprs());
	}

	private static String show(List<Expr> exprs) {
		return exprs.stream().map(ASTBuilderTest::show).collect(Collectors.joining(" ", "[", "]"));
	}

	private static String location(Expr e) {
		return e.getLocation().getLine() + ":" + e.getLocation().getColumn();
	}

	@Test
	void scriptGivesOneElementPerInstruction() {
		// Newlines after '+' are skipped because no expression has just ended, the one inside f( )
		// because parentheses turn line ends off; the last g needs no newline, the end of input
		// counting as eol.
		assertEquals("[a b c d (= e (ADD 1 2)) (apply f [1 2]) g]",
				show("\n\na; b # comment\n\n  c\r\nd;\ne = 1 +\n 2\nf(1,\n2)\n# last\ng"));
		// Empty input gives __eof__ at once, since eol is only allowed after a token that ends an
		// expression, so the script holds no instruction.
		assertEquals("[]", show(""));
		assertEquals("[]", show("\n # only a comment\n"));
	}

	@Test
	void integersVariablesAssignmentsAndFields() {
		assertEquals("[42 x_1 (= x (= y 7)) @field]", show("42\nx_1\nx = y = 7\n@field"));
	}

	@Test
	void operatorsFollowPrecedenceAndAssociativity() {
		// Each right operand is parsed one level tighter, so the second '-' is left to the loop
		// and 1 - 2 is reduced first.
		assertEquals("[(SUB (SUB 1 2) 3)]", show("1 - 2 - 3"));
		assertEquals("[(NE (EQ (LT a b) (GE (ADD c (MUL d e)) (MOD f g))) (LE h (DIV i j)))]", show("a < b == c + d * e >= f % g != h <= i / j"));
		assertEquals("[(MUL (MINUS a) (PLUS (NOT b)))]", show("-a * +!b"));
		assertEquals("[(MUL (ADD 1 2) (MINUS (apply f [])))]", show("(1 + 2) * -f()"));
		assertEquals("[(= x (ADD 1 2)) (GT a b)]", show("x = 1 + 2; a > b"));
	}

	@Test
	void applyMethodCallsAndMethodAssignment() {
		assertEquals("[(apply f [a b]) (call o m [a]) (set o m (ADD 1 2)) (call o + [1]) (apply (call o m []) [x])]",
				show("f(a, b)\no.m(a)\no.m = 1 + 2\no.\"+\"(1)\no.m()(x)"));
	}

	@Test
	void lambdasBlocksAndStructs() {
		// Newlines between parameters and those before ']' are skipped; a bare block comes out as
		// a Lambda with no parameters and no bounds.
		assertEquals("[(lambda [a, b][c] [(ADD a b) c]) (lambda [x][] [x]) (lambda [][] [y (apply z [])]) {x y} (lambda [][] [])]",
				show("|a,\n b : c| [\n  a + b\n\n  c\n]\n|x| [x]\n[ y; z() ]\n{x,\n y}\n[\n]"));
	}

	@Test
	void nodesCarryLineAndColumn() {
		// The tab counts as one column; the parenthesized sum sits at its left operand '1' (2:7),
		// not at '(' (2:6), the lambda at its first '|' and the struct at '{'.
		var exprs = parse("a\n\tx = (1 + y); |p| [p]; {q}").getExprs();
		var assignment = (VarAssignment) exprs.get(1);
		var sum = (BinaryOp) assignment.getExpr();
		assertEquals(List.of("2:2", "2:7", "2:11", "2:15", "2:24"),
				List.of(location(assignment), location(sum), location(sum.getRight()), location(exprs.get(2)), location(exprs.get(3))));
	}

	@Test
	void unexpectedTokenIsReportedWithItsLocation() {
		var e = assertThrows(IllegalArgumentException.class, () -> parse("x = 1\ny = f(1, 2))"));
		// Column 12 is the second ')', where an eoi was expected: the tracker stands at the start
		// of the token not yet discarded.
		assertEquals("line 2, column 12: unexpected ')'", e.getMessage());
	}

	@Test
	void unknownCharacterIsReported() {
		var e = assertThrows(IllegalArgumentException.class, () -> parse("y = 2 $ 3"));
		assertEquals("line 1, column 7: unexpected '$'", e.getMessage());
		e = assertThrows(IllegalArgumentException.class, () -> parse("o.\"+(1)"));
		// An unclosed quote matches no rule, so the lexer selects just the '"' at column 3 and
		// that character is reported.
		assertEquals("line 1, column 3: unexpected '\"'", e.getMessage());
	}

	@Test
	void scriptCutShortIsReported() {
		var e = assertThrows(IllegalArgumentException.class, () -> parse("f(1,"));
		// At end of input the position is one past the last character: column 5 after the four of
		// f(1,.
		assertEquals("line 1, column 5: unexpected end of input", e.getMessage());
	}

	@Test
	void errorEmptiesTheSemanticStack() {
		var stack = new SemanticStack();
		var tracker = new LocationTracker();
		var builder = new ASTBuilder();
		// The same tracker feeds the buffer and TerminalBuilder; the input stops inside a lambda,
		// its block, a call and parentheses, so many symbols are pending when the error pops them.
		var buffer = new ReaderWrapper(new StringReader("a\nf = |p| [{q}; o.m((1 +"), tracker);
		assertThrows(IllegalArgumentException.class, () -> Analyzers.run(buffer, new ASTBuilder.TerminalBuilder(tracker), builder, null, stack));
		assertThrows(IndexOutOfBoundsException.class, stack::pop_Object);
	}

	@Test
	void integerTooLargeForAnInt() {
		// 2147483648 is one more than Integer.MAX_VALUE, so this literal has no int value.
		assertThrows(NumberFormatException.class, () -> parse("x = 2147483648"));
	}
}
