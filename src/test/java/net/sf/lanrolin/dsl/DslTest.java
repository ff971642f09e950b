/*
 * Tests the scripting editor's support code. One test checks how TailSTokenMarker's keyword map
 * colours words: keywords, indicators, strategies, certain listed tokens, and unlisted words. The
 * other feeds small Ruby files to CodeAssistLoader and checks which methods and signatures it
 * collects and that every list comes out sorted. It also points CodeSnippetLoader at a temporary
 * snippets folder, checking snippet names, bodies, the skipped CVS entry and lookups by file name.
 */
package net.sf.lanrolin.dsl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.text.Segment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.syntax.jedit.KeywordMap;
import org.syntax.jedit.tokenmarker.Token;

public class DslTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * KeywordMap.lookup reads from a text segment at an offset and length, so the word is wrapped
	 * as a whole-word segment.
	 */
	private static byte lookup(KeywordMap map, String word) {
		return map.lookup(new Segment(word.toCharArray(), 0, word.length()), 0, word.length());
	}

	/**
	 * Passes only when the list already equals its naturally sorted copy; duplicates are allowed.
	 */
	private static void assertSorted(List<String> list) {
		List<String> sorted = new ArrayList<String>(list);
		Collections.sort(sorted);
		assertEquals(sorted, list);
	}

	@Test
	public void tokenMarkerColoursEachGroup() {
		KeywordMap keywords = TailSTokenMarker.getKeywords();
		assertEquals(Token.KEYWORD1, lookup(keywords, "def"));
		assertEquals(Token.KEYWORD2, lookup(keywords, "sma"));
		assertEquals(Token.KEYWORD3, lookup(keywords, "not_so_fast"));
		// The map holds particular words rather than number patterns: 42 is an entry and 100 is
		// not.
		assertEquals(Token.COMMENT2, lookup(keywords, "42"));
		assertEquals(Token.NULL, lookup(keywords, "100"));
		assertEquals(Token.NULL, lookup(keywords, "price"));
	}

	@Test
	public void loadersFollowTheirReadingRules() throws Exception {
		File utils = folder.newFile("utils.rb");
		// Two zeta definitions, one indented, follow Indicator headers, alpha follows a Strategy
		// header, and omega appears only inside a comment. The expected results are zeta once
		// among the names with both signatures kept, and omega never read.
		Files.writeString(utils.toPath(), "#Indicator\ndef zeta(a)\nend\n#Indicator one more\n"
				+ "  def zeta(a, b)\nend\n#Strategy\ndef alpha(x)\nend\n# def omega\n");
		CodeAssistLoader assist = new CodeAssistLoader();
		assist.readStream(utils.getPath());
		assertEquals(1, Collections.frequency(assist.getIndicatorMethods(), "zeta"));
		assertTrue(assist.getIndicatorSignatures().containsAll(List.of("zeta(a)", "zeta(a, b)")));
		assertTrue(assist.getStrategyMethods().contains("alpha"));
		assertFalse(assist.getStrategyMethods().contains("omega"));
		assertSorted(assist.getRubyKeyWords());
		assertSorted(assist.getIndicatorMethods());
		assertSorted(assist.getIndicatorSignatures());
		assertSorted(assist.getStrategyMethods());

		File snippets = folder.newFolder("snippets");
		Files.writeString(new File(snippets, "mine.rb").toPath(), "#!My_Snippet\nx = 1\n");
		// An entry named CVS in the folder is skipped even though it carries a snippet header.
		Files.writeString(new File(snippets, "CVS").toPath(), "#!Cvs_Snippet\nx = 2\n");
		CodeSnippetLoader loader = new CodeSnippetLoader();
		// loadFiles is private; reflection lets the test load from the temporary folder.
		Method loadFiles = CodeSnippetLoader.class.getDeclaredMethod("loadFiles", String.class);
		loadFiles.setAccessible(true);
		loadFiles.invoke(loader, snippets.getPath());
		// The "#!" first line names the snippet, and the remaining lines form its body.
		assertEquals("x = 1\n", loader.getSnippets().get("My_Snippet"));
		assertFalse(loader.getSnippets().containsKey("Cvs_Snippet"));
		assertEquals("x = 1\n", loader.loadFileByName("mine.rb"));
		// An unknown file name yields null rather than an exception.
		assertNull(loader.loadFileByName("missing.rb"));
	}
}
