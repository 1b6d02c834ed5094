/*
 * Example: parses the script named on the command line with ASTBuilder.createScript and prints its
 * tree, one node a line, indented by depth. Run from the project's root after a build:
 *   java -cp target/classes examples/PrintTree.java examples/sample.talk
 */
import fr.alvitec.talk.ast.*;

import java.io.FileReader;
import java.io.IOException;
import java.util.List;

public class PrintTree {
	/**
	 * Needs the script's path as the first argument; try-with-resources closes the reader even
	 * when parsing throws.
	 */
	public static void main(String[] args) throws IOException {
		try (var reader = new FileReader(args[0])) {
			// The script's top Block prints at depth 0, so each instruction appears one level
			// under it.
			print(ASTBuilder.createScript(reader).getBlock(), 0);
		}
	}

	/**
	 * Each branch sets the text shown after the location and the nodes printed below; a type
	 * matched by no branch prints only its class name and location, with no children.
	 */
	private static void print(Expr node, int depth) {
		String details = "";
		List<? extends Expr> children = List.of();
		if (node instanceof Block block) {
			children = block.getExprs();
		} else if (node instanceof Literal literal) {
			details = " " + literal.getValue();
		} else if (node instanceof VarAccess access) {
			details = " " + access.getName();
		} else if (node instanceof FieldAccess access) {
			details = " @" + access.getName();
		} else if (node instanceof VarAssignment assignment) {
			details = " " + assignment.getName();
			children = List.of(assignment.getExpr());
		} else if (node instanceof MethodAssignment assignment) {
			details = " " + assignment.getName();
			children = List.of(assignment.getReceiver(), assignment.getInitExpr());
		} else if (node instanceof Apply apply) {
			// The callee comes first, then the arguments in source order, as in MethodCall below.
			children = concat(apply.getExpr(), apply.getExprs());
		} else if (node instanceof MethodCall call) {
			details = " " + call.getName();
			children = concat(call.getExpr(), call.getExprs());
		} else if (node instanceof Lambda lambda) {
			details = " " + lambda.getParameters() + " : " + lambda.getBounds();
			children = List.of(lambda.getBlock());
		} else if (node instanceof Struct struct) {
			// Field names print inline in the list's text form; a Struct has no child nodes.
			details = " " + struct.getFields();
		} else if (node instanceof UnaryOp op) {
			details = " " + op.getKind();
			children = List.of(op.getExpr());
		} else if (node instanceof BinaryOp op) {
			details = " " + op.getKind();
			children = List.of(op.getLeft(), op.getRight());
		}
		var location = node.getLocation();
		// Two spaces per level: a node at depth 2 starts with four spaces, then e.g. "Literal",
		// its line:column and its value.
		System.out.println("  ".repeat(depth) + node.getClass().getSimpleName() + " " + location.getLine() + ":" + location.getColumn() + details);
		for (var child : children) {
			print(child, depth + 1);
		}
	}

	/**
	 * List.of cannot join a single node with a list, so a new ArrayList holds the first node
	 * followed by the rest.
	 */
	private static List<Expr> concat(Expr first, List<Expr> rest) {
		var all = new java.util.ArrayList<Expr>();
		all.add(first);
		all.addAll(rest);
		return all;
	}
}
