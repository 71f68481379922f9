/*
 * Runs the command-line pipeline that turns a RUCM use-case document into a test-generation
 * project. main parses options, pre-processes and schema-checks the input, starts GATE, runs a
 * saved GATE application over the document, then either reports syntax errors as HTML or exports
 * results. For export, every save helper writes into subfolders of EXPORT_PATH. So main must set
 * that path and run TestGenProject.createProject before saveToFile, saveEntityCandidate,
 * saveOCLConditions and saveadditionalFiles. Error detection relies on annotation types whose
 * names start with "Error_" or "Warn_".
 */
package snt.rucm.nlp;

import de.tototec.cmdoption.CmdOption;
import de.tototec.cmdoption.CmdlineParser;
import de.tototec.cmdoption.CmdlineParserException;

import gate.Annotation;
import gate.AnnotationSet;
import gate.Corpus;
import gate.Document;
import gate.Factory;
import gate.FeatureMap;
import gate.Gate;
import gate.LanguageAnalyser;
import gate.Utils;
import gate.gui.MainFrame;
import gate.util.GateException;
import gate.util.persistence.PersistenceManager;

import java.awt.Desktop;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * This class initializes GATE, loads documents, application (based on the
 * jape) and processes documents. The produced GATE document is then saved.
 *
 * @version 1.0
 */
public class Main {

	/**
	 * Option holder filled by CmdlineParser. The single positional argument, the GATE install
	 * path, is required exactly once, so config.gatehome.get(0) in main always has a value after a
	 * successful parse.
	 */
	public static class Config {
		@CmdOption(names = {"--help", "-h" }, description = "print this help message.", isHelp = true)
		public boolean help;
		@CmdOption(names = { "--check", "-c" }, description = "Check RUCM syntax.")
		private boolean isCheck;
		@CmdOption(names = { "--debug", "-d" }, description = "Run Gate in debug model.")
		private boolean isDebug;
		@CmdOption(names = { "--file", "-f" }, description = "Absolute file path that need to be processed.", args = {"file" })
		private String file;

		@CmdOption(args = "gateHome", description = "Gate install path.", minCount = 1, maxCount = 1)
		private final List<String> gatehome = new LinkedList<String>();

	}

	/**
	 * Comma-separated annotation types kept in the exported XML. main splits on "," and trims each
	 * part, so entries with or without a space after the comma both work.
	 */
	protected static String OUTPUT_ANNOTATION_SETS = "AbortStepSentence, Action, "
			+ "Actor, Condition, DoStepSentence, EndIfStepSentence, "
			+ "IfStepSentence,IncludeSentence, OutputValue, " + "Postcondition, "
			+ "ReferenceStepNumber, RequestValue, ResumeStepNumber, ResumeStepSentence, Step, StepNumber,"
			+ "SystemRequestFromActorSentence, SystemSendToActorSentence, SystemToSystemSentence, "
			+ "UntilStepSentence, UseCaseName, ValidationSentence, Error_Adverb, Error_InvalidTense, Error_OneActionPerSentence";

	protected static String REMOVE_ANNOTATION_SETS = "";

	protected static String APP_PATH = "/app/RUCMNLP.gapp";

	protected static String XML_SCHEMA_PATH = "/app/UCS.xsd";

	protected static String DOC_NAME = "RUCM.nlp";

	/**
	 * Default input is RUCM.nlp next to the running jar, or under the first class path entry;
	 * --file replaces it.
	 */
	protected static String DOC_PATH = getCurrentPath() + "/" + DOC_NAME;

	/**
	 * Parent folder for the syntax report. If LOCALAPPDATA is unset this is null, and new
	 * File(null, "result") resolves against the working directory.
	 */
	protected static String HTML_RESULT_PATH = System.getenv("LOCALAPPDATA");

	protected static String ENCODEING = "UTF-8";

	/**
	 * Set only by main after the user picks a folder; every export helper resolves its output
	 * files against it.
	 */
	protected static File EXPORT_PATH;

	public static void main(String[] args)
			throws GateException, InvocationTargetException, InterruptedException, IOException, URISyntaxException {

		printBanner();	
		Config config = new Config();

		CmdlineParser cp = new CmdlineParser(config);
		cp.setResourceBundle(Main.class.getPackage().getName() + ".Messages", Main.class.getClassLoader());
		cp.setProgramName("RUCM-NLP.jar");
		cp.setAboutLine("RUCM Natural Language Processer v1.0");
		
		try {
			cp.parse(args);
		} catch (CmdlineParserException e) {
			// Parse failures end the process with status 1 before any GATE work starts.
			System.err.println("Error: " + e.getLocalizedMessage() + "\nRun myprogram --help for help.");
			System.exit(1);
		}

		if (config.help) {
			cp.usage();
			System.exit(0);
		}

		if (config.file != null) {
			// The option must be set before PreProcessor is built, because both the pre-processor
			// and the GATE document read DOC_PATH.
			DOC_PATH = config.file;
		}

		// pre-processor 
		PreProcessor processor = new PreProcessor(DOC_PATH);
		processor.process();
		
		URL xsd = Main.class.getResource(Main.XML_SCHEMA_PATH);
		// Stops before GATE loads when the pre-processed file does not match the bundled UCS.xsd;
		// pauseProg keeps the console open so the message can be read.
		if (!processor.isValidFormat(xsd)) {
			System.err.println(
					"\nError: The Document is not in the correct RUCM format or you are running UMTG plugin on a non-RUCM format module!");
			pauseProg();
			System.exit(1);
		}

		File gateHome = new File(config.gatehome.get(0));
		// A GATE home already set elsewhere is kept, and gatehome/gate.xml becomes the site config
		// only when main sets it here. Gate.init must come after this.
		if (Gate.getGateHome() == null) {
			// set Gate home
			Gate.setGateHome(gateHome);
			// set site gate.xml
			Gate.setSiteConfigFile(new File(gateHome.getPath() + "/gate.xml"));
		}
		System.out.println("Loading Gate...");

		// Load Gate as usual
		Gate.init();

		// show Gate GUI
		if (config.isDebug) {
			showGateUI();

		}
		URL app = Main.class.getResource(Main.APP_PATH);
		File docFile = new File(DOC_PATH);

		// creates a new GATE document encapsulating the above file
		// and load it into memory
		System.out.println("Loading document...");

		FeatureMap params = Factory.newFeatureMap();
		// The text/xml MIME type makes GATE parse the file's markup into the "Original markups"
		// set, where addObjectFeature later finds the object elements.
		params.put("sourceUrl", docFile.toURL());
		params.put("encoding", "utf-8");
		params.put("mimeType", "text/xml");
		FeatureMap feats = Factory.newFeatureMap();
		Document doc = (Document) Factory.createResource("gate.corpora.DocumentImpl", params, feats, "RUCM");

		System.out.println("Loading applicaton...");

		// Load pre-built application
		LanguageAnalyser pr = (LanguageAnalyser) PersistenceManager.loadObjectFromUrl(app);

		// Corpus to hold our document
		Corpus corpus = Factory.newCorpus("RUCM");
		corpus.add(doc);

		// Link app to our document copus
		pr.setDocument(null);
		// The corpus holds just this one document, so executing the application annotates only it.
		pr.setCorpus(corpus);
		// Run the application
		System.out.println("Processing...");
		pr.execute();

		ArrayList<AnnotationSet> listeAnnotations = new ArrayList<AnnotationSet>();
		
		// Export happens only when neither --check nor --debug is given. With --debug alone,
		// neither branch below runs and only the GATE GUI is shown.
		boolean configExport = !config.isCheck && !config.isDebug;

		if (config.isCheck) {

			// In check mode any Error_/Warn_ annotation yields the HTML report; zero annotations
			// only pops up a confirmation dialog.
			addToErrors(doc, listeAnnotations);

			if (taille(listeAnnotations) > 0) {
				saveErrors(listeAnnotations, doc);
			} else {
				JOptionPane.showMessageDialog(null, "No syntax error was found. It's ready for export!");
			}
		}

		if (configExport) {

			addToErrors(doc, listeAnnotations);

			// Export refuses to run while any error or warning annotation exists. For example, one
			// Error_Adverb annotation gives taille 1 and only shows the warning dialog.
			if (taille(listeAnnotations) > 0) {
				JOptionPane.showMessageDialog(null, "RUCM syntax errors were found! Please run syntax check first!",
						"Error", JOptionPane.WARNING_MESSAGE);
			} else {

				System.out.println("Done!");
				if (config.isDebug == false) {
					JFileChooser f = new JFileChooser();
					f.setDialogTitle("Select the folder to create Test Generation Project");
					f.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
					// Cancelling the folder dialog ends main without writing anything.
					if (f.showSaveDialog(null) != JFileChooser.APPROVE_OPTION) {
						return;
					}
					EXPORT_PATH = f.getSelectedFile();
					
					TestGenProject testGen = new TestGenProject();
					// Creates the .project file and the models, ocls, nlp and entitys folders that
					// the following save calls write into.
					testGen.createProject(EXPORT_PATH);

					List<String> annotTypesToSave = new ArrayList<String>();

					String[] annotList = OUTPUT_ANNOTATION_SETS.split(",");
					for (String annot : annotList) {
						annotTypesToSave.add(annot.trim());
					}
					saveToFile(doc, annotTypesToSave);	
					saveEntityCandidate(doc);	
					saveOCLConditions(doc);					
					saveadditionalFiles();
					
					JOptionPane.showMessageDialog(null, "The TestGen project was successfully created!");
					Main.pauseProg();
				}
				
			}
		
		}

	}
	
	/**
	 * Writes the project properties file plus the fixed Singletons, AbstractClasses and Invariants
	 * files into EXPORT_PATH and its ocls folder. It relies on createProject having made ocls and
	 * models.
	 */
	private static void saveadditionalFiles() throws IOException {
		// save UMTG.config.properties file
		String projConfig = "testcasePath=/FSE-Demo/System Test Cases/\n";
		File modelPath = new File(EXPORT_PATH, "models");
		File domainModel = new File(modelPath, "DomainModel.xmi");
		
		// Doubles each backslash for the properties format. For example,
		// C:\p\models\DomainModel.xmi is stored as C:\\p\\models\\DomainModel.xmi so it reads back
		// with single backslashes.
		projConfig = projConfig + "Domain_Model_File=" + domainModel.getAbsolutePath().replaceAll("\\\\", "\\\\\\\\"); 
		
		File dest = new File(EXPORT_PATH, "UMTG.config.properties");
		saveTextToFile(projConfig, dest);
		
		File oclPath = new File(EXPORT_PATH, "ocls");
		
		// save singletons file
		String sigletons = "BodySenseSystem";
		saveTextToFile(sigletons, new File(oclPath, "Singletons.txt"));
		
		// save abstract classes file
		String abstractClass = "Error\nMeasurementDeviceError";
		saveTextToFile(abstractClass, new File(oclPath, "AbstractClasses.txt"));
		
		// save invariants file
		String inv = "import '" + modelPath.toURL() + "DomainModel.xmi'" + "\n" + "\n";
		inv = inv + "package DomainModel\n";
		inv = inv + "context " + "BodySenseSystem\n\n";
		inv = inv + "inv BodySenseSystem: BodySenseSystem.allInstances()->size() = 1\n\n";
		inv = inv + "inv Temperature: BodySenseSystem.allInstances()->forAll(b| b.itsTemperatureSensor.temperature >= 0)\n\n";
		inv = inv + "inv Voltage: BodySenseSystem.allInstances()->forAll(b| b.voltage > 0)\n\n";
		inv = inv + "endpackage\n";
		saveTextToFile(inv, new File(oclPath, "Invariants.ocl"));
	
	}


	/**
	 * Blocks until the Swing event thread has shown the GATE main window.
	 */
	protected static void showGateUI() throws InvocationTargetException, InterruptedException {
		SwingUtilities.invokeAndWait(new Runnable() {
			@Override
			public void run() {
				MainFrame.getInstance().setVisible(true);
			}
		});
	}

	/**
	 * Appends to the caller's list one AnnotationSet per Error_ or Warn_ type found in the default
	 * annotation set. Types with other names are ignored.
	 */
	public static void addToErrors(Document doc, ArrayList<AnnotationSet> annotations) {

		Set<String> annotsNames = doc.getAnnotations().getAllTypes();
		for (String name : annotsNames) {
			if (name.startsWith("Error_") || name.startsWith("Warn_")) {
				annotations.add(doc.getAnnotations().get(name));
			}
		}

	}

	/**
	 * Total count of annotations across all given sets, so an empty list gives 0.
	 */
	public static int taille(ArrayList<AnnotationSet> annotations) {
		int taille = 0;
		for (AnnotationSet obj : annotations) {
			taille += obj.size();
		}
		return taille;
	}

	/**
	 * Builds an HTML page with one paragraph per error annotation, grouped by type and separated
	 * by rule lines. It writes the page to HTML_RESULT_PATH/result/SyntaxCheckResult.html and
	 * opens it in the default browser when the desktop allows it.
	 */
	protected static void saveErrors(ArrayList<AnnotationSet> annotations, Document doc) throws IOException {

		String htmlHeading = "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">\n"
				+ "<html>\n" + "<head>\n"
				+ "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">\n"
				+ "<title>RUCM Syntax Report</title><script type=\"text/javascript\"> function load()\n" + "{\n"
				+ "window.resizeTo(1000,600);\n" + "}\n" + "</script>\n" + "</head>\n" + "<body onload=\"load()\">\n";
		String htmlEnding = "</body>\n" + "</html>";
		String htmlContent = "";

		File path = new File(Main.HTML_RESULT_PATH, "result");
		System.out.println(HTML_RESULT_PATH);
		if (!path.exists()) {
			// mkdir creates only the last level, so HTML_RESULT_PATH itself must already exist.
			path.mkdir();
		}

		File dest = new File(path, "SyntaxCheckResult.html");

		htmlContent = htmlContent + "<p>Warning: " + taille(annotations) + " Incorrect behaviours were found !</p>\r\n";
		htmlContent = htmlContent + "\r\n<p>################################################</p>\r\n";

		for (AnnotationSet annots : annotations) {

			ArrayList<Annotation> annotList = new ArrayList<Annotation>(annots);
			Collections.sort(annotList);

			for (Annotation annot : annotList) {
				// Copies objID and url from the overlapping source object onto the annotation.
				// Without a match, url stays "" and id stays null in the line below.
				addObjectFeature(annot, doc);

				String url = annot.getFeatures().get("url") == null ? ""
						: ((String) annot.getFeatures().get("url")).replace("&amp;", "&");
				String id = (String) annot.getFeatures().get("objID");

				String explanation = annot.getFeatures().get("Explanation") == null ? "unknown"
						: (String) annot.getFeatures().get("Explanation");
				String originalText = Utils.stringFor(doc, annot);
				if (originalText.length() > 100) {
					// Keeps only the first ten word-plus-whitespace chunks and appends "...". Text
					// longer than 100 characters but with fewer than ten such chunks does not
					// match and stays whole.
					originalText = originalText.replaceAll("^(([\\s\\S]+?\\b\\s){10})[\\s\\S]+", "$1...");
				}

				htmlContent = htmlContent + "<p><a href=\"" + url + "\">ObjectID: " + id + "</a>  wrong syntax: {"
						+ explanation + "}:" + originalText + "</p>\r\n";
			}

			htmlContent = htmlContent + "\r\n<p>################################################</p>\r\n";
		}

		String html = htmlHeading + htmlContent + htmlEnding;

		saveTextToFile(html, dest);

		if (Desktop.isDesktopSupported())
			Desktop.getDesktop().browse(dest.toURI());

	}

	/**
	 * Looks up "object" elements from the original XML markup that overlap the annotation and
	 * copies the first one's objID and url features onto it. This changes the annotation in place
	 * and leaves it untouched when no object overlaps.
	 */
	private static void addObjectFeature(Annotation annot, Document doc) {
		AnnotationSet original = doc.getAnnotations("Original markups");
		if (original != null) {
			AnnotationSet annotSet = Utils.getOverlappingAnnotations(original, annot).get("object");
			if (annotSet != null && annotSet.size() > 0) {
				Annotation objectAnnot = annotSet.iterator().next();
				FeatureMap objFeature = objectAnnot.getFeatures();
				String id = (String) objFeature.get("objID");
				String url = (String) objFeature.get("url");

				annot.getFeatures().put("objID", id);
				annot.getFeatures().put("url", url);
			}
		}
	}

	/**
	 * Serialises the document to nlp/RUCM.nlp.out.xml under EXPORT_PATH. With a non-empty type
	 * list, only annotations of those types are written, features included; types absent from the
	 * document are skipped. An empty list writes the whole document without that selection.
	 */
	protected static void saveToFile(Document doc, List annotTypesToSave) throws IOException {

		String docXMLString = null;

		if (annotTypesToSave.size() > 0) {

			Set annotationsToWrite = new HashSet();

			AnnotationSet defaultAnnots = doc.getAnnotations();

			Iterator annotTypesIt = annotTypesToSave.iterator();
			while (annotTypesIt.hasNext()) {
				AnnotationSet annotsOfThisType = defaultAnnots.get((String) annotTypesIt.next());
				if (annotsOfThisType != null)
					annotationsToWrite.addAll(annotsOfThisType);
			}

			docXMLString = doc.toXml(annotationsToWrite, true);
		} else {
			docXMLString = doc.toXml(null, false);
		}

		File path = new File(EXPORT_PATH, "nlp");

		File outputFile = new File(path, "RUCM.nlp.out.xml");
		FileOutputStream fos = new FileOutputStream(outputFile);
		BufferedOutputStream bos = new BufferedOutputStream(fos);
		OutputStreamWriter out;
		// A null encoding falls back to the platform default charset.
		if (Main.ENCODEING == null) {
			out = new OutputStreamWriter(bos);
		} else {
			out = new OutputStreamWriter(bos, Main.ENCODEING);
		}
		out.write(removeObjectTag(docXMLString));
		out.close();

		System.out.println("Successfully saved \"RUCM-NLP Result\" to file: " + outputFile.getName());

	}

	/**
	 * Unwraps object elements and keeps their inner text; for example <object
	 * objID="7">Patient</object> becomes Patient. Because "." does not match line breaks, elements
	 * spanning lines are left as they are.
	 */
	static String removeObjectTag(String docXMLString) {
		return docXMLString.replaceAll("<object.+?>(.+?)</object>", "$1");
	}

	/**
	 * Writes each distinct "string" feature of the EntityCandidate annotations, sorted, to
	 * entitys/EntityAnalysis.log, one per CRLF-terminated line. The TreeSet drops duplicates, and
	 * its comparator gives plain String order.
	 */
	protected static void saveEntityCandidate(Document doc) throws IOException {

		String content = "";

		File path = new File(EXPORT_PATH, "entitys");

		File dest = new File(path, "EntityAnalysis.log");

		AnnotationSet Annotset = doc.getAnnotations().get("EntityCandidate");

		Set<String> entityNameSet = new TreeSet<String>(new Comparator<String>() {
			@Override
			public int compare(String s1, String s2) {
				return s1.compareTo(s2);
			}
		});

		for (Annotation annot : Annotset) {
			String name = annot.getFeatures().get("string").toString();

			entityNameSet.add(name);

		}

		for (String s : entityNameSet) {
			content = content + s + "\r\n";
		}

		saveTextToFile(content, dest);

		System.out.println("Successfully saved \"Entity Analysis Result\" to file: " + dest.getName());
	}

	/**
	 * Writes ocls/Conditions.ocl as an OCL skeleton with commented package and context lines. One
	 * section covers Condition annotations and one covers Action annotations. Each distinct
	 * annotation text becomes a commented "--inv name:" line, preceded by a block comment listing
	 * the source URLs of its occurrences.
	 */
	protected static void saveOCLConditions(Document doc) throws IOException {

		String header = "";
		File modelPath = new File(EXPORT_PATH, "models");
		header = header + "import " + "'" + modelPath.toURL() +  "DomainModel.xmi'" + "\n";
		header = header
				+ "/*\n *Uncomment the following line and replace <Package Name> with the real package name.\n */\n\n--package <Package Name>\r\n";
		String content = "\n/*\n *Uncomment the following line and replace <Class Name> with the real class name as context.\n */\n\n--context <Class Name>\r\n";

		String footer = "\r\n--endpackage";

		File path = new File(EXPORT_PATH, "ocls");

		File dest = new File(path, "Conditions.ocl");
		content = content + "\r\n/*\n *OCLs for guard conditions: \r\n */\n";
		List<Annotation> Annotset = Utils.inDocumentOrder(doc.getAnnotations().get("Condition"));

		// Keys are annotation texts and values are their source URLs. Repeated texts merge, so two
		// Condition annotations reading "x" with URLs u1 and u1 give one entry holding one URL.
		Map<String, Set<String>> conditionMap = new HashMap<String, Set<String>>();

		for (Annotation annot : Annotset) {

			addObjectFeature(annot, doc);

			String conditionName = annot.getFeatures().get("string").toString();

			if (annot.getFeatures().containsKey("url")) {
				String url = ((String) annot.getFeatures().get("url")).replace("&amp;", "&");
				if (!conditionMap.containsKey(conditionName)) {
					Set<String> urlSet = new HashSet<String>();
					urlSet.add(url);
					conditionMap.put(conditionName, urlSet);
				} else {
					conditionMap.get(conditionName).add(url);
				}
			} else {
				// A text with no URL still gets an entry, printed without a URL block.
				conditionMap.putIfAbsent(conditionName, new HashSet<String>());
			}

		}

		// Entries come out in HashMap iteration order, which need not match document order.
		for (String conditionName : conditionMap.keySet()) {

			Set<String> urlSet = conditionMap.get(conditionName);
			if (urlSet.size() > 0) {
				content = content + "\n/*\n";
				for (String url : urlSet) {
					content = content + " *" + url + "\n";
				}
				content = content + "*/\n\n";
			}

			content = content + "--inv " + conditionName + ": \n\n";

		}

		content = content + "\r\n/*\n *OCLs for internal steps: \r\n */\n";

		// Same grouping as for conditions, applied to Action annotations with a fresh map.
		Annotset = Utils.inDocumentOrder(doc.getAnnotations().get("Action"));

		conditionMap = new HashMap<String, Set<String>>();

		for (Annotation annot : Annotset) {
			addObjectFeature(annot, doc);

			String conditionName = annot.getFeatures().get("string").toString();
			if (annot.getFeatures().containsKey("url")) {
				String url = ((String) annot.getFeatures().get("url")).replace("&amp;", "&");
				if (!conditionMap.containsKey(conditionName)) {
					Set<String> urlSet = new HashSet<String>();
					urlSet.add(url);
					conditionMap.put(conditionName, urlSet);
				} else {
					conditionMap.get(conditionName).add(url);
				}
			} else {
				conditionMap.putIfAbsent(conditionName, new HashSet<String>());
			}

		}

		for (String conditionName : conditionMap.keySet()) {
			Set<String> urlSet = conditionMap.get(conditionName);
			if (urlSet.size() > 0) {
				content = content + "\n/*\n";
				for (String url : urlSet) {
					content = content + " *" + url + "\n";
				}
				content = content + "*/\n\n";
			}

			content = content + "--inv " + conditionName + ": \n\n";

		}

		saveTextToFile(header + content + footer, dest);

		System.out.println("Successfully saved \"Entity Analysis Result\" to file: " + dest.getName());

	}

	/**
	 * Lists each given annotation with its start offset and text in result/unknownstep.txt under
	 * getCurrentPath, then opens that file for editing when the desktop supports it.
	 */
	protected static void saveUnknownStep(AnnotationSet annots, Document doc) throws IOException {

		String content = "";

		File path = new File(getCurrentPath(), "result");
		if (!path.exists()) {
			path.mkdir();
		}

		File dest = new File(path, "unknownstep.txt");

		content = "Warning: " + annots.size() + " Unknown Steps are found!\r\n";
		content = content + "\r\n################################################\r\n";

		for (Annotation annot : annots) {
			content = content + "at offset: " + annot.getStartNode().getOffset() + "  Unknown Step: "
					+ Utils.stringFor(doc, annot) + "\r\n";
		}

		content = content + "\r\n################################################\r\n";

		saveTextToFile(content, dest);

		if (Desktop.isDesktopSupported()) {
			Desktop.getDesktop().edit(dest);
		}
	}

	/**
	 * Replaces any existing file, writes in the platform default charset, and adds a line
	 * separator after the content.
	 */
	protected static void saveTextToFile(String content, File file) throws IOException {

		PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file)), true);
		writer.println(content);
		writer.flush();
		writer.close();
	}

	/**
	 * Returns the first class path entry when there are several; for example "a.jar:b.jar" gives
	 * "a.jar". For a single jar it returns its absolute folder, ending in the separator, so
	 * "C:\x\a.jar" gives "C:\x\" and "a.jar" the working folder. Otherwise the class path is
	 * returned unchanged.
	 */
	protected static String getCurrentPath() {

		String filePath = System.getProperty("java.class.path");
		String pathSplit = System.getProperty("path.separator");
		if (filePath.contains(pathSplit)) {
			filePath = filePath.substring(0, filePath.indexOf(pathSplit));
		} else if (filePath.endsWith(".jar")) {
			filePath = new File(filePath).getAbsoluteFile().getParent() + File.separator;
		}

		return filePath;
	}

	/**
	 * Closing the Scanner also closes System.in, so nothing can read the console afterwards.
	 */
	public static void pauseProg() {
		System.out.println("Press <Enter> to continue...");
		Scanner keyboard = new Scanner(System.in);
		// read a line of text from the user.
		keyboard.nextLine();
		// close the Scanner.
		keyboard.close();
	}

	public static void printBanner() {
		String banner = "\t\t\t  _   _   __  __   _____    ____ \n" + 
				        "\t\t\t | | | | |  \\/  | |_   _|  / ___|\n" + 
				        "\t\t\t | | | | | |\\/| |   | |   | |  _ \n" + 
				        "\t\t\t | |_| | | |  | |   | |   | |_| |\n" + 
				        "\t\t\t  \\___/  |_|  |_|   |_|    \\____|\n" + 
				        "\t\t\t                                 ";
		System.out.println(banner);
	}
}
