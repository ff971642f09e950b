/*
 * Gives the editor's C-style token marker a keyword map that is built once from the loader's
 * lists. Keywords, indicator names, strategy names and the numbers 0 to 99 each get their own
 * token class, so each group is drawn in its own style.
 */
package net.sf.lanrolin.dsl;

import org.syntax.jedit.tokenmarker.CTokenMarker;
import org.syntax.jedit.tokenmarker.Token;
import org.syntax.jedit.KeywordMap;

public class TailSTokenMarker extends CTokenMarker {

	/**
	 * The loader reads its files when this class is first initialised.
	 */
	private static CodeAssistLoader assistLoader = new CodeAssistLoader();
	
	private static KeywordMap TailSKeywords;
	
	public TailSTokenMarker() {
		super(false,getKeywords());
	}
	
	public static KeywordMap getKeywords() {
		// Built on the first call and then shared by every marker.
		if(TailSKeywords == null) {
			TailSKeywords = new KeywordMap(false);
			
			//RubyKeywords
			for (String key:assistLoader.getRubyKeyWords()) {
				TailSKeywords.add(key,Token.KEYWORD1);
			}
			//TailS Indicators
			for (String key:assistLoader.getIndicatorMethods()) {
				TailSKeywords.add(key,Token.KEYWORD2);
			}
			//TailS Strategies
			for (String key:assistLoader.getStrategyMethods()) {
				TailSKeywords.add(key,Token.KEYWORD3);
			}
			//Numbers 0 to 99
			for(int i = 0; i < 100; i++) {
				TailSKeywords.add(""+i,Token.COMMENT2);
			}
		}
		return TailSKeywords;
	}

}
