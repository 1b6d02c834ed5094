/*
 * Holds the top-level block of a parsed program, built by ASTBuilder.
 */
package fr.alvitec.talk;

import fr.alvitec.talk.ast.Block;

public class Script {
	private final Block block;

	public Script(Block block) {
		this.block = block;
	}

	public Block getBlock() {
		return block;
	}
}
