/*
 * Loads snippet files from a folder named in a resource bundle into a map from snippet name to
 * text, and can reread one file's body later by its file name. In each file, a line starting with
 * "#!" gives the name and every other line is part of the body.
 */
package net.sf.lanrolin.dsl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Scanner;

public class CodeSnippetLoader {

	/**
	 * Maps snippet name to body text; a later file that uses the same name replaces the earlier
	 * entry.
	 */
	private Map<String,String> snippets = new HashMap<String, String>();
	
	private File file;
	
	public CodeSnippetLoader() {
		ResourceBundle bundle = ResourceBundle.getBundle("net.sf.lanrolin.i18n.Folders");
		loadFiles(bundle.getString("CODE_SNIPPET_FOLDER"));
	}
	
	private void loadFiles(String path) {
		// Kept so that loadFileByName lists the same folder again.
		file = new File(path);
		
		File[] files = file.listFiles();
		
		for (int i = 0; i < files.length; i++) {
			// Entries named "CVS" are skipped; every other entry is read as a snippet file.
			if(!files[i].getName().equals("CVS")) {
				readStream(files[i]);
			}
		}
	}
	
	public String loadFileByName(String fileName) {
		File[] files = file.listFiles();
		
		for (int i = 0; i < files.length; i++) {
			if(files[i].getName().equals(fileName)) {
				// Returns the body of the first entry whose name matches exactly, and null if no
				// entry matches.
				return readSnippet(files[i]);
			}
		}
		return null;
	}
	
	private void readStream(File file){
		
		try {
			InputStream is = new FileInputStream(file);
			Scanner s = new Scanner(is);
			String snippet = "";
			String snippetName = "";
			while ( s.hasNextLine() ){
				String line = s.nextLine();
				if (line.startsWith("#!")) {
					// If a file has several "#!" lines, the last one sets the name; "#!loop" gives
					// "loop".
					snippetName = line.substring(2);
				} else {
					// Each kept line gets a newline, so lines "a" and "b" give "a\nb\n".
					snippet += line + "\n";
				}
			}
			s.close();
			snippets.put(snippetName,snippet);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	private String readSnippet(File file){
		
		try {
			InputStream is = new FileInputStream(file);
			Scanner s = new Scanner(is);
			String snippet = "";
			while ( s.hasNextLine() ){
				String line = s.nextLine();
				// Reads the same body that readStream stores, leaving out the name line.
				if (!line.startsWith("#!")) {
					snippet += line + "\n";
				}
			}
			s.close();
			return snippet;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public Map<String, String> getSnippets() {
		return snippets;
	}
}
