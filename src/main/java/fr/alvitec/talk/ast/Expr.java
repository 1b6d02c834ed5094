/*
 * Common type of all syntax nodes; each must report a source Location.
 */
package fr.alvitec.talk.ast;

public interface Expr {
	Location getLocation();
}
