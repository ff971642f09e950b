package net.sf.lanrolin.swing.helper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import net.sf.tail.io.CsvTicksLoader;

/**
 * File and series format helpers shared by the frames.
 */
public class FrameHelper {

	/**
	 * The one series format: a tick a line, date,open,high,low,close,volume.
	 */
	private static final String CSV_LOADER = "CSV (date,open,high,low,close,volume)";

	/**
	 * Makes the folder and its parents when missing.
	 */
	public void generateFolders(String path) {
		// mkdirs returns false when the folder already exists or can't be made. That result is
		// ignored, so a failure shows only at the first write.
		new File(path).mkdirs();
	}

	public String readFile(String path) throws IOException {
		// Decodes as UTF-8 and throws an IOException on malformed bytes.
		return Files.readString(Paths.get(path));
	}

	/**
	 * The file's text, each line ending in a line break.
	 */
	public String readLinedFile(String path) throws IOException {
		StringBuilder text = new StringBuilder();
		// readAllLines drops line terminators, so every line, the last too, gets "\n": "a\r\nb"
		// becomes "a\nb\n".
		for (String line : Files.readAllLines(Paths.get(path))) {
			text.append(line).append("\n");
		}
		return text.toString();
	}

	/**
	 * The names of the series formats offered by the Series Format combo box.
	 */
	public String[] getLoaders() {
		return new String[] { CSV_LOADER };
	}

	/**
	 * The loader of one of the names of getLoaders, or null for another name.
	 */
	public CsvTicksLoader getSelectedLoader(String name) {
		// Returns a fresh loader on each call.
		return CSV_LOADER.equals(name) ? new CsvTicksLoader() : null;
	}
}
