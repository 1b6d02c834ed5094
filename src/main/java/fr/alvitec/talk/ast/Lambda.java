/*
 * Function node holding parameter names, bound names and a body block. ASTBuilder also uses it for
 * bare blocks, with both lists empty.
 */
package fr.alvitec.talk.ast;

import java.util.Collections;
import java.util.List;

public class Lambda extends Locatable implements Expr {
	private final List<String> parameters;
	private final List<String> bounds;
	private final Block block;

	public Lambda(List<String> parameters, List<String> bounds, Block block, Location location) {
		super(location);
		// Both lists must be non-null, since Collections.unmodifiableList rejects null.
		this.parameters = Collections.unmodifiableList(parameters);
		this.bounds = Collections.unmodifiableList(bounds);
		this.block = block;
	}

	public List<String> getParameters() {
		return parameters;
	}

	public List<String> getBounds() {
		return bounds;
	}

	public Block getBlock() {
		return block;
	}
}
