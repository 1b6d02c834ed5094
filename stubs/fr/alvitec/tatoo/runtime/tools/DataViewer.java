/*
 * Stand-in written for this project: extracts the data of the current token from a buffer.
 */
package fr.alvitec.tatoo.runtime.tools;

public interface DataViewer<B, D> {
	D view(B buffer);
}
