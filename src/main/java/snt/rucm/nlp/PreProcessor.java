package snt.rucm.nlp;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.xml.sax.SAXException;

/**
 * Prepares the exported use case specification for GATE: escapes bare ampersands and checks the
 * file against the RUCM schema.
 */
public class PreProcessor {

	private final File file;

	public PreProcessor(String path) {
		this.file = new File(path);
	}

	/**
	 * Turns each & that does not start an entity or character reference into &amp; and writes
	 * the file back as UTF-8.
	 */
	public void process() throws IOException {
		String content = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		content = content.replaceAll("&(?!([A-Za-z_][\\w.-]*|#[0-9]+|#x[0-9A-Fa-f]+);)", "&amp;");
		Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
	}

	public boolean isValidFormat(URL xsd) {
		try {
			new XMLValidator().validate(xsd, file);
			return true;
		} catch (SAXException e) {
			return false;
		}
	}
}
