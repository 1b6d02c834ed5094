/*
 * The lexer's rules: one per terminal but __eof__, plus comment and space. A rule with a fixed
 * text matches exactly that text; the others are matched by Lexer's own code.
 */
package fr.alvitec.talk.grammar.lexer;

public enum RuleEnum {
	plus("+"), minus("-"), star("*"), slash("/"), mod("%"), assign("="), eq("=="), ne("!="), lt("<"), le("<="), gt(">"), ge(">="),
	dot("."), bang("!"), pipe("|"), at("@"), colon(":"), comma(","), semicolon(";"), eol("\n"), lpar("("), rpar(")"), lopt("["),
	ropt("]"), lcurl("{"), rcurl("}"), id(null), text(null), integer(null), comment(null), space(null);

	final String fixedText;

	RuleEnum(String fixedText) {
		this.fixedText = fixedText;
	}
}
