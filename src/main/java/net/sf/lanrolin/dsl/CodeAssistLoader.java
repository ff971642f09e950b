/*
 * Builds the word lists that code assist and highlighting draw on. It keeps a sorted keyword list
 * split from a resource bundle string, plus signature and method-name lists read from a script
 * file whose path comes from a second bundle. The constructor runs both loads, and readStream
 * scans for marker comment lines and treats the line after each marker as a definition. The
 * getters return the lists themselves, so every caller shares them and sees any change.
 */
package net.sf.lanrolin.dsl;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Scanner;

public class CodeAssistLoader {
	
	/**
	 * Backed by the sorted array through Arrays.asList, so its size is fixed and adding to it
	 * throws UnsupportedOperationException.
	 */
	private List<String> rubyKeyWords;
	
	private List<String> indicatorSignatures;
	
	private List<String> indicatorMethods = new LinkedList<String>();
	
	private List<String> strategySignatures;
	
	private List<String> strategyMethods;
	
	public CodeAssistLoader() {
		// These lists must exist before readStream runs, because readStream adds to them;
		// indicatorMethods is already created at its declaration.
		indicatorSignatures = new LinkedList<String>();
		strategySignatures = new LinkedList<String>();
		strategyMethods = new LinkedList<String>();
		
		//Read RubyKeywords
		ResourceBundle bundle = ResourceBundle.getBundle("net.sf.lanrolin.i18n.DSL_IDE");
		// Splits on single spaces, so two spaces in a row would give an empty entry.
		String [] rubyKeyWords = bundle.getString("RUBY_KEYWORDS").split(" ");
		Arrays.sort(rubyKeyWords);
		this.rubyKeyWords = Arrays.asList(rubyKeyWords);
		
		//Read Indicatorfile
		ResourceBundle fileBundle = ResourceBundle.getBundle("net.sf.lanrolin.i18n.Files");
		readStream(fileBundle.getString("RUBY_UTILS_FILE"));
	}
	
	public void readStream(String file) {
		String signature;
		String method;
		try {
			InputStream is = new FileInputStream(file);
			Scanner s = new Scanner(is);
			while ( s.hasNextLine() ){
				String line = s.nextLine();
				// A marker line only flags a definition; the signature is taken from the line
				// after it.
				if (line.startsWith("#Indicator" )) {
					line = s.nextLine();
					// Keeps the text after the first "def ", so "def sma(data, n)" gives
					// "sma(data, n)".
					signature = line.substring(line.indexOf("def ") + 4);
					indicatorSignatures.add(signature);
					// The name is the text before the first parenthesis, so "sma(data, n)" gives
					// "sma"; overloads add one signature each but the name only once.
					method = signature.split("\\(")[0];
					if(!indicatorMethods.contains(method))
						indicatorMethods.add(method);
				} else if (line.startsWith("#Strategy" )) {
					line = s.nextLine();
					signature = line.substring(line.indexOf("def ") + 4);
					strategySignatures.add(signature);
					method = signature.split("\\(")[0];
					if(!strategyMethods.contains(method))
						strategyMethods.add(method);
				}
				
			}
			s.close();
		} catch (FileNotFoundException e) {
			// A missing file leaves the lists as they were, and they are still sorted below.
			e.printStackTrace();
		}
		//Sort the Lists
		Collections.sort(indicatorMethods);
		Collections.sort(indicatorSignatures);
		Collections.sort(strategyMethods);
		Collections.sort(strategySignatures);
	}
	
	public List<String> getRubyKeyWords() {
		return rubyKeyWords;
	}

	public List<String> getIndicatorSignatures() {
		return indicatorSignatures;
	}

	public List<String> getIndicatorMethods() {
		return indicatorMethods;
	}

	public List<String> getStrategySignatures() {
		return strategySignatures;
	}

	public List<String> getStrategyMethods() {
		return strategyMethods;
	}
	
	
}
