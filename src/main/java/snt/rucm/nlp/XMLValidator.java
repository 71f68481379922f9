package snt.rucm.nlp;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.xml.XMLConstants;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLValidator {
	
	/**
	 * Returns normally only if the file parses and matches the schema; any warning or error is
	 * printed with line and column and rethrown. Parser configuration and I/O failures are printed
	 * and rethrown as a SAXException.
	 */
	public void validate(URL schemaURL, File xmlFile) throws SAXException {
		
		try {
			
			SchemaFactory schemaFactory = SchemaFactory
				     .newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
			Schema schema = schemaFactory.newSchema(schemaURL);
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// do not resolve external entities of the validated document
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setSchema(schema);
			SAXParser parser = factory.newSAXParser();
			DefaultHandler handler = new XMLErrorHandler();
			parser.parse(xmlFile, handler);

		} catch (ParserConfigurationException e) {
			System.out.println(e.toString());
			throw new SAXException(e);
		} catch (IOException e) {
			System.out.println(e.toString());
			throw new SAXException(e);
		}
		
	}
	
	/**
	 * Every callback rethrows, so parsing stops at the first issue, even a warning.
	 */
	private static class XMLErrorHandler extends DefaultHandler {

		@Override
		public void warning(SAXParseException e) throws SAXException {
			System.out.print("Warning - ");
			this.printInfo(e);
			throw e;
		}
		
		@Override
		public void error(SAXParseException e) throws SAXException {
			System.out.print("Error - ");
			this.printInfo(e);
			throw e;
			
		}
		
		@Override
		public void fatalError(SAXParseException e) throws SAXException {
			System.out.print("Fattal error - ");
			this.printInfo(e);
			throw e;
			
		}
		
		private void printInfo(SAXParseException e) {
			System.out.println(
			"L " + e.getLineNumber() + "," + "C " + e.getColumnNumber() +
			": " + e.getMessage());
			}
		
	}
	
}
