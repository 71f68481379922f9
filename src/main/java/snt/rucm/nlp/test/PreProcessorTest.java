/*
 * Runs PreProcessor.isValidFormat against the UCS.xsd file and prints the boolean it returns.
 */
package snt.rucm.nlp.test;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import org.junit.Test;

import snt.rucm.nlp.PreProcessor;

public class PreProcessorTest {

	@Test
	public void test() {
		PreProcessor processor = new PreProcessor("RUCM.nlp"); 
		
		try {
			// The relative path resolves against the JVM working directory, so UCS.xsd must sit
			// there.
			URL xsdURL = (new File("UCS.xsd")).toURL();
			
			boolean good = processor.isValidFormat(xsdURL);
			System.out.println("is good format: " + good);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		
	}

}
