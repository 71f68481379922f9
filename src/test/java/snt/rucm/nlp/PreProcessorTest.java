/*
 * Writes each input to a temporary file and checks that PreProcessor.process rewrites it in place
 * and that isValidFormat accepts or rejects it against Main's schema.
 */
package snt.rucm.nlp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PreProcessorTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File write(String content) throws IOException {
		File file = folder.newFile();
		Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	@Test
	public void processEscapesOnlyBareAmpersands() throws IOException {
		// In this example "1&c" and "R&D" are bare and become "&amp;", while "&amp;", "&lt;",
		// "&#38;" and "&#x26;" stay unchanged and é checks the UTF-8 round trip.
		File file = write("<UCS><object objID=\"1\" url=\"a?b=1&c=2&amp;d=3\">R&D &lt; &#38; &#x26; é</object></UCS>");
		new PreProcessor(file.getPath()).process();
		assertEquals("<UCS><object objID=\"1\" url=\"a?b=1&amp;c=2&amp;d=3\">R&amp;D &lt; &#38; &#x26; é</object></UCS>",
				new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void isValidFormatChecksTheSchema() throws IOException {
		URL xsd = Main.class.getResource(Main.XML_SCHEMA_PATH);
		assertTrue(new PreProcessor(getClass().getResource("/RUCM.nlp").getPath()).isValidFormat(xsd));
		// The schema is expected to reject a different root element and an object without a url,
		// and a file that does not exist must also give false.
		File otherRoot = write("<Spec><object objID=\"1\" url=\"u\">Basic Flow</object></Spec>");
		assertFalse(new PreProcessor(otherRoot.getPath()).isValidFormat(xsd));
		File noUrl = write("<UCS><object objID=\"1\">Basic Flow</object></UCS>");
		assertFalse(new PreProcessor(noUrl.getPath()).isValidFormat(xsd));
		assertFalse(new PreProcessor(new File(folder.getRoot(), "missing.nlp").getPath()).isValidFormat(xsd));
	}
}
