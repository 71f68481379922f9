/*
 * Lays out the target folder of an export as an Eclipse project carrying the test-generator
 * nature, with the subfolders Main's save helpers expect.
 */
package snt.rucm.nlp;

import java.io.File;
import java.io.IOException;

public class TestGenProject {
	
	/**
	 * Returns the Eclipse .project descriptor XML, using the given name as the project name.
	 */
	private String getEclipseProjectTemplateString(String projectName){
		
		StringBuilder strBuilder = new StringBuilder();
		strBuilder.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
		.append("<projectDescription>\n")
		.append("\t<name>").append(projectName).append("</name>\n")
		.append("\t<comment></comment>\n")
		.append("\t<projects>\n")
		.append("\t</projects>\n")
		.append("\t<buildSpec>\n")
		.append("\t</buildSpec>\n")
		.append("\t<natures>\n")
		.append("\t\t<nature>lu.uni.snt.TestGeneratorNature</nature>\n")
		.append("\t</natures>\n")
		.append("</projectDescription>");
		
		return strBuilder.toString();
		
	}
	
	/**
	 * Overwrites .project, then creates any of models, ocls, nlp and entitys that are missing.
	 * mkdir makes one level only, so projectPath must already exist.
	 */
	public void createProject(File projectPath) throws IOException {
		
		String projectName = projectPath.getName();
		File eclipseProjectFile = new File(projectPath, ".project");
		Main.saveTextToFile(getEclipseProjectTemplateString(projectName), eclipseProjectFile);
		
		File models = new File(projectPath, "models");
		if(!models.exists()) {
			models.mkdir();
		}
		
		File ocls = new File(projectPath, "ocls");
		if(!ocls.exists()) {
			ocls.mkdir();
		}
		
		File nlp = new File(projectPath, "nlp");
		if(!nlp.exists()) {
			nlp.mkdir();
		}
		
		File entitys = new File(projectPath, "entitys");
		if(!entitys.exists()) {
			entitys.mkdir();
		}
	
	}

}
