/*
 * Base of everything that carries a source Location: the nodes and the tokens.
 */
package fr.alvitec.talk.ast;

public abstract class Locatable {
	private final Location location;

	protected Locatable(Location location) {
		this.location = location;
	}

	public Location getLocation() {
		return location;
	}
}
