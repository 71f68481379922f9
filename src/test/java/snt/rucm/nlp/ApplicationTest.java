/*
 * Loads the GATE application once for the class from the same resource Main uses, then runs it on
 * one document at a time and checks the annotation types and texts it produces. It also checks the
 * error counts from Main.addToErrors and Main.taille, and the files that Main's report and export
 * methods write. The application is a static field shared by every test, and process gives it a
 * new single-document corpus on each call. Tests that write files first point the static
 * Main.HTML_RESULT_PATH or Main.EXPORT_PATH at this test's temporary folder, and those fields stay
 * changed after the test ends.
 */
package snt.rucm.nlp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import gate.Annotation;
import gate.AnnotationSet;
import gate.Corpus;
import gate.Document;
import gate.Factory;
import gate.FeatureMap;
import gate.Gate;
import gate.LanguageAnalyser;
import gate.Utils;
import gate.util.persistence.PersistenceManager;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs RUCMNLP.gapp over the sample specifications as Main does, then Main's own report and
 * export methods.
 */
public class ApplicationTest {

	/**
	 * Set once in loadApplication, which must run before any call to process.
	 */
	private static LanguageAnalyser application;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void loadApplication() throws Exception {
		// Gate.init needs a GATE home, so an empty temporary directory is used only when none is
		// configured; an existing setting is kept.
		if (Gate.getGateHome() == null) {
			Gate.setGateHome(Files.createTempDirectory("gate").toFile());
		}
		Gate.init();
		application = (LanguageAnalyser) PersistenceManager.loadObjectFromUrl(Main.class.getResource(Main.APP_PATH));
	}

	private static Document process(String sample) throws Exception {
		FeatureMap params = Factory.newFeatureMap();
		params.put("sourceUrl", ApplicationTest.class.getResource(sample));
		return process(params);
	}

	/**
	 * Encoding and MIME type are added to whichever source the caller put in params, either
	 * sourceUrl or stringContent, so the content is read as UTF-8 XML.
	 */
	private static Document process(FeatureMap params) throws Exception {
		params.put("encoding", "utf-8");
		params.put("mimeType", "text/xml");
		Document doc = (Document) Factory.createResource("gate.corpora.DocumentImpl", params, Factory.newFeatureMap(), "RUCM");
		// A fresh corpus holding only this document replaces the previous one on the shared
		// application, so execute annotates just this document and not those of earlier tests.
		Corpus corpus = Factory.newCorpus("RUCM");
		corpus.add(doc);
		application.setCorpus(corpus);
		application.execute();
		return doc;
	}

	private static ArrayList<AnnotationSet> errorsOf(Document doc) {
		ArrayList<AnnotationSet> errors = new ArrayList<AnnotationSet>();
		Main.addToErrors(doc, errors);
		return errors;
	}

	/**
	 * Collects the covered text of each annotation of the type in the default set, sorted by
	 * position, so expected lists follow text order and not step numbers.
	 */
	private static List<String> texts(Document doc, String type) {
		List<String> texts = new ArrayList<String>();
		for (Annotation annot : Utils.inDocumentOrder(doc.getAnnotations().get(type))) {
			texts.add(Utils.stringFor(doc, annot));
		}
		return texts;
	}

	private static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void cleanSampleIsAnnotatedWithoutErrors() throws Exception {
		Document doc = process("/RUCM.nlp");
		assertEquals(0, Main.taille(errorsOf(doc)));

		assertEquals(14, doc.getAnnotations().get("Step").size());
		assertEquals(14, doc.getAnnotations().get("StepNumber").size());
		assertEquals(Arrays.asList("Identify Occupancy Status"), texts(doc, "UseCaseName"));
		assertEquals(Arrays.asList("Sensor", "Airbag Control Unit", "Seat Belt Sensor"), texts(doc, "Actor"));
		// Document order gives "3", "1", "2" here, not numeric order.
		assertEquals(Arrays.asList("3", "1", "2"), texts(doc, "ReferenceStepNumber"));
		assertEquals(Arrays.asList("the capacitance", "the temperature"), texts(doc, "RequestValue"));
		assertEquals(Arrays.asList("the occupancy status"), texts(doc, "OutputValue"));
		assertEquals(Arrays.asList("4", "3"), texts(doc, "ResumeStepNumber"));
		assertEquals(Arrays.asList("the capacitance is above 600", "the capacitance is below 0", "the temperature is valid"),
				texts(doc, "Condition"));
		assertEquals(Arrays.asList("sets the occupancy status to adult", "sets the error status to sensor error"),
				texts(doc, "Action"));
		// Each of these sentence kinds must occur exactly once in the sample.
		for (String type : new String[] { "IncludeSentence", "ValidationSentence", "IfStepSentence", "AbortStepSentence",
				"EndIfStepSentence", "DoStepSentence", "UntilStepSentence", "SystemSendToActorSentence" }) {
			assertEquals(type, 1, doc.getAnnotations().get(type).size());
		}
		assertEquals(3, doc.getAnnotations().get("Postcondition").size());
	}

	@Test
	public void incompleteKeywordSentencesFallBack() throws Exception {
		// Inline stringContent is used instead of a sample file so each line tests a single
		// incomplete form.
		FeatureMap params = Factory.newFeatureMap();
		params.put("stringContent", "<UCS><object objID=\"1\" url=\"u1\">Secondary Actors: None</object>\n"
				+ "<object objID=\"2\" url=\"u2\">1. The system REQUESTS the speed.</object>\n"
				+ "<object objID=\"3\" url=\"u3\">2. The system SENDS the speed TO the Driver</object>\n"
				+ "<object objID=\"4\" url=\"u4\">3. IF the speed is high</object>\n"
				+ "<object objID=\"5\" url=\"u5\">4. The system VALIDATES</object></UCS>");
		Document doc = process(params);
		// "Secondary Actors: None" and the "TO the Driver" step are both expected to yield no
		// Actor annotation.
		assertEquals(0, doc.getAnnotations().get("Actor").size());
		// The REQUESTS and VALIDATES steps are expected as plain Action text, the SENDS step still
		// yields its OutputValue, and the IF step with nothing after its condition is the only
		// error, so taille returns 1.
		assertEquals(Arrays.asList("REQUESTS the speed", "VALIDATES"), texts(doc, "Action"));
		assertEquals(Arrays.asList("the speed"), texts(doc, "OutputValue"));
		assertEquals(Arrays.asList("IF the speed is high"), texts(doc, "Error_UnKnownStep"));
		assertEquals(1, Main.taille(errorsOf(doc)));
	}

	@Test
	public void syntaxCheckReportsEachErrorOnItsStep() throws Exception {
		Document doc = process("/RUCM-errors.nlp");
		ArrayList<AnnotationSet> errors = errorsOf(doc);
		assertEquals(4, Main.taille(errors));

		// A set of the covering Step annotations is used so that a size of 4 proves that the four
		// errors fall on four different steps.
		Set<Annotation> steps = new HashSet<Annotation>();
		for (String type : new String[] { "Error_Adverb", "Error_InvalidTense", "Error_OneActionPerSentence",
				"Error_UnKnownStep" }) {
			AnnotationSet set = doc.getAnnotations().get(type);
			assertEquals(type, 1, set.size());
			steps.addAll(Utils.getCoveringAnnotations(doc.getAnnotations(), set.iterator().next(), "Step"));
		}
		assertEquals(4, steps.size());

		// saveErrors writes result/SyntaxCheckResult.html under this path.
		Main.HTML_RESULT_PATH = folder.getRoot().getPath();
		Main.saveErrors(errors, doc);
		String report = read(new File(folder.getRoot(), "result/SyntaxCheckResult.html"));
		assertTrue(report, report.contains("4 Incorrect behaviours"));
		// Each line links the object ID and gives the message and the offending text, for example
		// object 104 with "Adverbs are not allowed." and "quickly".
		for (String line : new String[] { "urn=104\">ObjectID: 104</a>  wrong syntax: {Adverbs are not allowed.}:quickly",
				"urn=105\">ObjectID: 105</a>  wrong syntax: {Use the simple present tense.}:sent",
				"urn=106\">ObjectID: 106</a>  wrong syntax: {Only one action per sentence.}:The system sets",
				"urn=107\">ObjectID: 107</a>  wrong syntax: {Unknown step.}:The driver presses the button" }) {
			assertTrue(line, report.contains(line));
		}
	}

	@Test
	public void exportWritesTheTestGenerationProject() throws Exception {
		Document doc = process("/RUCM.nlp");
		// The project is created under the temporary root, and the files below are read from its
		// nlp, entitys and ocls subfolders.
		Main.EXPORT_PATH = folder.getRoot();
		new TestGenProject().createProject(Main.EXPORT_PATH);
		List<String> types = new ArrayList<String>();
		// The setting is a comma-separated list, and trim strips the spaces around each type name.
		for (String type : Main.OUTPUT_ANNOTATION_SETS.split(",")) {
			types.add(type.trim());
		}
		Main.saveToFile(doc, types);
		Main.saveEntityCandidate(doc);
		Main.saveOCLConditions(doc);

		String xml = read(new File(folder.getRoot(), "nlp/RUCM.nlp.out.xml"));
		assertTrue(xml, xml.matches("(?s).*<ValidationSentence[^>]*>The system VALIDATES THAT <Condition [^>]*"
				+ "string=\"the capacitance is above 600\">.*"));
		// The exported XML must not contain the input's object elements.
		assertFalse(xml, xml.contains("<object"));

		String entities = read(new File(folder.getRoot(), "entitys/EntityAnalysis.log"));
		// Expected candidates are in alphabetical order, each ending in CRLF, followed by one
		// platform line separator.
		assertEquals("adult\r\ncapacitance\r\nerror status\r\noccupancy status\r\nsensor error\r\ntemperature\r\n"
				+ System.lineSeparator(), entities);

		String ocl = read(new File(folder.getRoot(), "ocls/Conditions.ocl"));
		String[][] stubs = { { "11", "the capacitance is above 600" }, { "17", "the capacitance is below 0" },
				{ "27", "the temperature is valid" }, { "12", "sets the occupancy status to adult" },
				{ "18", "sets the error status to sensor error" } };
		for (String[] stub : stubs) {
			String expected = "urn=" + stub[0] + "\n*/\n\n--inv " + stub[1] + ": \n";
			assertTrue(expected, ocl.contains(expected));
		}
	}
}
